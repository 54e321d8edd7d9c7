package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

/**
 * Yes-button of the delete-tag question: removes the tag and its file links from search.db, then
 * lists the home folder again, where the tags show.
 */
public final class DeleteTagsListener implements DialogInterface.OnClickListener {
    public final PlaylistItemClickListener owner;
    public final long tagId;

    public DeleteTagsListener(PlaylistItemClickListener owner, long tagId) {
        this.owner = owner;
        this.tagId = tagId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TeldeFenActivity activity = this.owner.owner.activity;
        TagsDatabaseHelper dbHelper = new TagsDatabaseHelper(activity, "search.db", null, 2);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = {String.valueOf(this.tagId)};
        db.delete("tagged_files", "tag_id = ?", args);
        db.delete("tags", "_id = ?", args);
        dbHelper.close();
        activity.openDirectory(PreferenceDefaults.getString("prefHomeDir"), TeldeFen.tagsEnabled);
    }
}
