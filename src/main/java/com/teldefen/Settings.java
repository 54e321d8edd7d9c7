/*
 * Shows the settings screen and keeps its widgets in step with stored values. The activity applies
 * its theme, stores its fragment manager in a static field and puts a SettingsFragment in its
 * content view. The fragment inflates XmlResources.settings, then in onCreate sets the preferences
 * it looks up from PreferenceDefaults, TeldeFen or ActivityHelper, and tags each with a
 * SettingsPreferenceHandler or SettingsPreferenceActions listener and a byte code. Two custom
 * preference types open their own dialog fragments. The static manager lets rebuildScreen and
 * recreateSettingsFragment redraw the screen, and destroying the fragment passes the activity to
 * FPService.applySettings.
 */
package com.teldefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import unnamed.PreferenceDefaults;
import unnamed.TagsSettingsFragment;
import unnamed.XmlResources;
import androidx.preference.PreferenceDialogFragmentCompat;
import unnamed.StereoBalanceSettingsFragment;
import unnamed.ActivityHelper;
import unnamed.Preconditions;
import unnamed.SettingsPreferenceHandler;
import unnamed.SettingsPreferenceActions;

public class Settings extends AppCompatActivity {

   /**
    * Static so the static recreate helper can reach it. It holds the manager of the most recently
    * created Settings and is null until onCreate runs or after that Settings is destroyed, so
    * every user checks for null.
    */
   public static FragmentManager fragmentManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place before the activity
        // builds any views.
        ActivityHelper.applyTheme(this, 2);
        super.onCreate(savedInstanceState);
        // Overwrites whatever an earlier Settings stored, so the static helpers act on the newest
        // activity's fragments.
        fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This uses replace, not add: when the activity is recreated with saved state, the
        // restored fragment is swapped for a new one instead of a second copy stacking in the same
        // container.
        transaction.replace(android.R.id.content, new SettingsFragment());
        transaction.commit();
        // getSupportActionBar returns null when the theme provides no action bar, so the up arrow
        // is set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * This is the preference list for the activity. Its onCreate relies on onCreatePreferences
     * having already installed the screen, and its onDestroy hands the activity to
     * FPService.applySettings.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {


        /**
         * Detaches and attaches this fragment, so its screen is built again with the stored
         * values. Does nothing until a Settings activity has stored a fragment manager.
         */
        public final void rebuildScreen() {
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.detach(SettingsFragment.this);
                transaction.attach(SettingsFragment.this);
                transaction.commit();
            }
        }

