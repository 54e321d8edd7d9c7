package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.teldefen.CustomCheckListPreference;

/**
 * OK buttons. Kinds 0 (equalizer disabled) and 1 (no external equalizer) close the equalizer
 * screen, which has nothing else to show; kind 2 stores the entry chosen in a
 * CustomCheckListPreference dialog.
 */
public final class OkButtonListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public OkButtonListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind != 2) {
            dialog.dismiss();
            ((Activity) target).finish();
            return;
        }
        CustomCheckListPreference preference = (CustomCheckListPreference) target;
        if (!preference.selectedItems.isEmpty()) {
            String value = preference.entryValues[(Integer) preference.selectedItems.get(0)].toString();
            // The settings screen's change listeners store the value themselves and return false.
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
        preference.selectedItems.clear();
        dialog.dismiss();
    }
}
