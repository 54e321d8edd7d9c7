/*
 * Robolectric tests for the main screen's toolbar menu. Each opens TeldeFenActivity through
 * MainScreenTest on a temporary music folder, clicks a menu item or key, and checks the started
 * screen, toast, dialog, preference or player state that follows. Tests that need sound write
 * silent WAV files and start the folder through TeldeFen.service with a fresh crossfade player.
 * They then poll with MainScreenTest.waitFor until the player reaches the expected state. The
 * static player, repeat mode, sort and sleep preferences are reset around each test.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import unnamed.PreferenceDefaults;
import unnamed.SongEntry;
import unnamed.ViewIds;

/** The main screen's toolbar menu and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * A new temporary folder for every test, removed afterwards, holds the music files.
     */
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    /**
     * Repeat mode starts at 0, so the repeat test can predict each step. The sort override is
     * cleared, direct mode is enabled and primary shared storage is present before any screen
     * opens.
     */
    @Before
    public void freshState() {
        PreferenceDefaults.setInt("prefDefFileSort", null);
        PreferenceDefaults.setBoolean("prefDirectActivated", true);
        ShadowEnvironment.addExternalDir("emulated");
        FPService.playSequence = 0;
    }

    /**
     * Playback is released through the MediaSessionTest helper and the static player is dropped,
     * so the next test creates its own. The sleep timer preference goes back to 0.
     */
    @After
    public void releasePlayer() {
        MediaSessionTest.releasePlayback();
        FPService.crossfadePlayer = null;
        PreferenceDefaults.setInt("prefSleepTimer", 0);
    }

    /**
     * Creates the "music" subfolder, which playing() later fills, so it must run before playing().
     */
    private TeldeFenActivity mainScreen() throws Exception {
        return MainScreenTest.openMainScreen(music.newFolder("music"));
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        TeldeFenActivity activity = mainScreen();
        shadowOf(activity).clickMenuItem(ViewIds.prefs);
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(ViewIds.equalizer);
        assertEquals(FPEqualizer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each click moves playSequence one step modulo 4 and toasts the mode's text. The first click
     * gives 1 with actionbar_repeat_all, and the fourth returns to 0 with
     * actionbar_repeat_regular.
     */
    @Test
    public void repeatCyclesThroughTheFourModes() throws Exception {
        TeldeFenActivity activity = mainScreen();
        String[] toasts = { "actionbar_repeat_all", "actionbar_repeat_one", "actionbar_repeat_stop", "actionbar_repeat_regular" };
        for (int i = 0; i < 4; i++) {
            shadowOf(activity).clickMenuItem(ViewIds.header_button_repeat);
            assertEquals((i + 1) % 4, FPService.playSequence);
            int text = activity.getResources().getIdentifier(toasts[i], "string", activity.getPackageName());
            assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void sortChoiceReordersTheList() throws Exception {
        File root = music.newFolder("music");
        String[] files = { "a.mp3", "b.mp3", "c.mp3" };
        // Modification times step back one minute per file: a at 1e12 ms, b 60 s earlier, c 120 s
        // earlier.
        for (int i = 0; i < files.length; i++) {
            File file = new File(root, files[i]);
            assertTrue(file.createNewFile());
            // c is the oldest
            assertTrue(file.setLastModified(1_000_000_000_000L - i * 60_000L));
        }
        TeldeFenActivity activity = MainScreenTest.openMainScreen(root);
        // Before any sort is chosen, the list shows the files in name order.
        assertEquals(List.of("a.mp3", "b.mp3", "c.mp3"), MainScreenTest.shownTitles(activity));

        shadowOf(activity).clickMenuItem(ViewIds.sort);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oldest first", dialog.getListView().getAdapter().getItem(2).toString());
        // Choice 2, "Oldest first", should reverse the list to c, b, a and store 2 as
        // prefDefFileSort. The reorder is awaited until c.mp3 heads the list, and only then is the
        // full order checked.
        shadowOf(dialog).clickOnItem(2);
        MainScreenTest.waitFor(() -> MainScreenTest.shownTitles(activity).get(0).equals("c.mp3"));
        assertEquals(List.of("c.mp3", "b.mp3", "a.mp3"), MainScreenTest.shownTitles(activity));
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).getInt("prefDefFileSort", 0));
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        TeldeFenActivity activity = mainScreen();
        // A 400 s track outlasts the 5-minute timer, so only the timer can stop it.
        File track = wav(new File(music.getRoot(), "long.wav"), 400_000);
        FPService.crossfadePlayer = FPService.createPlayer(activity);
        TeldeFen.service.playSong(new SongEntry(track, false));
        MainScreenTest.waitFor(() -> FPService.crossfadePlayer.playing);

        shadowOf(activity).clickMenuItem(ViewIds.sleep);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("5 minutes", dialog.getListView().getAdapter().getItem(1).toString());
        shadowOf(dialog).clickOnItem(1);
        // After 4 minutes on the main looper clock, playback must still run. A further 1 minute 2
        // seconds puts the clock just past the 5-minute mark, where it must have stopped and the
        // timer preference must be back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(FPService.crossfadePlayer.playing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(2));
        assertFalse(FPService.crossfadePlayer.playing);
        assertEquals(0, (int) PreferenceDefaults.getInt("prefSleepTimer"));
    }

    @Test
    public void whatsNewShowsOnceAfterAnUpgrade() throws Exception {
        File root = music.newFolder("music");
        // The first open records the installed versionCode (1 here) without showing a dialog.
        MainScreenTest.openMainScreen(root);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
        assertEquals(1, prefs.getInt("lastVersionCode", 0));

        String name = RuntimeEnvironment.getApplication().getPackageName();
        // Raising the package's versionCode to 2 makes the next open look like an upgrade. The
        // What's new dialog must show, and only its OK button stores the new code.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionCode = 2;
        MainScreenTest.openMainScreen(root);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(ViewIds.wn_message);
        assertTrue(message.getText().toString().startsWith("What's new"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        assertEquals(2, prefs.getInt("lastVersionCode", 0));

        // The dialog record is cleared so a dialog still remembered from the last open cannot pass
        // for a new one; a third open must show nothing.
        ShadowAlertDialog.reset();
        MainScreenTest.openMainScreen(root);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Tracks are written from the highest number down, so the loop ends with 01.wav in first. For
     * tracks = 2 it writes music/02.wav, then music/01.wav. The whole folder, the parent of first,
     * is then played.
     */
    private TeldeFenActivity playing(TeldeFenActivity activity, int tracks) throws Exception {
        File first = null;
        for (int i = tracks; i >= 1; i--) {
            first = wav(new File(music.getRoot(), "music/0" + i + ".wav"), 400_000);
        }
        FPService.crossfadePlayer = FPService.createPlayer(activity);
        TeldeFen.service.playSong(new SongEntry(first.getParentFile(), false));
        MainScreenTest.waitFor(() -> FPService.crossfadePlayer.playing);
        return activity;
    }

    @Test
    public void speedChoiceIsAppliedToThePlayer() throws Exception {
        TeldeFenActivity activity = playing(mainScreen(), 1);
        shadowOf(activity).clickMenuItem(ViewIds.speed);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 4 is 1.5x. The preference stores it as a percentage (150), and the test waits until
        // some engine slot's player reports speed 1.5.
        assertEquals("1.5x", dialog.getListView().getAdapter().getItem(4).toString());
        shadowOf(dialog).clickOnItem(4);
        assertEquals(150, (int) PreferenceDefaults.getInt("prefSpeed"));
        MainScreenTest.waitFor(() -> FPService.crossfadePlayer.playing && java.util.Arrays.stream(FPService.audioEngine.slots)
                .anyMatch(slot -> speedOf(slot.player) == 1.5f));
        PreferenceDefaults.setInt("prefSpeed", 100);
    }

    /** The player's speed, read on its own thread. */
    private static float speedOf(androidx.media3.exoplayer.ExoPlayer player) {
        // ExoPlayer must be read on its application looper. The read is posted there as a
        // FutureTask and awaited for up to 2 s. A timeout or error returns 0, which never matches,
        // so waitFor just keeps polling.
        java.util.concurrent.FutureTask<Float> speed = new java.util.concurrent.FutureTask<>(() -> player.getPlaybackParameters().speed);
        new android.os.Handler(player.getApplicationLooper()).post(speed);
        try {
            return speed.get(2, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void stopStartPausesThenResumes() throws Exception {
        TeldeFenActivity activity = playing(mainScreen(), 1);
        // The same item toggles: the first click must stop playback and the second must start it
        // again.
        shadowOf(activity).clickMenuItem(ViewIds.stopstart);
        MainScreenTest.waitFor(() -> !FPService.crossfadePlayer.playing);
        shadowOf(activity).clickMenuItem(ViewIds.stopstart);
        MainScreenTest.waitFor(() -> FPService.crossfadePlayer.playing);
    }

    @Test
    public void volumeKeysSkipWhenThePrefIsOn() throws Exception {
        // Two tracks are loaded so that a skip has somewhere to go.
        TeldeFenActivity activity = playing(mainScreen(), 2);
        String before = FPService.currentSong.path;
        // With the preference off, a volume-down then volume-up press must leave the current song
        // unchanged.
        PreferenceDefaults.setString("prefSkipByVolumeKey", "off");
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        MainScreenTest.idle();
        assertEquals(before, FPService.currentSong.path);
        PreferenceDefaults.setString("prefSkipByVolumeKey", "on");
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // With the preference on, the two presses are 300 ms apart on the main looper clock, and
        // the song must then change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        MainScreenTest.waitFor(() -> !FPService.currentSong.path.equals(before));
        PreferenceDefaults.setString("prefSkipByVolumeKey", null);
    }

    @Test
    public void exitStopsTheServiceAndCloses() throws Exception {
        // Exit must both finish the screen and send a stop for FPService.
        TeldeFenActivity activity = mainScreen();
        shadowOf(activity).clickMenuItem(ViewIds.exit);
        assertTrue(activity.isFinishing());
        assertEquals(FPService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void queueButtonCountsAndOpensTheQueue() throws Exception {
        TeldeFenActivity activity = mainScreen();
        // The queue is a static Vector. A single entry makes the button read "Queue: 1", and the
        // test puts back an empty queue at the end.
        FPService.queue = new java.util.Vector<>(List.of(new SongEntry("/x/a.mp3", "/x")));
        activity.updateQueueButton();
        TextView button = activity.findViewById(ViewIds.fab);
        assertEquals("Queue: 1", button.getText().toString());
        button.performClick();
        assertEquals(QueueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        FPService.queue = new java.util.Vector<>();
    }

    @Test
    public void batteryItemOpensTheOptimisationSettings() throws Exception {
        TeldeFenActivity activity = mainScreen();
        shadowOf(activity).clickMenuItem(ViewIds.battery);
        assertEquals(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void searchItemOpensTheSearch() throws Exception {
        TeldeFenActivity activity = mainScreen();
        // clickMenuItem returns true only when the item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(ViewIds.search));
        // the system search dialog (it hands the query to SearchResultsActivity, the default searchable)
        Object searchManager = org.robolectric.util.ReflectionHelpers.getField(activity, "mSearchManager");
        assertTrue(searchManager != null && org.robolectric.util.ReflectionHelpers.getField(searchManager, "mSearchDialog") != null);
    }

    /** A silent mono 8 kHz 16-bit WAV of the given length. */
    static File wav(File file, int ms) throws Exception {
        // 8000 samples per second of 2 bytes each is 16 bytes per millisecond, so 400_000 ms gives
        // 6,400,000 data bytes.
        int bytes = 16 * ms;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // RIFF sizes are little-endian while DataOutputStream writes big-endian, hence
            // reverseBytes. The RIFF size counts everything after its own 8-byte header, which is
            // 36 header bytes plus the data.
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.write(new byte[] { 16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, (byte) 0x80, 0x3e, 0, 0, 2, 0, 16, 0 });
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            // Zero-filled 16-bit samples are silence.
            out.write(new byte[bytes]);
        }
        return file;
    }
}
