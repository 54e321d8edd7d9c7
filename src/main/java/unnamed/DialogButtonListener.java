package unnamed;

import android.content.DialogInterface;

import com.teldefen.CustomListPreference;

/**
 * OK (kind 0) and Cancel (kind 1) of a CustomListPreference dialog. OK stores the selected entry
 * as the preference's value and as the int setting named by getItemKey().
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final CustomListPreference preference;
    public final byte kind;

    public DialogButtonListener(CustomListPreference preference, byte kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CustomListPreference preference = this.preference;
        if (kind == 0 && !preference.selectedItems.isEmpty()) {
            String value = preference.entryValues[(Integer) preference.selectedItems.get(0)].toString();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
                PreferenceDefaults.setInt(preference.getItemKey(), Integer.parseInt(value));
            }
        }
        preference.selectedItems.clear();
        dialog.dismiss();
    }
}
