/*
 * Plays generated WAV tracks from the main screen's rows and checks what follows under each repeat
 * mode, with the queue, with shuffle and with gapless playback. setUp resets the static FPService
 * fields, shuffle and the player, so every test starts with an empty queue and no current song. It
 * also writes two 1 s tracks, t1 and t2, into one album folder, and tests add more where needed.
 * Progress is read by polling the engine with PlaybackTest.pump for up to 8 s.
 */
package com.teldefen;

import static com.teldefen.MediaSessionTest.engineIsPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AudioEngine;
import unnamed.PreferenceDefaults;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

/** A track played from its row goes on as the repeat mode says. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class RepeatTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    private File album;
    private String first;
    private String second;

    @Before
    public void setUp() throws Exception {
        MediaSessionTest.releasePlayback();
        FPService.crossfadePlayer = null;
        FPService.queue = new Vector<>();
        FPService.currentSong = null;
        FPService.activeItemPath = "";
        FPService.activeItemInFolder = -1;
        FPService.playSequence = 0;
        TeldeFen.isShuffle = false;
        // Shuffle is turned off both as a flag and as the stored popup choice.
        PreferenceDefaults.setString("prefShufflePopup", "NoShuffle");
        album = music.newFolder("album");
        first = PlaybackTest.wav(new File(album, "t1.wav"), 1000).getPath();
        second = PlaybackTest.wav(new File(album, "t2.wav"), 1000).getPath();
    }

    @After
    public void tearDown() {
        MediaSessionTest.releasePlayback();
        FPService.crossfadePlayer = null;
        FPService.playSequence = 0;
        PreferenceDefaults.setString("prefShufflePopup", null);
        PreferenceDefaults.setBoolean("prefGaplessEnable", false);
    }

    private static boolean playing() {
        return FPService.crossfadePlayer.playing;
    }

    private TeldeFenActivity play(String row) {
        // Each call opens a new main screen on the album and taps the row's icon, which starts
        // that track.
        TeldeFenActivity activity = MainScreenTest.openMainScreen(album);
        MainScreenTest.rowOf(activity, row).findViewById(ViewIds.icon).performClick();
        return activity;
    }

    @Test
    public void trackPlayedFromItsRowGoesOnToTheQueuedTrackThenTheNextThenStops() throws Exception {
        String third = PlaybackTest.wav(new File(album, "t3.wav"), 1000).getPath();
        TeldeFenActivity activity = play("t1.wav");
        assertTrue(PlaybackTest.pump(() -> engineIsPlaying(first), 8000));
        // t3 is queued while t1 plays, so it must come straight after t1, ahead of t2.
        ActionsTest.pickFromRowMenu(activity, "t3.wav", StringResourceIds.popup_actionitem_add2queue);

        assertTrue(PlaybackTest.pump(() -> engineIsPlaying(third), 8000));
        assertTrue(PlaybackTest.pump(() -> engineIsPlaying(second), 8000));
        // the listing goes on after t2 with t3, the last
        assertTrue(PlaybackTest.pump(() -> !playing(), 8000));
        // t3 thus plays twice, once from the queue and once as the listing's last track, and it is
        // still the current song when playback stops.
        assertEquals(third, FPService.currentSong.path);
    }

    @Test
    public void repeatButtonWrapsRepeatsTheTrackAndStopsAfterIt() throws Exception {
        TeldeFenActivity activity = play("t2.wav");
        // The repeat button steps through modes. The first click makes the folder wrap, so after
        // t2, the last track, t1 follows.
        shadowOf(activity).clickMenuItem(ViewIds.header_button_repeat);
        assertTrue(PlaybackTest.pump(() -> engineIsPlaying(first), 8000));

        shadowOf(activity).clickMenuItem(ViewIds.header_button_repeat);
        // the 1 s track plays on past its end, again and again
        assertFalse(PlaybackTest.pump(() -> engineIsPlaying(second) || !playing(), 2500));
        assertEquals(first, FPService.currentSong.path);

        shadowOf(activity).clickMenuItem(ViewIds.header_button_repeat);
        // A third click stops after the current track, so t1 ends and nothing follows it.
        assertTrue(PlaybackTest.pump(() -> !playing(), 8000));
        assertEquals(first, FPService.currentSong.path);
    }

    @Test
    public void shuffleButtonKeepsThePlayingQueueWhileAnotherFolderIsShown() throws Exception {
        // 30 s long, so it is still playing while the other folder is opened and shuffle is
        // switched on.
        String longer = PlaybackTest.wav(new File(album, "t0.wav"), 30000).getPath();
        File other = music.newFolder("other");
        PlaybackTest.wav(new File(other, "o1.wav"), 1000);
        TeldeFenActivity activity = play("t0.wav");
        activity.openDirectory(other.getPath(), false);
        MainScreenTest.waitFor(() -> MainScreenTest.shownTitles(activity).contains("o1.wav"));

        shadowOf(activity).clickMenuItem(ViewIds.header_button_shuffle);
        assertTrue(TeldeFen.isShuffle);
        // The shuffled set holds the album's three tracks, which make up the playing queue, and
        // not o1 from the folder on screen.
        assertEquals(Set.of(longer, first, second), FPService.afPlaylist.keySet());
    }

    @Test
    public void playAfterTheFoldersEndOrAStopAfterTheTrackPlaysThatTrackAgainFromItsStart() throws Exception {
        TeldeFenActivity activity = play("t2.wav");
        for (int round = 0; round < 2; round++) {
            // In round 0, t2, the album's last track, ends and playback stops at the folder's end.
            // In round 1 it stops after the track, under the mode the three clicks set.
            assertTrue(PlaybackTest.pump(() -> !playing(), 8000));
            if (round == 1) {
                assertEquals(3, FPService.playSequence);
            }
            // The play control then starts the same track anew, and the position window below
            // tells a fresh start from a resume at the end.
            shadowOf(activity).clickMenuItem(ViewIds.stopstart);
            // well inside the 1 s track, not at its end
            assertTrue(PlaybackTest.pump(() -> engineIsPlaying(second)
                    && FPService.crossfadePlayer.getCurrentPosition() > 200
                    && FPService.crossfadePlayer.getCurrentPosition() < 800, 8000));
            // Three clicks, only in round 0, step the mode round to stop-after-track, as in the
            // repeat test above.
            for (int click = 0; click < 3 && round == 0; click++) {
                shadowOf(activity).clickMenuItem(ViewIds.header_button_repeat);
            }
        }
    }

    @Test
    public void gaplessFolderGoesOnToItsSecondTrackOnTheSamePlayerToTheEnd() throws Exception {
        PreferenceDefaults.setBoolean("prefGaplessEnable", true);
        TeldeFenActivity activity = MainScreenTest.openMainScreen(music.getRoot());
        MainScreenTest.rowOf(activity, "album").findViewById(ViewIds.icon).performClick();
        assertTrue(PlaybackTest.pump(() -> engineIsPlaying(second), 8000));
        assertEquals(second, FPService.currentSong.path);
        // Index 1 is t2, the folder's second item, and activeItemPath names the folder rather than
        // the track.
        assertEquals(1, FPService.activeItemInFolder);
        assertEquals(album.getPath(), FPService.activeItemPath);
        AudioEngine engine = FPService.audioEngine;
        int slot = engine.activeIndex;
        // the player went on to its second item: nothing loaded the track afresh
        assertEquals(1, (int) (Integer) engine.call(slot, () -> engine.slots[slot].player.getCurrentMediaItemIndex()));
        assertTrue(PlaybackTest.pump(() -> !playing(), 8000));
    }

    @Test
    public void gaplessQueuedTrackPlaysOnceThenTheListingGoesOn() throws Exception {
        String third = PlaybackTest.wav(new File(album, "t3.wav"), 1000).getPath();
        PreferenceDefaults.setBoolean("prefGaplessEnable", true);
        TeldeFenActivity activity = MainScreenTest.openMainScreen(album);
        ActionsTest.pickFromRowMenu(activity, "t3.wav", StringResourceIds.popup_actionitem_add2queue);
        MainScreenTest.rowOf(activity, "t1.wav").findViewById(ViewIds.icon).performClick();

        assertTrue(PlaybackTest.pump(() -> engineIsPlaying(third), 8000));
        // Once t3 is playing it has left the queue, so it plays only once.
        assertTrue(FPService.queue.isEmpty());
        assertTrue(PlaybackTest.pump(() -> engineIsPlaying(second), 8000));
        // Here activeItemPath holds the track's path, whereas in the gapless folder run above it
        // holds the folder's.
        assertEquals(second, FPService.activeItemPath);
    }
}
