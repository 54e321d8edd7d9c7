package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The tag store in "search.db": tags (_id, tag_name) and tagged_files (_id, tagged_file_path,
 * tag_id), one row per file and tag.
 */
public final class TagsDatabaseHelper extends SQLiteOpenHelper {

    public TagsDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tags (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tagged_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, tagged_file_path TEXT, tag_id INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
