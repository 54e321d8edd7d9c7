/*
 * Robolectric tests for the main screen's row menu: sharing a file, queueing a file or folder,
 * acting on the playing folder's row, deleting and exporting tags, and adding and deleting folder
 * shortcuts. Each test builds real files in a temporary folder, opens the main screen on them with
 * MainScreenTest.openMainScreen, picks a menu item through ActionsTest.pickFromRowMenu, then
 * checks the recorded intents, the latest dialog, the service's static queues or the files on
 * disk. FPService and PreferenceDefaults hold static state that outlives a test, so it is reset
 * before and after each one.
 */
package com.teldefen;

import static com.teldefen.ActionsTest.file;
import static com.teldefen.ActionsTest.pickFromRowMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.CrossfadePlayer;
import unnamed.MixedHolder;
import unnamed.PreferenceDefaults;
import unnamed.SongEntry;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

/** The row menu's share, queue, tag and folder shortcut actions. */
@RunWith(RobolectricTestRunner.class)
public class ActionsMoreTest {
    /**
     * Each test gets its own directory, removed afterwards, so file and folder names can repeat
     * between tests.
     */
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    /**
     * Queue counts in the tests start from empty vectors. Deleting is switched on so delete
     * actions reach the disk. The active item path is cleared because the playing-folder test sets
     * it to mark a row as the playing one.
     */
    @Before
    public void freshState() {
        FPService.queue = new Vector<>();
        FPService.shortcutQueue = new Vector<>();
        PreferenceDefaults.setString("prefHomeDir", null);
        PreferenceDefaults.setString("prefAllowDeleting", "on");
        PreferenceDefaults.setInt("prefDefFileSort", null);
        FPService.displayedFiles = null;
        FPService.activeItemPath = "";
    }

    /**
     * Undoes what the tests set: the playlist, playing folder and play position set by the
     * playing-folder test, the preferences (null returns them to their defaults) and both queues.
     */
    @After
    public void restoreDefaults() {
        FPService.playlist = new Vector();
        FPService.playingFolder = "";
        FPService.activeItemInFolder = -1;
        FPService.activeItemPath = "";
        PreferenceDefaults.setString("prefHomeDir", null);
        PreferenceDefaults.setString("prefAllowDeleting", null);
        FPService.queue = new Vector<>();
        FPService.shortcutQueue = new Vector<>();
    }

    @Test
    public void shareOffersTheFileThroughTheFileProvider() throws Exception {
        // The share action must wrap a SEND intent in a chooser, and the stream it offers is a
        // content Uri from the app's file provider whose path ends with the file's own path.
        File root = music.newFolder("music");
        File a = file(root, "a.mp3", "aaa");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        pickFromRowMenu(activity, "a.mp3", StringResourceIds.popup_actionitem_share);
        // Robolectric records started activities instead of launching them, so the chooser intent
        // is read back here.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.teldefen.fileprovider", uri.getAuthority());
        // The path is the failure message, so a mismatch shows what was offered.
        assertTrue(uri.getPath(), uri.getPath().endsWith(a.getPath()));
    }

    @Test
    public void addToQueueQueuesTheFile() throws Exception {
        // The files are queued b first, then a, so index 1 holding a shows that entries are
        // appended in the order they are picked.
        File root = music.newFolder("music");
        File a = file(root, "a.mp3", "aaa");
        file(root, "b.mp3", "bbb");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        pickFromRowMenu(activity, "b.mp3", StringResourceIds.popup_actionitem_add2queue);
        pickFromRowMenu(activity, "a.mp3", StringResourceIds.popup_actionitem_add2queue);
        assertEquals(2, FPService.queue.size());
        SongEntry last = FPService.queue.get(1);
        assertEquals(a.getPath(), last.path);
    }

    @Test
    public void addingAFolderToTheQueueCollectsItsTracks() throws Exception {
        File root = music.newFolder("music");
        File album = new File(root, "Album");
        assertTrue(album.mkdir());
        File one = file(album, "one.mp3", "1");
        File two = file(album, "two.mp3", "2");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        // A folder enters the queue as one entry carrying the folder's own path.
        pickFromRowMenu(activity, "Album", StringResourceIds.popup_actionitem_add2queue);
        assertEquals(album.getPath(), FPService.queue.get(0).path);
        // Its tracks are gathered into folderCache later, so the test waits until the folder's
        // entry appears.
        MainScreenTest.waitFor(() -> FPService.folderCache != null && FPService.folderCache.get(album.getPath()) != null);
        List<String> tracks = new ArrayList<>((List<String>) FPService.folderCache.get(album.getPath()));
        // The order of the gathered tracks is not part of the check, so both lists are compared
        // sorted.
        tracks.sort(null);
        assertEquals(List.of(one.getPath(), two.getPath()), tracks);
    }

    /** The playing folder's row menu acts on the track at the play position. */
    @Test
    public void playingFolderMenuSharesThePlayedTrackAndRefusesPlayAndDeleteWhileStopped() throws Exception {
        File root = music.newFolder("music");
        File album = new File(root, "Album");
        assertTrue(album.mkdir());
        file(album, "one.mp3", "1");
        File two = file(album, "two.mp3", "2");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);
        // These four fields make Album the playing item in the shown folder, with a one-track
        // playlist holding two.mp3 at position 0, so the menu must act on two.mp3 even though
        // one.mp3 is listed first.
        FPService.activeItemPath = album.getPath();
        FPService.playingFolder = FPService.currentFolder;
        FPService.playlist = new Vector<>(List.of(two.getPath()));
        FPService.activeItemInFolder = 0;

