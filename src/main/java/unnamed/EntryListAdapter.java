/*
 * Backs the list in a custom list preference's dialog and shares its selection with the
 * preference. Rows are drawn from the preference's entries, and a tap replaces the preference's
 * selectedItems with that row's position, which the OK listener later reads with
 * selectedItems.get(0). The three accessors pick the preference's fields by kind, so kind must
 * match the preference's actual class or the cast fails.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.preference.ListPreference;

import com.teldefen.CustomCheckListPreference;
import com.teldefen.CustomListPreference;

import java.util.ArrayList;

/**
 * Rows of a custom list preference's dialog: kind 0 for CustomCheckListPreference (check marks),
 * kind 1 for CustomListPreference (radio buttons). A tapped row becomes the one selected item;
 * the dialog's OK button stores it.
 */
public final class EntryListAdapter extends BaseAdapter implements View.OnClickListener {
    public final ListPreference preference;
    public final byte kind;

    public EntryListAdapter(ListPreference preference, byte kind) {
        this.preference = preference;
        this.kind = kind;
    }

    public final CharSequence[] entries() {
        return kind == 0 ? ((CustomCheckListPreference) preference).entries : ((CustomListPreference) preference).entries;
    }

    public final CharSequence[] entryValues() {
        return kind == 0 ? ((CustomCheckListPreference) preference).entryValues : ((CustomListPreference) preference).entryValues;
    }

    public final ArrayList selectedItems() {
        return kind == 0 ? ((CustomCheckListPreference) preference).selectedItems : ((CustomListPreference) preference).selectedItems;
    }

    @Override
    public final int getCount() {
        return entries().length;
    }

    @Override
    public final Object getItem(int position) {
        return entries()[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        // Only a newly inflated row gets the click listener; a recycled row already has this
        // adapter as its listener.
        if (row == null) {
            LayoutInflater inflater = kind == 0 ? ((CustomCheckListPreference) preference).inflater : ((CustomListPreference) preference).inflater;
            row = (CheckedTextView) inflater.inflate(kind == 0 ? android.R.layout.simple_list_item_checked
                    : android.R.layout.simple_list_item_single_choice, parent, false);
            row.setOnClickListener(this);
        }
        // Rewritten on every bind because a recycled row may have shown another position; onClick
        // reads it back.
        row.setTag(position);
        row.setText(entries()[position]);
        // Until a row is tapped, the preference's current value is the checked one.
        ArrayList selected = selectedItems();
        // E.g. values {"0","1","2"} with value "1" check row 1; after a tap on row 2, selected
        // holds 2 and only row 2 is checked.
        row.setChecked(selected.isEmpty() ? entryValues()[position].toString().equals(preference.getValue())
                : selected.contains(position));
        return row;
    }

    @Override
    public final void onClick(View row) {
        ArrayList selected = selectedItems();
        selected.clear();
        selected.add(row.getTag());
        // Rebinds the visible rows so the previous check mark is cleared.
        notifyDataSetChanged();
    }
}