        @Override
        public final synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A folder has been picked as the new home dir
            if ((resultCode == Activity.RESULT_OK) && (requestCode == 101)) {
                // The result intent must be non-null and carry a RESULT_PATH string, because the
                // value is dereferenced at once.
                String resultPath = data.getStringExtra("RESULT_PATH");
                // set home dir to root
                if (resultPath.equals("/storage")) {
                    // Only the exact string /storage is mapped: /storage becomes /, while
                    // /storage/emulated/0 or /storage/ with a trailing slash are stored as given.
                    resultPath = "/";
                }
                PreferenceDefaults.setString("prefHomeDir", resultPath);
                // Logs the value read back from PreferenceDefaults next to the raw extra, so a
                // /storage pick is logged as / using /storage.
                Log.d("TeldeFen", "Set home dir to "+PreferenceDefaults.getString("prefHomeDir")+
                               " using "+ data.getStringExtra("RESULT_PATH"));
            }
        }

        /**
         * Inflates XmlResources.settings into this fragment's PreferenceManager. It installs the
         * whole tree when rootKey is null, otherwise the nested screen under that key.
         */
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            int preferenceResourceId = XmlResources.settings;

            PreferenceManager preferenceManager = getPreferenceManager();
            // A null manager means this ran before super.onCreate; that case is reported as a state
            // error and nothing is inflated.
            if (preferenceManager != null) {
                Context context = requireContext();
                // inflateFromResource holds back commits during the inflation, attaches the
                // tree to the manager and applies the pending editor once afterward.
                PreferenceGroup rootGroup = preferenceManager.inflateFromResource(context, preferenceResourceId, null);

                // The cast requires the root element of the XML to be a PreferenceScreen; any
                // other group type throws ClassCastException here.
                PreferenceScreen root = (PreferenceScreen) rootGroup;

                Preference preference = root;
                if (rootKey != null) {
                    // findPreference also searches nested groups. A missing key yields null, which
                    // also fails the instanceof test below.
                    preference = root.findPreference(rootKey);
                    if (!(preference instanceof PreferenceScreen)) {
                        Preconditions.argumentError("Preference object with key " + rootKey + " is not a PreferenceScreen");
                        // Returning here leaves the current screen as it was, whatever
                        // argumentError does.
                        return;
                    }
                }

                PreferenceScreen screen = (PreferenceScreen) preference;


                // Installing the screen that is already current is a no-op; otherwise the old
                // screen is detached and the list is bound to the new one.
                setPreferenceScreen(screen);


            } else {
                Preconditions.stateError("This should be called after super.onCreate.");
            }
        }

        @Override
        public final void onDisplayPreferenceDialog(Preference preference) {
            // f stays null for every other preference type, which sends the request to the default
            // handling at the end.
            PreferenceDialogFragmentCompat f = null;
            if (preference instanceof TagsPreference) {
                // Both custom dialogs receive the preference key under the argument name key.
                // PreferenceDialogFragmentCompat reads that name to find its preference.
                final String key = preference.getKey();
                f = new TagsSettingsFragment();
                // Bundle(1) only sizes the map for the single argument.
                final Bundle b = new Bundle(1);
                b.putString("key", key);
                f.setArguments(b);
            } else if (preference instanceof StereoBalancePreference) {
                final String key = preference.getKey();
                f = new StereoBalanceSettingsFragment();
                final Bundle b = new Bundle(1);
                b.putString("key", key);
                f.setArguments(b);
            }

            if (f != null) {
                // PreferenceDialogFragmentCompat finds its preference by calling findPreference
                // with the key argument on its target fragment, so the target must be set before
                // show. The 0 is the request code.
                f.setTargetFragment(this, 0);
                f.show(getParentFragmentManager(), null);
            } else {
                // Standard dialog preferences such as ListPreference get the library's built-in
                // dialogs.
                super.onDisplayPreferenceDialog(preference);
            }
        }



        @Override
        public final void onCreate (Bundle savedInstanceState) {
            // super.onCreate must come first: PreferenceFragmentCompat creates the preference
            // manager there and calls onCreatePreferences, so before it every findPreference below
            // would find nothing. Every lookup except prefIsHighContrast is used without a null
            // check. Each of those keys must therefore exist in XmlResources.settings with the
            // type it is cast to, or this method throws.
            super.onCreate(savedInstanceState);

            // Orientation is shown from TeldeFen.orientation, not from PreferenceDefaults.
            ListPreference prefOrientation = (ListPreference) findPreference("prefOrientation");
            // setValue also persists the string into the fragment's shared preferences and does
            // not run the change listener, which is attached only afterwards. The same holds for
            // setChecked on the check boxes below.
            prefOrientation.setValue(TeldeFen.orientation);
            // Each listener gets this fragment and a byte code. SettingsPreferenceHandler and
            // SettingsPreferenceActions number their codes separately: this handler uses 10, and
            // prefEnableEq below uses action 10. Within each class every code appears once here,
            // handler codes 0 to 29 and action codes 0 to 16.
            prefOrientation.setOnPreferenceChangeListener(new SettingsPreferenceHandler(this, (byte)10));

            ListPreference prefFontSize = (ListPreference) findPreference("prefFontSize");
            // ListPreference values are strings, so the stored int is converted; for example, 3
            // becomes "3". A string that matches no entry value leaves the list with no selected
            // entry.
            prefFontSize.setValue(PreferenceDefaults.getInt("prefFontSize").toString());
            prefFontSize.setOnPreferenceChangeListener(new SettingsPreferenceHandler(this, (byte)2));

            ListPreference prefKeepScreenUnlockedSelect = (ListPreference) findPreference("prefKeepScreenUnlockedSelect");
            // The list key and the stored key differ: this list shows prefKeepScreenUnlocked.
            // prefShuffle below likewise reads prefShufflePopup.
            prefKeepScreenUnlockedSelect.setValue(PreferenceDefaults.getString("prefKeepScreenUnlocked"));
            prefKeepScreenUnlockedSelect.setOnPreferenceChangeListener(new SettingsPreferenceHandler(this, (byte)14));

            ListPreference prefDuckNavVoice = (ListPreference) findPreference("prefDuckNavVoice");
            prefDuckNavVoice.setValue(PreferenceDefaults.getString("prefDuckNavVoice"));
            prefDuckNavVoice.setOnPreferenceChangeListener(new SettingsPreferenceHandler(this, (byte)26));

            ListPreference prefShuffle = (ListPreference) findPreference("prefShuffle");
            prefShuffle.setValue(PreferenceDefaults.getString("prefShufflePopup"));
            prefShuffle.setOnPreferenceChangeListener(new SettingsPreferenceActions(this, (byte)5));

            // The three XF list preferences only get their value here; no listener is attached to
            // them in this method.
            XFOffsetListPreference prefCrossFadeOffset = (XFOffsetListPreference) findPreference("prefCrossFadeOffset");
            prefCrossFadeOffset.setValue(PreferenceDefaults.getInt("prefCrossFadeOffset").toString());

            ListPreference prefSkipSeconds = (ListPreference) findPreference("prefSkipSeconds");
            prefSkipSeconds.setValue(PreferenceDefaults.getInt("prefSkipSeconds").toString());
            prefSkipSeconds.setOnPreferenceChangeListener(new SettingsPreferenceActions(this, (byte)6));

            XFStyleListPreference prefCrossFadeStyle = (XFStyleListPreference) findPreference("prefCrossFadeStyle");
            prefCrossFadeStyle.setValue(PreferenceDefaults.getInt("prefCrossFadeStyle").toString());

            XFSkipListPreference prefCrossFadeSkip = (XFSkipListPreference) findPreference("prefCrossFadeSkip");
            prefCrossFadeSkip.setValue(PreferenceDefaults.getInt("prefCrossFadeSkip").toString());

            Preference prefHomeDir = findPreference("prefHomeDir");
            // Only a click listener is set. The prefHomeDir value itself is written in
            // onActivityResult.
            prefHomeDir.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)7));

            CheckBoxPreference prefStartInHomeDir = (CheckBoxPreference) findPreference("prefStartInHomeDir");
            // Only the exact string on checks the box; any other stored string, such as off,
            // leaves it unchecked.
            prefStartInHomeDir.setChecked(PreferenceDefaults.getString("prefStartInHomeDir").equals("on"));
            prefStartInHomeDir.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)8));

            CheckBoxPreference prefAllowDeleting = (CheckBoxPreference) findPreference("prefAllowDeleting");
            prefAllowDeleting.setChecked(PreferenceDefaults.getString("prefAllowDeleting").equals("on"));
            prefAllowDeleting.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)9));

            CheckBoxPreference prefEnableEq = (CheckBoxPreference) findPreference("prefEnableEq");
            // Like several boxes here, the box key differs from the stored key: prefEnableEq shows
            // prefEqEnable, prefEnableTags shows prefTagsEnable, prefEnableAnim shows
            // prefAnimEnable and prefEnableSaveTrackPos shows prefSaveTrackPosEnable.
            prefEnableEq.setChecked(PreferenceDefaults.getString("prefEqEnable").equals("on"));
            // Check boxes take click listeners, not change listeners. The library toggles the box
            // before it calls the click listener, so the listener sees the new checked state.
            prefEnableEq.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)10));

            CheckBoxPreference prefEnableTags = (CheckBoxPreference) findPreference("prefEnableTags");
            prefEnableTags.setChecked(PreferenceDefaults.getString("prefTagsEnable").equals("on"));
            prefEnableTags.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)21));

            CheckBoxPreference prefEnableAnim = (CheckBoxPreference) findPreference("prefEnableAnim");
            prefEnableAnim.setChecked(PreferenceDefaults.getString("prefAnimEnable").equals("on"));
            prefEnableAnim.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)2));

            CheckBoxPreference prefEnableSaveTrackPos = (CheckBoxPreference) findPreference("prefEnableSaveTrackPos");
            // From here on, the stored values are read as booleans rather than as on strings.
            prefEnableSaveTrackPos.setChecked(PreferenceDefaults.getBoolean("prefSaveTrackPosEnable"));
            prefEnableSaveTrackPos.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)11));

            CheckBoxPreference prefUseAlbumArt = (CheckBoxPreference) findPreference("prefUseAlbumArt");
            prefUseAlbumArt.setChecked(PreferenceDefaults.getBoolean("prefUseAlbumArt"));
            prefUseAlbumArt.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)12));

            CheckBoxPreference prefStopOnHeadphonesConnect = (CheckBoxPreference) findPreference("prefStopOnHeadphonesConnect");
            prefStopOnHeadphonesConnect.setChecked(PreferenceDefaults.getBoolean("prefStopOnHeadphonesConnect"));
            prefStopOnHeadphonesConnect.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)13));

            CheckBoxPreference prefPlayOnHeadphonesConnect = (CheckBoxPreference) findPreference("prefPlayOnHeadphonesConnect");
            prefPlayOnHeadphonesConnect.setChecked(PreferenceDefaults.getBoolean("prefPlayOnHeadphonesConnect"));
            prefPlayOnHeadphonesConnect.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)14));

            CheckBoxPreference prefPlayOnBTHeadphonesConnect = (CheckBoxPreference) findPreference("prefPlayOnBTHeadphonesConnect");
            prefPlayOnBTHeadphonesConnect.setChecked(PreferenceDefaults.getBoolean("prefPlayOnBTHeadphonesConnect"));
            prefPlayOnBTHeadphonesConnect.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)15));

            CheckBoxPreference prefStopOnBTHeadphonesDisconnect = (CheckBoxPreference) findPreference("prefStopOnBTHeadphonesDisconnect");
            prefStopOnBTHeadphonesDisconnect.setChecked(PreferenceDefaults.getBoolean("prefStopOnBTHeadphonesDisconnect"));
            prefStopOnBTHeadphonesDisconnect.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)16));

            CheckBoxPreference prefPauseOnAFLoss = (CheckBoxPreference) findPreference("prefPauseOnAFLoss");
            prefPauseOnAFLoss.setChecked(PreferenceDefaults.getBoolean("prefPauseOnAFLoss"));
            prefPauseOnAFLoss.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)0));

            CheckBoxPreference prefPlayOnBootEnable = (CheckBoxPreference) findPreference("prefPlayOnBootEnable");
            prefPlayOnBootEnable.setChecked(PreferenceDefaults.getBoolean("prefPlayOnBootEnable"));
            prefPlayOnBootEnable.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)1));

            CheckBoxPreference prefPlayOnStartEnable = (CheckBoxPreference) findPreference("prefPlayOnStartEnable");
            prefPlayOnStartEnable.setChecked(PreferenceDefaults.getBoolean("prefPlayOnStartEnable"));
            prefPlayOnStartEnable.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)3));

            CheckBoxPreference prefAutoPlayNextFolder = (CheckBoxPreference) findPreference("prefAutoPlayNextFolder");
            // Pro gating goes by the title text: a title that starts with the literal (Pro)
            // disables the box when TeldeFen.isPaid is false. A disabled preference ignores
            // clicks, so its listener never runs, but it still shows the stored value.
            if (prefAutoPlayNextFolder.getTitle().toString().startsWith("(Pro)")) {
                if (!TeldeFen.isPaid) {
                    prefAutoPlayNextFolder.setEnabled(false);
                }
            }
            prefAutoPlayNextFolder.setChecked(PreferenceDefaults.getBoolean("prefAutoPlayNextFolder"));
            prefAutoPlayNextFolder.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)4));

            CheckBoxPreference prefStopOnPowerLoss = (CheckBoxPreference) findPreference("prefStopOnPowerLoss");
            if (prefStopOnPowerLoss.getTitle().toString().startsWith("(Pro)")) {
                if (!TeldeFen.isPaid) {
                    prefStopOnPowerLoss.setEnabled(false);
                }
            }
            prefStopOnPowerLoss.setChecked(PreferenceDefaults.getBoolean("prefStopOnPowerLoss"));
            prefStopOnPowerLoss.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)5));

            CheckBoxPreference prefStartOnPowerOn = (CheckBoxPreference) findPreference("prefStartOnPowerOn");
            if (prefStartOnPowerOn.getTitle().toString().startsWith("(Pro)")) {
                if (!TeldeFen.isPaid) {
                    prefStartOnPowerOn.setEnabled(false);
                }
            }
            prefStartOnPowerOn.setChecked(PreferenceDefaults.getBoolean("prefStartOnPowerOn"));
            prefStartOnPowerOn.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)6));

            CheckBoxPreference prefMenuBottomEnable = (CheckBoxPreference) findPreference("prefMenuBottomEnable");
            prefMenuBottomEnable.setChecked(PreferenceDefaults.getBoolean("prefMenuBottomEnable"));
            prefMenuBottomEnable.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)7));

            CheckBoxPreference prefBackButtonExit = (CheckBoxPreference) findPreference("prefBackButtonExit");
            prefBackButtonExit.setChecked(PreferenceDefaults.getBoolean("prefBackButtonExit"));
            prefBackButtonExit.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)8));

            CheckBoxPreference prefIgnoreNomedia = (CheckBoxPreference) findPreference("prefIgnoreNomedia");
            prefIgnoreNomedia.setChecked(PreferenceDefaults.getBoolean("prefIgnoreNomedia"));
            prefIgnoreNomedia.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)9));

            CheckBoxPreference prefReplayGain = (CheckBoxPreference) findPreference("prefReplayGain");
            prefReplayGain.setChecked(PreferenceDefaults.getBoolean("prefReplayGain"));
            prefReplayGain.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)11));

            CheckBoxPreference prefBoostVolume = (CheckBoxPreference) findPreference("prefBoostVolume");
            prefBoostVolume.setChecked(PreferenceDefaults.getBoolean("prefBoostVolume"));
            prefBoostVolume.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)12));

            Preference prefThemeId = findPreference("prefThemeId");
            // The summary shows the current theme's name from its nameRes string resource instead
            // of a stored preference value.
            prefThemeId.setSummary(getString(ActivityHelper.getCurrentTheme(requireContext()).nameRes));
            prefThemeId.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)13));

            ListPreference prefSkipByDefault = (ListPreference) findPreference("prefSkipByDefault");
            // Same conversion as prefFontSize, written with Integer.toString on the unboxed int.
            prefSkipByDefault.setValue( Integer.toString(PreferenceDefaults.getInt("prefSkipByDefault")));
            prefSkipByDefault.setOnPreferenceChangeListener(new SettingsPreferenceHandler(this, (byte)15));

             CheckBoxPreference prefUseExternalEq = (CheckBoxPreference) findPreference("prefUseExternalEq");
            prefUseExternalEq.setChecked(PreferenceDefaults.getBoolean("prefUseExternalEq"));
            prefUseExternalEq.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)16));

            CheckBoxPreference prefGaplessEnable = (CheckBoxPreference) findPreference("prefGaplessEnable");
            prefGaplessEnable.setChecked(PreferenceDefaults.getBoolean("prefGaplessEnable"));
            prefGaplessEnable.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)17));

            CheckBoxPreference prefMenuTopFixed = (CheckBoxPreference) findPreference("prefMenuTopFixed");
            prefMenuTopFixed.setChecked(PreferenceDefaults.getBoolean("prefMenuTopFixed"));
            prefMenuTopFixed.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)18));

            CheckBoxPreference prefShowParentWithArtist = (CheckBoxPreference) findPreference("prefShowParentWithArtist");
            prefShowParentWithArtist.setChecked(PreferenceDefaults.getBoolean("prefShowParentWithArtist"));
            prefShowParentWithArtist.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)19));

            CheckBoxPreference prefSwapArtistTitle = (CheckBoxPreference) findPreference("prefSwapArtistTitle");
            prefSwapArtistTitle.setChecked(PreferenceDefaults.getBoolean("prefSwapArtistTitle"));
            prefSwapArtistTitle.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)20));

            CheckBoxPreference prefRewindInNotification = (CheckBoxPreference) findPreference("prefRewindInNotification");
            prefRewindInNotification.setChecked(PreferenceDefaults.getBoolean("prefRewindInNotification"));
            prefRewindInNotification.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)22));

            CheckBoxPreference prefShowAlbumInFolderPlayMode = (CheckBoxPreference) findPreference("prefShowAlbumInFolderPlayMode");
            prefShowAlbumInFolderPlayMode.setChecked(PreferenceDefaults.getBoolean("prefShowAlbumInFolderPlayMode"));
            prefShowAlbumInFolderPlayMode.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)23));

            CheckBoxPreference prefShowRemainingTime = (CheckBoxPreference) findPreference("prefShowRemainingTime");
            prefShowRemainingTime.setChecked(PreferenceDefaults.getBoolean("prefShowRemainingTime"));
            prefShowRemainingTime.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)24));

            CheckBoxPreference prefShowFolderTime = (CheckBoxPreference) findPreference("prefShowFolderTime");
            prefShowFolderTime.setChecked(PreferenceDefaults.getBoolean("prefShowFolderTime"));
            prefShowFolderTime.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)25));

            CheckBoxPreference prefStopOnQueueEnd = (CheckBoxPreference) findPreference("prefStopOnQueueEnd");
            prefStopOnQueueEnd.setChecked(PreferenceDefaults.getBoolean("prefStopOnQueueEnd"));
            prefStopOnQueueEnd.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)27));

            CheckBoxPreference prefContinueAfterLastQueueItem = (CheckBoxPreference) findPreference("prefContinueAfterLastQueueItem");
            prefContinueAfterLastQueueItem.setChecked(PreferenceDefaults.getBoolean("prefContinueAfterLastQueueItem"));
            prefContinueAfterLastQueueItem.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)28));

            CheckBoxPreference prefIsHighContrast = (CheckBoxPreference) findPreference("prefIsHighContrast");
            // The only optional key in this method; its value comes from
            // ActivityHelper.isHighContrast, not PreferenceDefaults.
            if (prefIsHighContrast != null) {
                prefIsHighContrast.setChecked(ActivityHelper.isHighContrast(requireContext()));
                prefIsHighContrast.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, (byte)29));
            }

            CheckBoxPreference prefEnableRecent = (CheckBoxPreference) findPreference("prefEnableRecent");
            prefEnableRecent.setChecked(PreferenceDefaults.getBoolean("prefEnableRecent"));
            prefEnableRecent.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)0));

            CheckBoxPreference prefEnableInternalVolume = (CheckBoxPreference) findPreference("prefEnableInternalVolume");
            prefEnableInternalVolume.setChecked(PreferenceDefaults.getBoolean("prefEnableInternalVolume"));
            prefEnableInternalVolume.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)1));

            CheckBoxPreference prefNoPrevInNotification = (CheckBoxPreference) findPreference("prefNoPrevInNotification");
            prefNoPrevInNotification.setChecked(PreferenceDefaults.getBoolean("prefNoPrevInNotification"));
            prefNoPrevInNotification.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)3));

            Preference prefResetDefaults = findPreference("prefResetDefaults");
            prefResetDefaults.setOnPreferenceClickListener(new SettingsPreferenceActions(this, (byte)4));
        }

        @Override
        public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = super.onCreateView(inflater, container, savedInstanceState);
            // Lets the list be padded for system bars such as the status bar.
            view.setFitsSystemWindows(true);
            return view;
        }

        /**
         * Unlike rebuildScreen, this swaps in a new SettingsFragment instead of reattaching the
         * old one, so the old instance is destroyed and its onDestroy runs.
         * commitAllowingStateLoss avoids the exception a plain commit throws after the activity
         * has saved its state. executePendingTransactions runs the swap at once, which must happen
         * on the main thread.
         */
        public static void recreateSettingsFragment() {
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(android.R.id.content, new SettingsFragment());
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
        @Override
        public final void onDestroy() {
            super.onDestroy();
            // Runs whenever this fragment is destroyed, including a replace by
            // recreateSettingsFragment. It does not run for the detach and attach in
            // rebuildScreen, which only tear down the view. getActivity is still set here because
            // onDestroy comes before the fragment detaches.
            FPService.applySettings(getActivity());
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the static still holds this activity's manager, so a Settings created
        // after this one keeps its value.
        if (fragmentManager == getSupportFragmentManager()) {
            fragmentManager = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Calls ActivityHelper.refresh each time the activity returns to the foreground, not only
        // when it is created.
        ActivityHelper.refresh(this);
    }

}
