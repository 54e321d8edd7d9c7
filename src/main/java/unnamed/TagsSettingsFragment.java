/*
 * Preference dialog for renaming tags. When bound, it loads every tag name from the tag store and
 * adds one EditText per tag. When closed with save, it reloads the tag ids, reads each field back
 * by id and writes the non-empty names to the tags table.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.teldefen.TeldeFen;

public class TagsSettingsFragment extends PreferenceDialogFragmentCompat
{
    /**
     * Root dialog view, captured in onBindDialogView and searched by tag id in onDialogClosed.
     */
    public View view;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        if( getDialog() != null ) {
            getDialog().getWindow();
        }
        super.onViewCreated(view, bundle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the tagsSettings LinearLayout that onBindDialogView fills.
        return inflater.inflate(LayoutIds.settings_tags, container, false);
    }

    @Override
    public final void onBindDialogView(View view) {
        // onDialogClosed reads this view later, so onBindDialogView must run before any save.
        this.view = view;

        // create the list of tags
        LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.tagsSettings);
        // Kind 22 selects the tag store; onDialogClosed must use the same kind to read matching ids.
        MixedHolder mixedHolder = new MixedHolder(view.getContext(), (byte) 22);
        SparseArray<String> tags = mixedHolder.loadTagNames();
        TeldeFen teldeFen = (TeldeFen) getContext().getApplicationContext();

        for (int i = 0; i < tags.size(); ++i) {
            int id = tags.keyAt(i);
            String name = tags.valueAt(i);

            EditText text = new EditText(teldeFen);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // The start margin is in pixels, so the indent doesn't scale with screen density.
            lp.setMarginStart(54);
            text.setLayoutParams(lp);

            // Each field takes its tag's database id as its view id, which onDialogClosed uses to find
            // it again.
            text.setId(id);
            text.setText(name);
            // ARGB color: white with alpha 0xd0, so it is partly transparent.
            text.setTextColor(0xd0ffffff);

            layout.addView(text);
        }

        super.onBindDialogView(view);
    }

    @Override
    public final void onDialogClosed(boolean save) {
        // Nothing is written when the dialog closes without saving.
        if (save) {
            MixedHolder mixedHolder = new MixedHolder(view.getContext(), (byte) 22);
            // The ids come from a fresh load, so they match the field ids only if the tag set is
            // unchanged since binding.
            SparseArray<String> tags = mixedHolder.loadTagNames();

            for (int i = 0; i < tags.size(); ++i) {
                int id = tags.keyAt(i);
                EditText text = (EditText) view.findViewById(id);
                String name = text.getText().toString();

                // A cleared field is skipped, so a tag can't be renamed to an empty name and keeps
                // its old one.
                if (name.isEmpty()) {
                    continue;
                }

                ContentValues values = new ContentValues();

                SQLiteDatabase db = (SQLiteDatabase) mixedHolder.resource;
                // closeHelper runs after each tag's update, so this check reopens a writable
                // database before every write.
                if (db == null || !db.isOpen())
                    mixedHolder.openWritableDb();

                values.put("tag_name", name);

                ((SQLiteDatabase) mixedHolder.resource).update(
                        "tags",
                        values,
                        LogHelper.idClause(id, "_id="),
                        null);

                mixedHolder.closeHelper();
            }
        }
    }
}