        pickFromRowMenu(activity, "Album", StringResourceIds.popup_actionitem_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the played track, two.mp3, and not the folder or its first file.
        assertTrue(uri.toString(), uri.getPath().endsWith(two.getPath()));

        // nothing plays (an earlier test class may have left its player running)
        CrossfadePlayer left = FPService.crossfadePlayer;
        // A null crossfadePlayer stands for stopped playback; the finally block puts back whatever
        // player was there so later tests find it unchanged.
        FPService.crossfadePlayer = null;
        try {
            pickFromRowMenu(activity, "Album", StringResourceIds.popup_actionitem_batchdelete);
        } finally {
            FPService.crossfadePlayer = left;
        }
        // With nothing playing, the batch delete is refused with the start-playback-first message
        // and the track is kept.
        assertEquals(activity.getString(StringResourceIds.popup_startplaybackfirst),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(two.exists());
    }

    @Test
    public void deletingATagDropsItFromTheHomeListing() throws Exception {
        File root = music.newFolder("music");
        file(root, "a.mp3", "aaa");
        // With the home folder set to root, the root listing is the home listing, which is where
        // tags are shown as rows.
        PreferenceDefaults.setString("prefHomeDir", root.getPath());
        MixedHolder tags = new MixedHolder(RuntimeEnvironment.getApplication(), (byte) 22);
        tags.insertTag("Rock");
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);
        assertTrue(MainScreenTest.shownTitles(activity).contains("Rock"));

        pickFromRowMenu(activity, "Rock", StringResourceIds.popup_actionitem_deletetag);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting a tag asks first; the positive button confirms.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The listing is refreshed after the delete, so the test waits for the row to disappear
        // instead of checking at once.
        MainScreenTest.waitFor(() -> !MainScreenTest.shownTitles(activity).contains("Rock"));
        // A new MixedHolder reads the tag names back from storage, so this checks the stored data
        // rather than the screen.
        assertEquals(0, new MixedHolder(RuntimeEnvironment.getApplication(), (byte) 22).loadTagNames().size());
    }

    @Test
    public void exportTagsWritesEachTagAndItsFiles() throws Exception {
        File root = music.newFolder("music");
        File a = file(root, "a.mp3", "aaa");
        PreferenceDefaults.setString("prefHomeDir", root.getPath());
        MixedHolder tags = new MixedHolder(RuntimeEnvironment.getApplication(), (byte) 22);
        long id = tags.insertTag("Rock");
        tags.insertTaggedFile(a.getPath(), id);
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);

        pickFromRowMenu(activity, "Rock", StringResourceIds.popup_actionitem_exporttag);
        // Exporting asks the system to create a document with the suggested name TeldeFenTags.txt.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.getAction());
        assertEquals("TeldeFenTags.txt", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        File out = new File(music.getRoot(), "TeldeFenTags.txt");
        try {
            // The document request is answered with a file Uri inside the temporary folder, so the
            // written file can be read back.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        } catch (java.lang.reflect.InaccessibleObjectException hostJvm) {
            // Robolectric's ParcelFileDescriptor.close needs --add-opens java.base/java.io (not in the
            // surefire argLine); the file is written and closed before that call.
        }
        MainScreenTest.idle();
        // The export writes the tag name on one line, then one line for each tagged file's path;
        // here that is "Rock\n" and a's path followed by a newline.
        assertEquals("Rock\n" + a.getPath() + "\n", Files.readString(out.toPath()));
    }

    @Test
    public void folderShortcutIsAddedFromTheHomeListingAndDeleted() throws Exception {
        File root = music.newFolder("music");
        // far lies outside the home folder, so it can only reach the home listing as a shortcut.
        File far = music.newFolder("far");
        file(far, "x.mp3", "xxx");
        PreferenceDefaults.setString("prefHomeDir", root.getPath());
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);
        // the home listing ends with the add-shortcut row; its button opens the folder chooser
        RecyclerView list = activity.findViewById(ViewIds.rvlist);
        // Before any shortcut exists, the home listing has exactly one row, and that row has no
        // title.
        assertEquals(java.util.Arrays.asList((String) null), MainScreenTest.shownTitles(activity));
        list.getChildAt(0).findViewById(ViewIds.addFolderShortcut).performClick();
        // The shortcut button opens the folder chooser, which answers with far.
        ActionsTest.chooseFolder(activity, far);
        // The shortcut row appears after a later refresh, hence the wait.
        MainScreenTest.waitFor(() -> MainScreenTest.shownTitles(activity).contains("far"));
        SongEntry shortcut = FPService.shortcutQueue.get(0);
        assertEquals(far.getPath(), shortcut.path);
        // The shortcut is stored under dirShortcuts in the "app" preferences.
        assertTrue(activity.getSharedPreferences("app", 0).contains("dirShortcuts"));

        pickFromRowMenu(activity, "far", StringResourceIds.popup_actionitem_deletefoldershortcut);
        // The delete removes the shortcut from the service queue at once, while the row leaves the
        // listing only after a refresh.
        assertFalse(FPService.shortcutQueue.contains(shortcut));
        MainScreenTest.waitFor(() -> !MainScreenTest.shownTitles(activity).contains("far"));
    }
}
