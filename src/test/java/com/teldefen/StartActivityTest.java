/*
 * Starts the app the way the launcher or a view intent would and checks what it restores, opens or
 * reports. Playback state is saved with FPService.saveState and the statics are then overwritten,
 * so AppLauncher.startApp, or a StartActivity built directly, must bring back the right values and
 * the right next screen. Further tests cover a missing file, the all-files access screen and the
 * return from it to the main screen, and PlaybackState.restoreSession on fresh and repeated starts
 * and with a missing folder.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Vector;

import unnamed.PlaybackState;
import unnamed.PreferenceDefaults;
import unnamed.SongEntry;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    /** Each test starts as a fresh process would: no service, no player yet. */
    @Before
    public void freshProcess() {
        TeldeFen.service = null;
        FPService.crossfadePlayer = null;
    }

    @Test
    public void savedStateComesBackIntoTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = music.newFolder("album");
        File track = new File(folder, "01 song.mp3");
        assertTrue(track.createNewFile());
        // Builds the state to save: the folder, a one-track queue and playlist, and a 4.2 s
        // position.
        FPService.currentFolder = folder.getPath();
        FPService.queue = new Vector<>();
        FPService.queue.add(new SongEntry(track, false));
        FPService.playlist = new Vector();
        FPService.playlist.add(track.getPath());
        FPService.songPosition = 4200L;
        FPService.saveState(app);

        // Overwritten after saving, so every value asserted below must come from the saved state.
        FPService.currentFolder = "/";
        FPService.queue = null;
        FPService.playlist = null;
        FPService.songPosition = 0L;
        Activity next = AppLauncher.startApp(app, new Intent(Intent.ACTION_MAIN));

        // The MAIN launch hands on to UISelector, not straight to the main screen.
        assertEquals(UISelector.class, next.getClass());
        assertEquals(folder.getPath(), FPService.currentFolder);
        // The message lists the map's keys, so a failure shows what the folder scan found.
        assertTrue(String.valueOf(FPService.folderMap.keySet()), FPService.folderMap.containsKey(track.getPath()));
        assertEquals(track.getPath(), FPService.queue.get(0).path);
        assertEquals(track.getPath(), FPService.playlist.get(0));
        assertEquals(4200L, FPService.songPosition);
    }

    @Test
    public void viewIntentOpensTheFileInItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = music.newFolder("album");
        File track = new File(folder, "02 b.wav");
        assertTrue(track.createNewFile());
        assertTrue(new File(folder, "01 a.wav").createNewFile());

        // The file's folder and full path reach the next activity as extras, and the whole folder,
        // both WAVs, is read into folderMap.
        Activity next = AppLauncher.startApp(app, new Intent(Intent.ACTION_VIEW, Uri.fromFile(track)));

        assertEquals(folder.getPath(), next.getIntent().getStringExtra("updatePath"));
        assertEquals(track.getPath(), next.getIntent().getStringExtra("updateFullPath"));
        assertEquals(folder.getPath(), FPService.currentFolder);
        assertEquals(2, FPService.folderMap.size());
        // the main screen plays it
        AppLauncher.continueToMainScreen(app, next);
        assertEquals(track.getPath(), FPService.currentSong.path);
        // The pending update is consumed once the main screen has played the file.
        assertFalse(TeldeFen.updatePending);
    }

    @Test
    public void viewIntentOfAMissingFileShowsTheErrorWithRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created, and binding to its component is answered with a null binder.
        Robolectric.buildService(FPService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FPService.class), null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(music.getRoot(), "gone.wav"))).setClass(app, StartActivity.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, view).setup().get();
        TextView status = start.findViewById(ViewIds.loadingStatus);
        String failed = app.getString(StringResourceIds.startup_load_failed);
        // Polls up to 200 times, 20 ms apart, about 4 s in all, idling the main looper each time
        // so posted status updates reach the view.
        for (int i = 0; i < 200 && !failed.contentEquals(status.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(failed, status.getText().toString());
        // On failure no next activity is started, a dialog shows, and the loading flag is down.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(start.loading);
    }

    @Test
    public void permissionScreenGrantsAllFilesAccessAndTheMainScreenListsTheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = music.newFolder("music");
        MainMenuTest.wav(new File(root, "song.wav"), 100);
        PreferenceDefaults.setBoolean("prefDirectActivated", null);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies all-files access to this package through app ops.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Robolectric.buildService(FPService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FPService.class), null);
        // without the access the start read nothing in the folder (PlaybackState.loadFolder)
        FPService.currentFolder = root.getPath();
        FPService.folderMap = new LinkedHashMap();
        FPService.displayedFiles = null;
        ActivityController<TeldeFenActivity> main = Robolectric.buildActivity(TeldeFenActivity.class).setup();
        assertTrue(MainScreenTest.shownTitles(main.get()).isEmpty());

        // With no access, the main screen shows nothing and asks for access by starting the
        // permission screen.
        Intent ask = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(RequestDirectPermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // The main screen is paused and stopped, as it would be when the permission screen covers
        // it.
        main.pause().stop();
        Activity screen = Robolectric.buildActivity(RequestDirectPermissionsActivity.class, ask).setup().get();
        // The next button opens the system page for this package's all-files access and finishes
        // the permission screen.
        screen.findViewById(ViewIds.button_next).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
        assertEquals("package:com.teldefen", page.getDataString());
        // the system grants that access only to an app that declares it
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE));
        assertTrue(screen.isFinishing());

        // Once access is granted, restarting and resuming the main screen must list the folder's
        // track.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        main.restart().resume();
        MainScreenTest.waitFor(() -> MainScreenTest.shownTitles(main.get()).contains("song.wav"));
    }

    @Test
    public void restoreOnlyOnAFreshStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FPService.queue = new Vector<>();
        FPService.queue.add(new SongEntry(music.newFile("a.mp3"), false));
        FPService.saveState(app);

        // The second argument marks a fresh start. Only then is the saved queue restored;
        // otherwise the queue and folder stay null.
        PlaybackState fresh = PlaybackState.restoreSession(app, true, music.getRoot().getPath(), "", null, false, false, false);
        PlaybackState again = PlaybackState.restoreSession(app, false, music.getRoot().getPath(), "", null, false, false, false);

        assertEquals(1, fresh.queue.size());
        assertNull(again.queue);
        assertNull(again.folder);
    }

    @Test
    public void missingStartFolderFallsBackToTheRoots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A start folder that does not exist gives the root "/", with a LinkedHashMap as its
        // second part.
        PlaybackState state = PlaybackState.restoreSession(app, true, new File(music.getRoot(), "gone").getPath(), "", null, false, false, false);

        assertEquals("/", state.folder.resource);
        assertTrue(state.folder.secondary instanceof LinkedHashMap);
    }
}
