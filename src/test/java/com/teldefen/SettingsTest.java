/*
 * Opens the Settings activity under Robolectric and works its preference list as a user would:
 * tapping rows, answering the dialogs they open, then reading the stored values back through
 * PreferenceDefaults or the "app" shared preferences. Before each test, every known setting is
 * cleared to its default and TeldeFen.activity is dropped. The tests cover saving and restoring
 * list and checkbox choices, keeping the picked theme, resetting to defaults, renaming a tag in
 * search.db and turning crossfade off.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import unnamed.BooleanPreference;
import unnamed.CrossfadePlayer;
import unnamed.IntPreference;
import unnamed.MixedHolder;
import unnamed.PreferenceDefaults;
import unnamed.XmlResources;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by open(); fragment() and the tests reach the running activity through it.
     */
    ActivityController<Settings> controller;

    @Before
    public void noMainScreenOfAnEarlierTest() {
        TeldeFen.activity = null;
    }

    @Before
    public void clearSettings() {
        // Walks every key in DEFAULTS and clears it with the setter that matches its default's
        // type. A null value brings the default back, as the 15 read after the direct call below
        // shows.
        for (Map.Entry<String, Object> e : PreferenceDefaults.DEFAULTS.entrySet()) {
            if (e.getValue() instanceof BooleanPreference) PreferenceDefaults.setBoolean(e.getKey(), null);
            else if (e.getValue() instanceof IntPreference) PreferenceDefaults.setInt(e.getKey(), null);
            else PreferenceDefaults.setString(e.getKey(), null);
        }
    }

    Settings.SettingsFragment open() {
        controller = Robolectric.buildActivity(Settings.class).setup();
        return fragment();
    }

    Settings.SettingsFragment fragment() {
        // Idles the main looper first, so pending fragment transactions have attached the fragment
        // under android.R.id.content.
        shadowOf(Looper.getMainLooper()).idle();
        return (Settings.SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row in the settings list, as a user does. */
    void tapRow(String key) {
        Settings.SettingsFragment f = fragment();
        RecyclerView list = f.getListView();
        Preference preference = f.findPreference(key);
        // The adapter maps a preference to its row position. The list is then scrolled, measured
        // and laid out so that the row's view holder exists and can be clicked.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(preference);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, such as showing a dialog, before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listAndCheckboxChangesAreSavedAndReadBackAfterRestart() throws Exception {
        Settings.SettingsFragment f = open();
        // Every preference of res/xml/settings.xml is a row of the list.
        PreferenceGroup.PreferencePositionCallback rows = (PreferenceGroup.PreferencePositionCallback) f.getListView().getAdapter();
        XmlResourceParser xml = f.getResources().getXml(XmlResources.settings);
        int keys = 0;
        // Reads every start tag of the settings XML, and each one with an android:key must have a
        // row in the adapter.
        for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
            String key = event == XmlResourceParser.START_TAG ? xml.getAttributeValue("http://schemas.android.com/apk/res/android", "key") : null;
            if (key != null) {
                keys++;
                assertTrue(key, rows.getPreferenceAdapterPosition(key) >= 0);
            }
        }
        // The XML holds 52 keyed preferences.
        assertEquals(52, keys);
        // Nothing sets TeldeFen.isPaid, so the "(Pro)" settings stay disabled.
        assertFalse(f.findPreference("prefAutoPlayNextFolder").isEnabled());
        // A tap on this row switches it to on, as the check after the restart reads.
        tapRow("prefAllowDeleting");
        tapRow("prefSkipSeconds");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getChildAt(3), 3, 3);   // "30 s"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, (int) PreferenceDefaults.getInt("prefSkipSeconds"));
        controller.pause().stop().destroy();

        // Clearing the in-memory values shows 15, the default, so the 30 read next can only come
        // from the saved preferences.
        clearSettings();
        assertEquals(15, (int) PreferenceDefaults.getInt("prefSkipSeconds"));
        TeldeFen.restoreSettings(RuntimeEnvironment.getApplication().getSharedPreferences("app", 0));
        assertEquals(30, (int) PreferenceDefaults.getInt("prefSkipSeconds"));
        assertEquals("on", PreferenceDefaults.getString("prefAllowDeleting"));
    }

    @Test
    public void pickedThemeStaysAfterSettingsCloses() {
        // Picks the custom theme on a new selector; settings is then opened and closed so its
        // teardown runs.
        UISelectorTest.pick(UISelectorTest.picker(true), "custom");
        open();
        controller.pause().stop().destroy();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
        assertEquals("custom", prefs.getString("prefThemeId", null));
        // Custom is stored together with the theme that was active before it, and the custom
        // palette starts as that theme's JSON.
        assertEquals("classic_dark", prefs.getString("prefThemeBeforeCustomId", null));
        assertEquals(unnamed.CustomThemePalette.fromThemeId("classic_dark").toJson(), prefs.getString("prefCustomThemeJson", null));
    }

    @Test
    public void resetDefaultsPutsEverySettingBack() {
        PreferenceDefaults.setInt("prefSkipSeconds", 60);
        PreferenceDefaults.setString("prefAllowDeleting", "on");
        PreferenceDefaults.setBoolean("prefGaplessEnable", true);
        open();
        // The reset row asks for confirmation, and the positive button applies it.
        tapRow("prefResetDefaults");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, (int) PreferenceDefaults.getInt("prefSkipSeconds"));
        assertEquals("off", PreferenceDefaults.getString("prefAllowDeleting"));
        assertFalse(PreferenceDefaults.getBoolean("prefGaplessEnable"));
        // The checkbox row must show the reset too, not only the stored value.
        assertFalse(((androidx.preference.CheckBoxPreference) fragment().findPreference("prefGaplessEnable")).isChecked());
    }

    @Test
    public void renamingATagWritesItToSearchDb() {
        // Inserts a tag straight into the database; its id is also the id of its EditText in the
        // tags dialog.
        long id = new MixedHolder(RuntimeEnvironment.getApplication(), (byte) 22).insertTag("Jazz");
        open();
        tapRow("prefTags");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById((int) id)).setText("Blues");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new holder reads the names back from the database.
        SparseArray<String> tags = new MixedHolder(RuntimeEnvironment.getApplication(), (byte) 22).loadTagNames();
        assertEquals("Blues", tags.get((int) id));
    }

    @Test
    public void crossfadeOffsetZeroTurnsCrossfadeOff() {
        PreferenceDefaults.setInt("prefCrossFadeOffset", 3000);
        open();
        tapRow("prefCrossFadeOffset");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = dialog.getListView();
        // The list is measured and laid out so it creates its child views; child 3 is the row for
        // the stored 3000 ms.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertTrue(((android.widget.Checkable) rows.getChildAt(3)).isChecked());   // "3 s", the stored value
        rows.getChildAt(0).performClick();   // "Off"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking Off and confirming stores an offset of 0.
        assertEquals(0, CrossfadePlayer.getCrossFadeOffset());
    }
}
