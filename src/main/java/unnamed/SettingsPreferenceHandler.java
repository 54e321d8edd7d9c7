/*
 * Serves many settings entries from one class, with kind selecting in a switch which setting a
 * change or click applies to. List entries go through onPreferenceChange, which stores the new
 * value in PreferenceDefaults or a static field, sets the ListPreference value itself, applies
 * side effects and calls rebuildScreen on the owning fragment. Checkbox entries go through
 * onPreferenceClick, which mostly saves isChecked under a fixed key through
 * LogHelper.saveBooleanPreference. Each kind must match the type of preference it is attached to,
 * because the casts to ListPreference or CheckBoxPreference fail otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.teldefen.Settings;
import com.teldefen.UISelector;


public final class SettingsPreferenceHandler implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Selects the branch in both callbacks; values without their own case fall to each switch's
     * default.
     */
    public final byte kind;
    public final Settings.SettingsFragment settings;

    public SettingsPreferenceHandler(Settings.SettingsFragment settingsFragment, byte b) {
        this.kind = b;
        this.settings = settingsFragment;
    }

    /**
     * Every branch returns false, so the framework does not apply the value itself. Each branch
     * writes storage and sets the ListPreference value directly, which keeps the stored and shown
     * values in step.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object serializable) {
        int i = this.kind;
        Settings.SettingsFragment settingsFragment = this.settings;
        switch (i) {
            case 2:
                // Integer.parseInt throws NumberFormatException for a non-numeric entry value. The
                // large-font flag is true only for the value "2".
                PreferenceDefaults.setInt("prefFontSize", Integer.parseInt((String) serializable));
                PreferenceDefaults.setBoolean("prefLargeFontEnable", serializable.equals(Integer.toString(2)));
                ((ListPreference) preference).setValue(serializable.toString());
                // Display settings are re-applied with the fragment's context once the new size is
                // stored.
                FPService.applyDisplaySettings(settingsFragment.getContext());
                settingsFragment.rebuildScreen();
                return false;
            case 10:
                // Any other string leaves the orientation unchanged but is still stored below.
                TeldeFenActivity orientationActivity = TeldeFen.activity;
                // With no activity reference, only the stored orientation and the preference value
                // change.
                if (orientationActivity != null) {
                    if (serializable.equals("Auto")) orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    if (serializable.equals("Portrait")) orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (serializable.equals("Landscape")) orientationActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // The string is kept in a static field and then shown in the list.
                TeldeFen.orientation = (String) serializable;
                ((ListPreference) preference).setValue(TeldeFen.orientation);
                FPService.applyDisplaySettings(settingsFragment.getContext());
                settingsFragment.rebuildScreen();
                return false;
            case 14:
                // The list value is read back from PreferenceDefaults, so it shows what was
                // actually stored.
                PreferenceDefaults.setString("prefKeepScreenUnlocked", (String) serializable);
                ((ListPreference) preference).setValue(PreferenceDefaults.getString("prefKeepScreenUnlocked"));
                TeldeFenActivity teldeFenActivity = TeldeFen.activity;
                // The keep-screen setting is applied at once only when the static activity
                // reference is set.
                if (teldeFenActivity != null) {
                    teldeFenActivity.applyKeepScreenSetting();
                }
                settingsFragment.rebuildScreen();
                return false;
            case 15:
                // toString lets non-String values parse too. The read-back calls intValue on the
                // result of getInt, so it needs a non-null Integer.
                PreferenceDefaults.setInt("prefSkipByDefault", Integer.parseInt(serializable.toString()));
                ((ListPreference) preference).setValue(Integer.toString(PreferenceDefaults.getInt("prefSkipByDefault").intValue()));
                settingsFragment.rebuildScreen();
                return false;
            default:
                // Any kind other than 2, 10, 14 and 15 lands here and writes prefDuckNavVoice.
                PreferenceDefaults.setString("prefDuckNavVoice", (String) serializable);
                ((ListPreference) preference).setValue(PreferenceDefaults.getString("prefDuckNavVoice"));
                settingsFragment.rebuildScreen();
                return false;
        }
    }

    /**
     * Click branches return false except 13 and the default, which return true to mark the click
     * as handled by this listener.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = this.kind;
        Settings.SettingsFragment settingsFragment = this.settings;
        switch (i) {
            case 0:
                // Most cases below repeat this form: the checkbox state, a fixed key and the
                // fragment go to LogHelper.saveBooleanPreference, and rebuildScreen is not called
                // here.
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefPauseOnAFLoss", settingsFragment);
                return false;
            case 1:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefPlayOnBootEnable", settingsFragment);
                return false;
            case 3:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefPlayOnStartEnable", settingsFragment);
                return false;
            case 4:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefAutoPlayNextFolder", settingsFragment);
                return false;
            case 5:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefStopOnPowerLoss", settingsFragment);
                return false;
            case 6:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefStartOnPowerOn", settingsFragment);
                return false;
            case 7:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefMenuBottomEnable", settingsFragment);
                return false;
            case 8:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefBackButtonExit", settingsFragment);
                return false;
            case 9:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefIgnoreNomedia", settingsFragment);
                return false;
            case 11:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefReplayGain", settingsFragment);
                return false;
            case 12:
                // Unlike the cases around it, this key is written straight to PreferenceDefaults
                // and followed by rebuildScreen.
                PreferenceDefaults.setBoolean("prefBoostVolume", ((CheckBoxPreference) preference).isChecked());
                settingsFragment.rebuildScreen();
                return false;
            case 13:
                // Opens the UISelector activity with the boolean extra settingsMode set to true.
                Intent intent = new Intent(settingsFragment.requireContext(), UISelector.class);
                intent.putExtra("settingsMode", true);
                settingsFragment.startActivity(intent);
                return true;
            case 16:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefUseExternalEq", settingsFragment);
                return false;
            case 17:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefGaplessEnable", settingsFragment);
                return false;
            case 18:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefMenuTopFixed", settingsFragment);
                return false;
            case 19:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefShowParentWithArtist", settingsFragment);
                return false;
            case 20:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefSwapArtistTitle", settingsFragment);
                return false;
            case 21:
                // This key is stored as the strings on or off rather than as a boolean, and
                // rebuildScreen runs afterwards.
                if (((CheckBoxPreference) preference).isChecked()) {
                    PreferenceDefaults.setString("prefTagsEnable", "on");
                } else {
                    PreferenceDefaults.setString("prefTagsEnable", "off");
                }
                settingsFragment.rebuildScreen();
                return false;
            case 22:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefRewindInNotification", settingsFragment);
                return false;
            case 23:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefShowAlbumInFolderPlayMode", settingsFragment);
                return false;
            case 24:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefShowRemainingTime", settingsFragment);
                return false;
            case 25:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefShowFolderTime", settingsFragment);
                return false;
            case 27:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefStopOnQueueEnd", settingsFragment);
                return false;
            case 28:
                LogHelper.saveBooleanPreference(((CheckBoxPreference) preference).isChecked(), "prefContinueAfterLastQueueItem", settingsFragment);
                return false;
            default:
                // Reached by kind 26 and by any kind without its own case. The value goes both to
                // the app shared preferences file and to PreferenceDefaults, and then the activity
                // is recreated.
                Context requireContext = settingsFragment.requireContext();
                boolean z = ((CheckBoxPreference) preference).isChecked();
                // apply() writes to disk asynchronously, so the recreate below does not wait for
                // the write.
                requireContext.getSharedPreferences("app", 0).edit().putBoolean("prefIsHighContrast", z).apply();
                PreferenceDefaults.setBoolean("prefIsHighContrast", z);
                settingsFragment.requireActivity().recreate();
                return true;
        }
    }
}
