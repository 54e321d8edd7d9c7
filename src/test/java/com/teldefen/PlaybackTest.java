/*
 * Tests of playback through FPService, CrossfadePlayer and AudioEngine using tone WAV files of
 * chosen lengths. setUp resets FPService's static queue, playlist, shuffle, repeat mode and
 * position, clears every preference, releases any engine left in the JVM and builds a service and
 * a fresh player; tearDown undoes the crossfade and gapless settings and calls
 * MediaSessionTest.releasePlayback. Each test starts a track or folder and then waits with pump,
 * which runs the main looper and moves the Robolectric clock on in 10 ms steps while the player
 * threads get short real sleeps. The cases cover moving to the next track in a folder, repeat
 * modes, shuffle, crossfade and gapless staging, seconds-skipping at the ends, the sleep timer
 * fade and the progress clock.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.AudioEngine;
import unnamed.CrossfadePlayer;
import unnamed.FadeInfo;
import unnamed.PreferenceBase;
import unnamed.PreferenceDefaults;
import unnamed.PrepareTask;
import unnamed.SongEntry;

/**
 * Playback through the app's own path: FPService, CrossfadePlayer and the two ExoPlayers of
 * AudioEngine, playing WAV files the test writes (Robolectric's AudioTrack takes the output).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private FPService service;
    private File album;

    @Before
    public void setUp() throws IOException {
        // These static fields survive between tests; playSequence 0 is the mode that findNextTrack
        // answers with null at the end of a folder.
        TeldeFen.isShuffle = false;
        FPService.playSequence = 0;
        FPService.queue = new Vector<>();
        FPService.playlist = new Vector();
        FPService.activeItemInFolder = -1;
        FPService.songPosition = 0;
        // Other test classes may leave settings and their engine behind in this JVM.
        for (Object preference : PreferenceDefaults.DEFAULTS.values()) {
            ((PreferenceBase) preference).clear();
        }
        if (FPService.audioEngine != null) {
            FPService.audioEngine.release();
            FPService.audioEngine = null;
        }
        // The same static marker of a staged next track that releasePlayback resets.
        CrossfadePlayer.preparedPlayer = 0;
        CrossfadePlayer.preparedSource = null;
        service = Robolectric.buildService(FPService.class).create().get();
        // A fresh player for each test, built on the application context after the service exists.
        FPService.crossfadePlayer = FPService.createPlayer(RuntimeEnvironment.getApplication());
        album = temp.newFolder("album");
    }

    @After
    public void tearDown() {
        // The crossfade test changes these two settings; they are put back whether it passed or
        // not.
        PreferenceDefaults.setInt("prefCrossFadeOffset", 0);
        PreferenceDefaults.setBoolean("prefGaplessEnable", false);
        // The end timer runs on real time: one left from this test would end the next test's track.
        MediaSessionTest.releasePlayback();
        FPService.crossfadePlayer = null;
    }

    /** Mono 16-bit PCM at 8 kHz, a quiet tone. */
    static File wav(File file, int ms) throws IOException {
        int rate = 8000;
        // 8000 samples a second: a 400 ms file is 3200 samples, 6400 data bytes. rate times ms
        // stays within int for the longest file here, 8000 times 180500 being 1444000000.
        int samples = rate * ms / 1000;
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, so every header field and sample is
            // byte-reversed into the little-endian order WAV uses.
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                // An amplitude of 3000 sits well inside the 16-bit range, which is what keeps the
                // tone quiet.
                out.writeShort(Short.reverseBytes((short) (Math.sin(i / 4.0) * 3000)));
            }
        }
        return file;
    }

    /** Lets the player threads, the clock and the main looper run until the condition holds. */
    static boolean pump(BooleanSupplier condition, int maxMs) throws InterruptedException {
        // The condition is checked after each idle and before the clock moves, so an already true
        // condition costs no time. maxMs counts test-clock milliseconds: 8000 allows 800 rounds.
        // The 3 ms real sleep lets the player threads run between clock steps.
        for (int t = 0; t < maxMs; t += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            Thread.sleep(3);
        }
        return false;
    }

    private AudioEngine engine() {
        return FPService.getAudioEngine(RuntimeEnvironment.getApplication());
    }

    private boolean playing(String path) {
        AudioEngine engine = engine();
        // Unlike MediaSessionTest.engineIsPlaying there is no null check; engine() fetches the
        // engine through FPService.getAudioEngine.
        return path.equals(engine.slots[engine.activeIndex].source) && engine.isPlaying((short) (engine.activeIndex + 1));
    }

    @Test
    public void progressClockShowsTheTotalInATracksLastSeconds() throws Exception {
        // 180500 ms is 3:00.5, and 178000 ms is within its last seconds.
        String path = wav(new File(album, "long.wav"), 180500).getPath();
        TeldeFenActivity activity = MainScreenTest.openMainScreen(album);
        AudioEngine engine = engine();
        // Preparing slot 0 directly loads the track without playing it, so the progress drawn
        // later depends only on resumePosition.
        engine.post(0, new PrepareTask(engine, 0, path, true));
        assertTrue(pump(() -> FPService.crossfadePlayer.getDuration() == 180500, 8000));
        FPService.resumePosition = 178000;
        List<String> drawn = new ArrayList<>();
        // A Canvas whose drawText only records the text, so the test can read what updateProgress
        // draws.
        TeldeFenActivity.progressCanvas = new Canvas(TeldeFen.coverBitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        TeldeFenActivity.uiHandler.removeMessages(TeldeFen.coverBitmap.getWidth());
        activity.updateProgress();
        MainScreenTest.idle();
        // the total, then the elapsed clock: 178 s of 180.5 s shows the whole 3:00
        assertEquals(List.of("3:00", "3:00"), drawn);
    }

    @Test
    public void folderPlaysItsSecondTrackAfterTheFirst() throws Exception {
        String first = wav(new File(album, "01.wav"), 400).getPath();
        String second = wav(new File(album, "02.wav"), 400).getPath();
        // The tracks whose sound reaches the audio output, in order, and how much of it.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        long[] bytes = new long[1];
        // The listener runs on each write to the audio output and notes the active slot's source,
        // adding it only when it differs from the last entry, so heard lists the tracks in the
        // order they were played with no repeats.
        ShadowAudioTrack.OnAudioDataWrittenListener output = (track, data, format) -> {
            AudioEngine engine = engine();
            String source = engine.slots[engine.activeIndex].source;
            if (heard.isEmpty() || !heard.get(heard.size() - 1).equals(source)) {
                heard.add(source);
            }
            bytes[0] += data.length;
        };
        ShadowAudioTrack.addAudioDataListener(output);
        try {
            // A SongEntry for a folder starts its first file at once: the current song is checked
            // before any pump.
            service.playSong(new SongEntry(album, false));
            assertEquals(first, FPService.currentSong.path);
            // 400 ms of 16-bit mono at 8 kHz is 6400 bytes a track.
            assertTrue(pump(() -> bytes[0] >= 12800 && second.equals(FPService.currentSong.path), 8000));
        } finally {
            // The listener list is static in ShadowAudioTrack, so it is removed even when the test
            // fails.
            ShadowAudioTrack.removeAudioDataListener(output);
        }
        assertEquals(List.of(first, second), heard);
        // Index 1 is the second file of the folder, counted from 0.
        assertEquals(1, FPService.activeItemInFolder);
    }

    @Test
    public void repeatModesAtTheEndOfTheFolder() throws Exception {
        String first = wav(new File(album, "01.wav"), 400).getPath();
        String second = wav(new File(album, "02.wav"), 400).getPath();
        service.playSong(new SongEntry(album, false));
        // The state is set as though the last of the two tracks is playing.
        FPService.activeItemInFolder = 1;
        FPService.currentSong = new SongEntry(second, false);

        FPService.playSequence = 0;
        // Mode 0 stops at the folder's end; mode 1 wraps to the first file.
        assertNull(FPService.findNextTrack(second, false));
        FPService.playSequence = 1;
        assertEquals(first, FPService.findNextTrack(second, true).path);

        // Repeat one starts the same track again; stop-after-track ends playback there.
        FPService.playSequence = 2;
        service.processNextSong(false);
        assertEquals(second, FPService.currentSong.path);
        assertTrue(pump(() -> playing(second), 8000));
        FPService.playSequence = 3;
        service.processNextSong(false);
        assertEquals(second, FPService.currentSong.path);
        // Mode 3 keeps the same track as current song but leaves the player stopped.
        assertFalse(FPService.crossfadePlayer.playing);
    }

    @Test
    public void shuffledFolderPlaysEveryTrackOnce() throws Exception {
        List<String> tracks = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Six 100 ms files named 01 to 06, listed in name order.
            tracks.add(wav(new File(album, "0" + i + ".wav"), 100).getPath());
        }
        TeldeFen.isShuffle = true;
        service.playSong(new SongEntry(album, false));

        List<String> order = new ArrayList<>(FPService.playlist);
        // Sorted, the shuffled playlist must equal the file list: each track appears once and none
        // is lost or doubled.
        Collections.sort(order);
        assertEquals(tracks, order);
        // The unshuffled list keeps the folder's own order.
        assertEquals(tracks, new ArrayList<>(FPService.unshuffledItems));
    }

    @Test
    public void crossfadeStagesTheNextTrackOnTheOtherPlayerGaplessQueuesItOnTheSame() throws Exception {
        String first = wav(new File(album, "01.wav"), 12000).getPath();
        String second = wav(new File(album, "02.wav"), 400).getPath();

        // The fade point of a 12 s track, loaded on player 1 without playing: a 5 s crossfade
        // starts 5 s before the end; an 8 s one needs 16 s, so it is the final fade, 7 s before
        // the end.
        CrossfadePlayer player = FPService.crossfadePlayer;
        AudioEngine engine = engine();
        engine.post(0, new PrepareTask(engine, 0, first, true));
        assertTrue(pump(() -> player.getDuration() == 12000, 8000));
        PreferenceDefaults.setInt("prefCrossFadeOffset", 5000);
        // A 5000 ms offset on a 12000 ms track gives a delay of 12000 - 5000 = 7000 ms and no
        // final fade.
        FadeInfo fade = player.computeFadeInfo(0);
        assertFalse(fade.finalFade);
        assertEquals(7000, fade.delay);
        PreferenceDefaults.setInt("prefCrossFadeOffset", 8000);
        fade = player.computeFadeInfo(0);
        assertTrue(fade.finalFade);
        assertEquals(5000, fade.delay);

        // With crossfade the successor waits on the other player.
        FPService.crossfadePlayer = FPService.createPlayer(RuntimeEnvironment.getApplication());
        service.playSong(new SongEntry(album, false));
        assertTrue(pump(() -> second.equals(CrossfadePlayer.preparedSource), 8000));
        assertEquals(2, CrossfadePlayer.preparedPlayer);

        // Playback stops before switching to gapless; the prepared marker and player are reset so
        // the next check sees only what the gapless path stages.
        service.stopPlayback(true);
        PreferenceDefaults.setInt("prefCrossFadeOffset", 0);
        PreferenceDefaults.setBoolean("prefGaplessEnable", true);
        CrossfadePlayer.preparedPlayer = 0;
        CrossfadePlayer.preparedSource = null;
        FPService.crossfadePlayer = FPService.createPlayer(RuntimeEnvironment.getApplication());
        service.playSong(new SongEntry(album, false));
        int slot = engine().activeIndex;
        // With gapless, the second file is queued as another media item on the same ExoPlayer, so
        // its item count reaches 2. The count is read through engine.call on that slot.
        assertTrue(pump(() -> (Integer) engine().call(slot, () -> engine().slots[slot].player.getMediaItemCount()) == 2, 8000));
        assertEquals(FPService.crossfadePlayer.playerIndex, CrossfadePlayer.preparedPlayer);
    }

    @Test
    public void skipBySecondsStopsAtTheEnds() throws Exception {
        String track = wav(new File(album, "01.wav"), 5000).getPath();
        // A 5000 ms track is played and then paused, so the position moves only through the skips.
        service.playSong(new SongEntry(track, false));
        CrossfadePlayer player = FPService.crossfadePlayer;
        assertTrue(pump(() -> player.getOriginalDuration() == 5000, 8000));
        service.pause();
        PreferenceDefaults.setInt("prefSkipSeconds", 15);

        // A 15 s skip on a 5000 ms track lands at 4000 ms, 1000 ms short of the end, and skipping
        // back 15 s from there stops at 0.
        FPService.skipForward();
        assertEquals(4000, FPService.songPosition);
        FPService.skipBackward();
        assertEquals(0, FPService.songPosition);
    }

    /** The last 30 s of the sleep timer fade the player out, one step a second, then it stops. */
    @Test
    @Config(shadows = PacedAudioTrack.class)
    public void sleepTimerFadesOutAndStops() throws Exception {
        // A 120 s track so it is still playing after the 61 s of clock the test moves on;
        // PacedAudioTrack keeps playback paced to that clock.
        String track = wav(new File(album, "01.wav"), 120000).getPath();
        service.playSong(new SongEntry(track, false));
        assertTrue(pump(() -> playing(track), 8000));
        AudioEngine engine = engine();
        int slot = engine.activeIndex;
        PreferenceDefaults.setInt("prefSleepTimer", 1);
        service.setSleepTimer(1, null);

        // idleFor moves the clock and runs the main looper's timer ticks; at 29 s no fade step has
        // lowered the volume yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(1f, (Float) engine.call(slot, () -> engine.slots[slot].balance.left), 0.001f);
        // Tick 15 of 30: 45 % of the volume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(0.45f, (Float) engine.call(slot, () -> engine.slots[slot].balance.left), 0.001f);
        // Halfway through the fade the player is still playing.
        assertTrue(FPService.crossfadePlayer.playing);

        // After 61 s in all the timer has run out: playback stops, the sleep setting returns to 0
        // and the slot's volume is put back to full.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(FPService.crossfadePlayer.playing);
        assertFalse((Boolean) engine.call(slot, () -> engine.slots[slot].player.isPlaying()));
        assertEquals(0, (int) PreferenceDefaults.getInt("prefSleepTimer"));
        assertEquals(1f, (Float) engine.call(slot, () -> engine.slots[slot].balance.left), 0.001f);
    }
}
