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
import androidx.preference.CheckBoxPreference;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import unnamed.PreferenceDefaults;
import unnamed.TagsSettingsFragment;
import unnamed.XmlResources;
import unnamed.BaseDialogFragment;
import unnamed.StereoBalanceSettingsFragment;
import unnamed.ActivityStyle;
import unnamed.BasePreferenceFragment;
import unnamed.Preconditions;
import unnamed.PreferenceXmlInflater;
import unnamed.SettingsPreferenceHandler;
import unnamed.PreferenceStore;
import unnamed.SettingsPreferenceActions;
import unnamed.DeferredAction;
import unnamed.Assertions;

/**
 * Hosts SettingsFragment in android.R.id.content and publishes its fragment manager through a
 * static field.
 */
public class Settings extends AppCompatActivity {

   /**
    * Static so the static recreate helper can reach it. It holds the manager of the most recently
    * created Settings and is null until onCreate runs, so every user checks for null.
    */
   public static FragmentManager fragmentManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so whatever it sets is in place before the framework restores
        // or inflates any view.
        ActivityStyle.apply(this, 2);
        super.onCreate(savedInstanceState);
        // Stored before the transaction is built because the fragment's helpers read this same
        // field.
        fragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
        // android.R.id.content is the activity's root view, so no layout file of its own is
        // needed.
        transaction.d(new SettingsFragment(), android.R.id.content);
        transaction.f(false);
        // The action bar can be absent, for example under a theme without one. Up navigation is
        // enabled only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Loads each preference's current value from PreferenceDefaults in onCreate and attaches a
     * handler that takes a byte selector.
     */
    public static class SettingsFragment extends BasePreferenceFragment {


        /**
         * Does nothing until a Settings activity has stored a fragment manager.
         */
        public final void openHomeDirPicker() {
            if (fragmentManager != null) {
                androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
                transaction.g(SettingsFragment.this);
                transaction.b(new DeferredAction(this, 7));
                transaction.f(false);
            }
        }

        /**
         * Acts only on requestCode 101 with RESULT_OK and ignores every other result. The
         * RESULT_PATH extra must be present, because equals below dereferences it.
         */
        @Override
        public final synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A folder has been picked as the new home dir
            if ((resultCode == Activity.RESULT_OK) && (requestCode == 101)) {
                String resultPath = data.getStringExtra("RESULT_PATH");
                // set home dir to root
                if (resultPath.equals("/storage")) {
                    resultPath = "/";
                }
                PreferenceDefaults.setString("prefHomeDir", resultPath);
                // Logs both the stored value and the raw extra, so the /storage to / mapping shows
                // up in the log.
                Log.d("TeldeFen", "Set home dir to "+PreferenceDefaults.values.get("prefHomeDir")+
                               " using "+ data.getStringExtra("RESULT_PATH"));
            }
        }

