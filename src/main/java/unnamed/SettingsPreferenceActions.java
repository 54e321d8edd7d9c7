/*
 * Dispatches settings-screen events on the kind byte given at construction. Change events store
 * kind 5's shuffle popup string, or otherwise the skip seconds as an int, in PreferenceDefaults.
 * Click events save a checkbox, open the reset confirmation or launch the folder picker.
 * Checkboxes are saved either through LogHelper.saveBooleanPreference or as strings through
 * saveOnOff. Reset needs kind 4's click first, because it registers this same object as the
 * dialog's OK listener, so onClick runs only after the user confirms.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.teldefen.FileDialog;
import com.teldefen.Settings;

import java.util.Map;

/**
 * Second handler of the settings screen; kind picks the preference, as in
 * SettingsPreferenceHandler. Kind 4 (reset defaults) also answers its confirmation dialog.
 */
public final class SettingsPreferenceActions implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener, DialogInterface.OnClickListener {
    public final byte kind;
    public final Settings.SettingsFragment settings;

    public SettingsPreferenceActions(Settings.SettingsFragment settingsFragment, byte kind) {
        this.kind = kind;
        this.settings = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any kind other than 5 that reaches this method is treated as the skip-seconds list.
        // newValue must parse as an int: "10" stores 10, while a non-numeric value makes
        // Integer.parseInt throw.
        if (kind == 5) {
            PreferenceDefaults.setString("prefShufflePopup", (String) newValue);
            ((ListPreference) preference).setValue(PreferenceDefaults.getString("prefShufflePopup"));
        } else {
            PreferenceDefaults.setInt("prefSkipSeconds", Integer.parseInt(newValue.toString()));
            ((ListPreference) preference).setValue(PreferenceDefaults.getInt("prefSkipSeconds").toString());
        }
        settings.rebuildScreen();
        // Returning false stops the preference from saving newValue itself; the value is already
        // stored and set on the ListPreference, read back from PreferenceDefaults.
        return false;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Returning true for kinds 4 and 7 marks the click as handled; the checkbox kinds return
        // false.
        switch (kind) {
            case 0:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefEnableRecent", settings);
                return false;
            case 1:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefEnableInternalVolume", settings);
                return false;
            case 2:
                // Kinds 2, 8, 9 and 10 store their flag as a string, and the other checkbox kinds
                // store a boolean through LogHelper.
                saveOnOff(preference, "prefAnimEnable");
                return false;
            case 3:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefNoPrevInNotification", settings);
                return false;
            case 4:
                // OK calls back into onClick of this object, and cancel has no listener, so it
                // only closes the dialog.
                new AlertDialog.Builder(settings.requireContext())
                        .setMessage(StringResourceIds.settings_ResetDefaults_confirm)
                        .setPositiveButton(android.R.string.ok, this)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;
            case 7: {
                // The chosen folder comes back to SettingsFragment.onActivityResult (code 101).
                Intent intent = new Intent(settings.requireContext(), FileDialog.class);
                // The picker opens at the current home folder.
                intent.putExtra("START_PATH", PreferenceDefaults.getString("prefHomeDir"));
                intent.putExtra("SELECTION_MODE", 1);
                settings.startActivityForResult(intent, 101);
                return true;
            }
            case 8:
                saveOnOff(preference, "prefStartInHomeDir");
                return false;
            case 9:
                saveOnOff(preference, "prefAllowDeleting");
                return false;
            case 10:
                saveOnOff(preference, "prefEqEnable");
                return false;
            case 11:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefSaveTrackPosEnable", settings);
                return false;
            case 12:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefUseAlbumArt", settings);
                return false;
            case 13:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefStopOnHeadphonesConnect", settings);
                return false;
            case 14:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefPlayOnHeadphonesConnect", settings);
                return false;
            case 15:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefPlayOnBTHeadphonesConnect", settings);
                return false;
            // Every kind not listed above, 5 and 6 included, lands here, casts to
            // CheckBoxPreference and writes prefStopOnBTHeadphonesDisconnect, so a new checkbox
            // kind needs its own case.
            default:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefStopOnBTHeadphonesDisconnect", settings);
                return false;
        }
    }

    /**
     * These flags are stored as the strings "on" and "off".
     */
    public final void saveOnOff(Preference preference, String key) {
        // The value is written before the rebuild so the rebuilt screen shows it.
        PreferenceDefaults.setString(key, ((CheckBoxPreference) preference).isChecked() ? "on" : "off");
        settings.rebuildScreen();
    }

    /**
     * Reset confirmed: every setting drops its stored value and reads its default again, and the
     * screen is rebuilt to show them.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each default's holder type decides which setter gets the null; a holder that is neither
        // a BooleanPreference nor an IntPreference is cleared as a string.
        for (Map.Entry<String, Object> entry : PreferenceDefaults.DEFAULTS.entrySet()) {
            Object holder = entry.getValue();
            if (holder instanceof BooleanPreference) {
                PreferenceDefaults.setBoolean(entry.getKey(), null);
            } else if (holder instanceof IntPreference) {
                PreferenceDefaults.setInt(entry.getKey(), null);
            } else {
                PreferenceDefaults.setString(entry.getKey(), null);
            }
        }
        Toast.makeText(settings.requireContext(), StringResourceIds.settings_ResetDefaults_done, Toast.LENGTH_SHORT).show();
        // The toast takes the fragment's context before the fragment is recreated through the
        // static call.
        Settings.SettingsFragment.recreateSettingsFragment();
    }
}