        /**
         * Inflates XmlResources.settings into this fragment's PreferenceStore. It installs the
         * whole tree when rootKey is null, otherwise the nested screen under that key.
         */
        @Override
        public final void onCreatePreferences(String rootKey) {
            int preferenceResourceId = XmlResources.settings;

            PreferenceStore preferenceManager = this.preferenceManager;
            // A null store means this ran before super.onCreate; that case is reported as a state
            // error and nothing is inflated.
            if (preferenceManager != null) {
                Context context = requireContext();
                // Held true for the whole inflation. The store's pending editor is applied once
                // afterward, and then the flag is cleared.
                preferenceManager.noCommit = true;
                PreferenceXmlInflater inflater = new PreferenceXmlInflater(context,preferenceManager);
                XmlResourceParser parser = context.getResources().getXml(preferenceResourceId);
                PreferenceGroup rootGroup;
                // The parser is closed in finally so that a failed inflate still releases it.
                try {
                    rootGroup = inflater.inflate(parser);
                } finally {
                      parser.close();
                  }

                // Assumes the root element of the settings XML is a PreferenceScreen; any other
                // type fails this cast.
                PreferenceScreen root = (PreferenceScreen) rootGroup;
                root.l(preferenceManager);

                // apply() writes asynchronously, so edits gathered during inflation are saved
                // without blocking the UI thread.
                SharedPreferences.Editor editor = preferenceManager.editor;
                if (editor != null) {
                    editor.apply();
                }
                preferenceManager.noCommit = false;

                Preference preference = root;
                // A missing key, or a key naming anything other than a PreferenceScreen, is an
                // argument error and installs nothing.
                if (rootKey != null) {
                    preference = root.A(rootKey);
                    if (!(preference instanceof PreferenceScreen)) {
                        Preconditions.argumentError("Preference object with key " + rootKey + " is not a PreferenceScreen");
                        return;
                    }
                }

                PreferenceScreen screen = (PreferenceScreen) preference;


                // Installing the screen that is already current is a no-op, so no refresh message
                // is posted.
                if (screen != this.preferenceManager.preferenceScreen) {
                    PreferenceGroup preferenceScreen = this.preferenceManager.preferenceScreen;
                    if (preferenceScreen != null) {
                        preferenceScreen.o();
                    }

                    this.preferenceManager.preferenceScreen = screen;
                    havePreferences = true;
                    // Before initDone only havePreferences is set. Afterward message 1 is posted
                    // to the handler.
                    if (initDone) {
                        Handler handler = this.handler;
                        // Keeps at most one message 1 queued when several screens are installed in
                        // a row.
                        if (!handler.hasMessages(1)) {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }
                }


            } else {
                Preconditions.stateError("This should be called after super.onCreate.");
            }
        }

        /**
         * TagsPreference and StereoBalancePreference get their own dialog fragments, each told the
         * preference key. Every other dialog preference falls through to the default handling.
         */
        @Override
        public final void onDisplayPreferenceDialog(DialogPreference preference) {
            BaseDialogFragment f = null;
            if (preference instanceof TagsPreference) {
                final String key = preference.p;
                f = new TagsSettingsFragment();
                final Bundle b = new Bundle(1);
                b.putString("key", key);
                f.setArguments(b);
            } else if (preference instanceof StereoBalancePreference) {
                final String key = preference.p;
                f = new StereoBalanceSettingsFragment();
                final Bundle b = new Bundle(1);
                b.putString("key", key);
                f.setArguments(b);
            }

            if (f != null) {
                // Target is this fragment with request code 0. The dialog is shown on the parent
                // manager without a tag.
                f.setTargetFragment(this, 0);
                f.show(getParentFragmentManager(), null);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }



        /**
         * super.onCreate must come first, because findPreference needs the screen installed. Every
         * key looked up below except prefIsHighContrast must exist in the settings XML, since the
         * result is dereferenced without a null check.
         */
        @Override
        public final void onCreate (Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Orientation is shown from TeldeFen.orientation, not from PreferenceDefaults.
            ListPreference prefOrientation = (ListPreference) findPreference("prefOrientation");
            prefOrientation.B(TeldeFen.orientation);
            // Selector bytes are used once per class here: SettingsPreferenceHandler 10 and
            // SettingsPreferenceActions 10 are separate. Keep each byte paired with its preference
            // when moving lines.
            prefOrientation.i = new SettingsPreferenceHandler(this, (byte)10);

            ListPreference prefFontSize = (ListPreference) findPreference("prefFontSize");
            // The stored int is turned into a string to match list entry values, e.g. 14 becomes
            // "14".
            prefFontSize.B(PreferenceDefaults.getInt("prefFontSize").toString());
            prefFontSize.i = new SettingsPreferenceHandler(this, (byte)2);

            ListPreference prefKeepScreenUnlockedSelect = (ListPreference) findPreference("prefKeepScreenUnlockedSelect");
            // The widget key differs from the stored key; this shows prefKeepScreenUnlocked.
            prefKeepScreenUnlockedSelect.B(PreferenceDefaults.getString("prefKeepScreenUnlocked"));
            prefKeepScreenUnlockedSelect.i = new SettingsPreferenceHandler(this, (byte)14);

            ListPreference prefDuckNavVoice = (ListPreference) findPreference("prefDuckNavVoice");
            prefDuckNavVoice.B(PreferenceDefaults.getString("prefDuckNavVoice"));
            prefDuckNavVoice.i = new SettingsPreferenceHandler(this, (byte)26);

            ListPreference prefShuffle = (ListPreference) findPreference("prefShuffle");
            // Shows the stored prefShufflePopup value, not a value under prefShuffle.
            prefShuffle.B(PreferenceDefaults.getString("prefShufflePopup"));
            prefShuffle.i = new SettingsPreferenceActions(this, (byte)5);

            XFOffsetListPreference prefCrossFadeOffset = (XFOffsetListPreference) findPreference("prefCrossFadeOffset");
            // The three XF list preferences get a value here but no handler.
            prefCrossFadeOffset.B(PreferenceDefaults.getInt("prefCrossFadeOffset").toString());

            ListPreference prefSkipSeconds = (ListPreference) findPreference("prefSkipSeconds");
            prefSkipSeconds.B(PreferenceDefaults.getInt("prefSkipSeconds").toString());
            prefSkipSeconds.i = new SettingsPreferenceActions(this, (byte)6);

            XFStyleListPreference prefCrossFadeStyle = (XFStyleListPreference) findPreference("prefCrossFadeStyle");
            prefCrossFadeStyle.B(PreferenceDefaults.getInt("prefCrossFadeStyle").toString());

            XFSkipListPreference prefCrossFadeSkip = (XFSkipListPreference) findPreference("prefCrossFadeSkip");
            prefCrossFadeSkip.B(PreferenceDefaults.getInt("prefCrossFadeSkip").toString());

            Preference prefHomeDir = findPreference("prefHomeDir");
            // Home dir has only a click handler; it displays no stored value.
            prefHomeDir.j = new SettingsPreferenceActions(this, (byte)7);

            CheckBoxPreference prefStartInHomeDir = (CheckBoxPreference) findPreference("prefStartInHomeDir");
            // Stored as the string "on"; any other string shows unchecked.
            prefStartInHomeDir.A(PreferenceDefaults.getString("prefStartInHomeDir").equals("on"));
            prefStartInHomeDir.j = new SettingsPreferenceActions(this, (byte)8);

            CheckBoxPreference prefAllowDeleting = (CheckBoxPreference) findPreference("prefAllowDeleting");
            prefAllowDeleting.A(PreferenceDefaults.getString("prefAllowDeleting").equals("on"));
            prefAllowDeleting.j = new SettingsPreferenceActions(this, (byte)9);

            CheckBoxPreference prefEnableEq = (CheckBoxPreference) findPreference("prefEnableEq");
            // The widget key differs from the stored key; this reads prefEqEnable.
            prefEnableEq.A(PreferenceDefaults.getString("prefEqEnable").equals("on"));
            prefEnableEq.j = new SettingsPreferenceActions(this, (byte)10);

            CheckBoxPreference prefEnableTags = (CheckBoxPreference) findPreference("prefEnableTags");
            // Reads prefTagsEnable, and unlike its neighbours uses SettingsPreferenceHandler.
            prefEnableTags.A(PreferenceDefaults.getString("prefTagsEnable").equals("on"));
            prefEnableTags.j = new SettingsPreferenceHandler(this, (byte)21);

            CheckBoxPreference prefEnableAnim = (CheckBoxPreference) findPreference("prefEnableAnim");
            // Reads prefAnimEnable, again compared with "on" rather than stored as a boolean.
            prefEnableAnim.A(PreferenceDefaults.getString("prefAnimEnable").equals("on"));
            prefEnableAnim.j = new SettingsPreferenceActions(this, (byte)2);

            CheckBoxPreference prefEnableSaveTrackPos = (CheckBoxPreference) findPreference("prefEnableSaveTrackPos");
            prefEnableSaveTrackPos.A(PreferenceDefaults.getBoolean("prefSaveTrackPosEnable"));
            prefEnableSaveTrackPos.j = new SettingsPreferenceActions(this, (byte)11);

            CheckBoxPreference prefUseAlbumArt = (CheckBoxPreference) findPreference("prefUseAlbumArt");
            prefUseAlbumArt.A(PreferenceDefaults.getBoolean("prefUseAlbumArt"));
            prefUseAlbumArt.j = new SettingsPreferenceActions(this, (byte)12);

            CheckBoxPreference prefStopOnHeadphonesConnect = (CheckBoxPreference) findPreference("prefStopOnHeadphonesConnect");
            prefStopOnHeadphonesConnect.A(PreferenceDefaults.getBoolean("prefStopOnHeadphonesConnect"));
            prefStopOnHeadphonesConnect.j = new SettingsPreferenceActions(this, (byte)13);

            CheckBoxPreference prefPlayOnHeadphonesConnect = (CheckBoxPreference) findPreference("prefPlayOnHeadphonesConnect");
            prefPlayOnHeadphonesConnect.A(PreferenceDefaults.getBoolean("prefPlayOnHeadphonesConnect"));
            prefPlayOnHeadphonesConnect.j = new SettingsPreferenceActions(this, (byte)14);

            CheckBoxPreference prefPlayOnBTHeadphonesConnect = (CheckBoxPreference) findPreference("prefPlayOnBTHeadphonesConnect");
            prefPlayOnBTHeadphonesConnect.A(PreferenceDefaults.getBoolean("prefPlayOnBTHeadphonesConnect"));
            prefPlayOnBTHeadphonesConnect.j = new SettingsPreferenceActions(this, (byte)15);

            CheckBoxPreference prefStopOnBTHeadphonesDisconnect = (CheckBoxPreference) findPreference("prefStopOnBTHeadphonesDisconnect");
            prefStopOnBTHeadphonesDisconnect.A(PreferenceDefaults.getBoolean("prefStopOnBTHeadphonesDisconnect"));
            prefStopOnBTHeadphonesDisconnect.j = new SettingsPreferenceActions(this, (byte)16);

            CheckBoxPreference prefPauseOnAFLoss = (CheckBoxPreference) findPreference("prefPauseOnAFLoss");
            prefPauseOnAFLoss.A(PreferenceDefaults.getBoolean("prefPauseOnAFLoss"));
            prefPauseOnAFLoss.j = new SettingsPreferenceHandler(this, (byte)0);

            CheckBoxPreference prefPlayOnBootEnable = (CheckBoxPreference) findPreference("prefPlayOnBootEnable");
            prefPlayOnBootEnable.A(PreferenceDefaults.getBoolean("prefPlayOnBootEnable"));
            prefPlayOnBootEnable.j = new SettingsPreferenceHandler(this, (byte)1);

            CheckBoxPreference prefPlayOnStartEnable = (CheckBoxPreference) findPreference("prefPlayOnStartEnable");
            prefPlayOnStartEnable.A(PreferenceDefaults.getBoolean("prefPlayOnStartEnable"));
            prefPlayOnStartEnable.j = new SettingsPreferenceHandler(this, (byte)3);

            CheckBoxPreference prefAutoPlayNextFolder = (CheckBoxPreference) findPreference("prefAutoPlayNextFolder");
            // The "(Pro)" prefix on l gates v() only for unpaid installs. The stored value is
            // loaded and the handler attached either way.
            if (prefAutoPlayNextFolder.l.toString().startsWith("(Pro)")) {
                if (!TeldeFen.isPaid) {
                    prefAutoPlayNextFolder.v();
                }
            }
            prefAutoPlayNextFolder.A(PreferenceDefaults.getBoolean("prefAutoPlayNextFolder"));
            prefAutoPlayNextFolder.j = new SettingsPreferenceHandler(this, (byte)4);

            CheckBoxPreference prefStopOnPowerLoss = (CheckBoxPreference) findPreference("prefStopOnPowerLoss");
            if (prefStopOnPowerLoss.l.toString().startsWith("(Pro)")) {
                if (!TeldeFen.isPaid) {
                    prefStopOnPowerLoss.v();
                }
            }
            prefStopOnPowerLoss.A(PreferenceDefaults.getBoolean("prefStopOnPowerLoss"));
            prefStopOnPowerLoss.j = new SettingsPreferenceHandler(this, (byte)5);

            CheckBoxPreference prefStartOnPowerOn = (CheckBoxPreference) findPreference("prefStartOnPowerOn");
            if (prefStartOnPowerOn.l.toString().startsWith("(Pro)")) {
                if (!TeldeFen.isPaid) {
                    prefStartOnPowerOn.v();
                }
            }
            prefStartOnPowerOn.A(PreferenceDefaults.getBoolean("prefStartOnPowerOn"));
            prefStartOnPowerOn.j = new SettingsPreferenceHandler(this, (byte)6);

            CheckBoxPreference prefMenuBottomEnable = (CheckBoxPreference) findPreference("prefMenuBottomEnable");
            prefMenuBottomEnable.A(PreferenceDefaults.getBoolean("prefMenuBottomEnable"));
            prefMenuBottomEnable.j = new SettingsPreferenceHandler(this, (byte)7);

            CheckBoxPreference prefBackButtonExit = (CheckBoxPreference) findPreference("prefBackButtonExit");
            prefBackButtonExit.A(PreferenceDefaults.getBoolean("prefBackButtonExit"));
            prefBackButtonExit.j = new SettingsPreferenceHandler(this, (byte)8);

            CheckBoxPreference prefIgnoreNomedia = (CheckBoxPreference) findPreference("prefIgnoreNomedia");
            prefIgnoreNomedia.A(PreferenceDefaults.getBoolean("prefIgnoreNomedia"));
            prefIgnoreNomedia.j = new SettingsPreferenceHandler(this, (byte)9);

            CheckBoxPreference prefReplayGain = (CheckBoxPreference) findPreference("prefReplayGain");
            prefReplayGain.A(PreferenceDefaults.getBoolean("prefReplayGain"));
            prefReplayGain.j = new SettingsPreferenceHandler(this, (byte)11);

            CheckBoxPreference prefBoostVolume = (CheckBoxPreference) findPreference("prefBoostVolume");
            prefBoostVolume.A(PreferenceDefaults.getBoolean("prefBoostVolume"));
            prefBoostVolume.j = new SettingsPreferenceHandler(this, (byte)12);

            Preference prefThemeId = findPreference("prefThemeId");
            // Shows the current theme's name resource instead of a stored value.
            prefThemeId.x(getString(Assertions.currentTheme(requireContext()).nameRes));
            prefThemeId.j = new SettingsPreferenceHandler(this, (byte)13);

            ListPreference prefSkipByDefault = (ListPreference) findPreference("prefSkipByDefault");
            // Integer.toString gives the same string form as the toString calls above.
            prefSkipByDefault.B( Integer.toString(PreferenceDefaults.getInt("prefSkipByDefault")));
            prefSkipByDefault.i = new SettingsPreferenceHandler(this, (byte)15);

             CheckBoxPreference prefUseExternalEq = (CheckBoxPreference) findPreference("prefUseExternalEq");
            prefUseExternalEq.A(PreferenceDefaults.getBoolean("prefUseExternalEq"));
            prefUseExternalEq.j = new SettingsPreferenceHandler(this, (byte)16);

            CheckBoxPreference prefGaplessEnable = (CheckBoxPreference) findPreference("prefGaplessEnable");
            prefGaplessEnable.A(PreferenceDefaults.getBoolean("prefGaplessEnable"));
            prefGaplessEnable.j = new SettingsPreferenceHandler(this, (byte)17);

            CheckBoxPreference prefMenuTopFixed = (CheckBoxPreference) findPreference("prefMenuTopFixed");
            prefMenuTopFixed.A(PreferenceDefaults.getBoolean("prefMenuTopFixed"));
            prefMenuTopFixed.j = new SettingsPreferenceHandler(this, (byte)18);

            CheckBoxPreference prefShowParentWithArtist = (CheckBoxPreference) findPreference("prefShowParentWithArtist");
            prefShowParentWithArtist.A(PreferenceDefaults.getBoolean("prefShowParentWithArtist"));
            prefShowParentWithArtist.j = new SettingsPreferenceHandler(this, (byte)19);

            CheckBoxPreference prefSwapArtistTitle = (CheckBoxPreference) findPreference("prefSwapArtistTitle");
            prefSwapArtistTitle.A(PreferenceDefaults.getBoolean("prefSwapArtistTitle"));
            prefSwapArtistTitle.j = new SettingsPreferenceHandler(this, (byte)20);

            CheckBoxPreference prefRewindInNotification = (CheckBoxPreference) findPreference("prefRewindInNotification");
            prefRewindInNotification.A(PreferenceDefaults.getBoolean("prefRewindInNotification"));
            prefRewindInNotification.j = new SettingsPreferenceHandler(this, (byte)22);

            CheckBoxPreference prefShowAlbumInFolderPlayMode = (CheckBoxPreference) findPreference("prefShowAlbumInFolderPlayMode");
            prefShowAlbumInFolderPlayMode.A(PreferenceDefaults.getBoolean("prefShowAlbumInFolderPlayMode"));
            prefShowAlbumInFolderPlayMode.j = new SettingsPreferenceHandler(this, (byte)23);

            CheckBoxPreference prefShowRemainingTime = (CheckBoxPreference) findPreference("prefShowRemainingTime");
            prefShowRemainingTime.A(PreferenceDefaults.getBoolean("prefShowRemainingTime"));
            prefShowRemainingTime.j = new SettingsPreferenceHandler(this, (byte)24);

            CheckBoxPreference prefShowFolderTime = (CheckBoxPreference) findPreference("prefShowFolderTime");
            prefShowFolderTime.A(PreferenceDefaults.getBoolean("prefShowFolderTime"));
            prefShowFolderTime.j = new SettingsPreferenceHandler(this, (byte)25);

            CheckBoxPreference prefStopOnQueueEnd = (CheckBoxPreference) findPreference("prefStopOnQueueEnd");
            prefStopOnQueueEnd.A(PreferenceDefaults.getBoolean("prefStopOnQueueEnd"));
            prefStopOnQueueEnd.j = new SettingsPreferenceHandler(this, (byte)27);

            CheckBoxPreference prefContinueAfterLastQueueItem = (CheckBoxPreference) findPreference("prefContinueAfterLastQueueItem");
            prefContinueAfterLastQueueItem.A(PreferenceDefaults.getBoolean("prefContinueAfterLastQueueItem"));
            prefContinueAfterLastQueueItem.j = new SettingsPreferenceHandler(this, (byte)28);

            CheckBoxPreference prefIsHighContrast = (CheckBoxPreference) findPreference("prefIsHighContrast");
            // The only optional key in this method; its value comes from
            // Assertions.isHighContrast, not PreferenceDefaults.
            if (prefIsHighContrast != null) {
                prefIsHighContrast.A(Assertions.isHighContrast(requireContext()));
                prefIsHighContrast.j = new SettingsPreferenceHandler(this, (byte)29);
            }

            CheckBoxPreference prefEnableRecent = (CheckBoxPreference) findPreference("prefEnableRecent");
            prefEnableRecent.A(PreferenceDefaults.getBoolean("prefEnableRecent"));
            prefEnableRecent.j = new SettingsPreferenceActions(this, (byte)0);

            CheckBoxPreference prefEnableInternalVolume = (CheckBoxPreference) findPreference("prefEnableInternalVolume");
            prefEnableInternalVolume.A(PreferenceDefaults.getBoolean("prefEnableInternalVolume"));
            prefEnableInternalVolume.j = new SettingsPreferenceActions(this, (byte)1);

            CheckBoxPreference prefNoPrevInNotification = (CheckBoxPreference) findPreference("prefNoPrevInNotification");
            prefNoPrevInNotification.A(PreferenceDefaults.getBoolean("prefNoPrevInNotification"));
            prefNoPrevInNotification.j = new SettingsPreferenceActions(this, (byte)3);

            Preference prefResetDefaults = findPreference("prefResetDefaults");
            // Click handler only; no value is loaded for reset.
            prefResetDefaults.j = new SettingsPreferenceActions(this, (byte)4);
        }

        @Override
        public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = super.onCreateView(inflater, container, savedInstanceState);
            // The fragment view is padded for system bars instead of drawing beneath them.
            view.setFitsSystemWindows(true);
            return view;
        }

        /**
         * Static so callers without a fragment instance can rebuild the screen. It is a no-op when
         * no Settings activity has stored a manager.
         */
        public static void recreateSettingsFragment() {
            if (fragmentManager != null) {
                androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
                transaction.d(new SettingsFragment(), android.R.id.content);
                transaction.f(true);
                fragmentManager.x(true);
                fragmentManager.C();
            }
        }
        @Override
        public final void onDestroy() {
            super.onDestroy();
            // Runs on every destruction of this fragment, so FPService gets the current settings
            // each time the screen goes away.
            FPService.applySettings(getActivity());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every resume, not only when the activity is created.
        ActivityStyle.refresh(this);
    }

}
