/*
 * Robolectric tests that drive FPService's media session callback, its foreground notification and
 * its media browser with silent WAV files, checking that the audio engine starts and stops and
 * what metadata the session carries. PacedAudioTrack is installed for the whole class, so output
 * plays at its sample rate on the test clock and a 20 s file is still playing when checked. The
 * session's metadata is read from private fields by reflection and handed to the controller by
 * hand, since Robolectric does not pass it on. FPService keeps its player, engine and
 * prepared-track marker in static fields, so releasePlayback runs before and after each test;
 * PlaybackTest reuses it and pump.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.session.MediaController;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.media.ResultProbe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.AudioEngine;
import unnamed.CrossfadePlayer;
import unnamed.TeldeFenSessionCallback;

/** Media session, notification and media browser of FPService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class MediaSessionTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept so tearDown can destroy the service that setUp created.
     */
    private ServiceController<FPService> controller;
    private FPService service;

    /** A silent 16-bit mono WAV of 20 s (longer than any wait here, so it is still playing when checked). */
    static File writeWav(File file) throws IOException {
        // 8000 samples a second for 20 s is 160000 samples of 2 bytes, 320000 data bytes after a
        // 44-byte header. The header is written little-endian as WAV requires: PCM format 1, one
        // channel, 8000 Hz, 16000 bytes a second, 2-byte frames, 16 bits. The buffer starts
        // zeroed, so every sample is silence.
        int samples = 8000 * 20;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** The metadata the app last gave its session. */
    static MediaMetadataCompat sessionMetadata() {
        try {
            // mImpl holds the session's implementation object; mMetadata is declared on the
            // topmost superclass below Object, so the loop climbs to it. Any reflection failure
            // becomes an AssertionError that fails the test.
            Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
            impl.setAccessible(true);
            Class<?> type = impl.get(FPService.mediaSession).getClass();
            while (type.getSuperclass() != Object.class) type = type.getSuperclass();
            Field metadata = type.getDeclaredField("mMetadata");
            metadata.setAccessible(true);
            return (MediaMetadataCompat) metadata.get(impl.get(FPService.mediaSession));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Robolectric's MediaController does not hear its session: hand it the session's metadata as the system does. */
    static void relayMetadata() {
        // getMediaMetadata converts to the framework type. setMetadata makes the controller report
        // it, and executeOnMetadataChanged runs the callbacks registered on the controller, as the
        // system would after the session changes.
        MediaMetadata sent = (MediaMetadata) sessionMetadata().getMediaMetadata();
        MediaController controller = (MediaController) ((MediaControllerCompat) FPService.controllerHolder.first).getMediaController();
        shadowOf(controller).setMetadata(sent);
        shadowOf(controller).executeOnMetadataChanged(sent);
    }

    /** Lets the player threads, the clock and the main looper run until the condition holds. */
    static boolean pump(BooleanSupplier condition) throws InterruptedException {
        // At most 8000 ms of test clock, in 10 ms steps.
        return PlaybackTest.pump(condition, 8000);
    }

    /** The audio engine's active player is playing path. */
    static boolean engineIsPlaying(String path) {
        // Before anything has played the engine is null and this is false. activeIndex counts from
        // 0, while isPlaying takes the player number counted from 1.
        AudioEngine engine = FPService.audioEngine;
        return engine != null && path.equals(engine.slots[engine.activeIndex].source)
                && engine.isPlaying((short) (engine.activeIndex + 1));
    }

    /** Stops the real-time timers and the engine a test leaves, as the next test in this JVM needs. */
    static void releasePlayback() {
        // The player is null when no test built one, so its timers are cancelled only when it
        // exists.
        if (FPService.crossfadePlayer != null) {
            FPService.crossfadePlayer.cancelEndTimers();
            FPService.crossfadePlayer.cancelPendingTasks();
        }
        if (FPService.audioEngine != null) {
            // The engine is released and cleared so the next test does not get this one's players.
            FPService.audioEngine.release();
            FPService.audioEngine = null;
        }
        // The static marker of a staged next track is reset, so no test sees a successor another
        // test prepared.
        CrossfadePlayer.preparedPlayer = 0;
        CrossfadePlayer.preparedSource = null;
    }

    @Before
    public void setUp() {
        // Leftovers of another test class are stopped before a new service is built.
        releasePlayback();
        // A player left by another test would not be the listener of the engine made anew.
        FPService.crossfadePlayer = null;
        // A service another test class left running in this JVM would keep its notification flag.
        MediaNotificationManager.started = false;
        // create() runs the service's onCreate.
        controller = Robolectric.buildService(FPService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        releasePlayback();
        // Playback is stopped first, then destroy() runs the service's onDestroy.
        controller.destroy();
    }

    @Test
    public void sessionPauseStopsPlayback() throws Exception {
        File track = writeWav(new File(tmp.newFolder("music"), "a.wav"));
        TeldeFenSessionCallback callback = service.sessionCallback;
        // The file path serves as media id; pump lets the player start on the test clock.
        callback.onPlayFromMediaId(track.getPath(), null);
        assertTrue(pump(() -> engineIsPlaying(track.getPath())));
        callback.onPause();
        // No pump follows the pause, so the engine and the player flag must both change before
        // onPause returns.
        assertFalse(engineIsPlaying(track.getPath()));
        assertFalse(FPService.crossfadePlayer.playing);
    }

    @Test
    public void notificationShowsTrackAndPauses() throws Exception {
        // No tags are set for this file, so the expected title is its file name.
        File track = writeWav(new File(tmp.newFolder("music"), "Song.wav"));
        service.sessionCallback.onPlayFromMediaId(track.getPath(), null);
        relayMetadata();
        shadowOf(Looper.getMainLooper()).idle();
        // The foreground notification as the session's later states repost it under the same id.
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Song.wav", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // While playing, the second action is the pause button; its pending intent carries a media
        // pause key event.
        Notification.Action pause = notification.actions[1];
        assertEquals("Pause", pause.title.toString());
        Intent button = shadowOf(pause.actionIntent).getSavedIntent();
        KeyEvent key = button.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, key.getKeyCode());
        // The session hands the pause key to its callback.
        service.sessionCallback.onPause();
        assertFalse(engineIsPlaying(track.getPath()));
    }

    @Test
    public void browserListsFolderAndPlaysFromIt() throws Exception {
        File folder = tmp.newFolder("album");
        File track = writeWav(new File(folder, "one.wav"));
        new File(folder, "sub").mkdir();
        ResultProbe<List<MediaBrowserCompat.MediaItem>> result = new ResultProbe<>();
        // The folder path is the parent id, and the result is sent later from another thread, so
        // the loop sleeps and idles for up to 100 rounds of 50 ms, about 5 s.
        service.onLoadChildren(folder.getPath(), result);
        for (int i = 0; i < 100 && result.sent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MediaBrowserCompat.MediaItem playable = null;
        boolean browsable = false;
        for (MediaBrowserCompat.MediaItem item : result.sent) {
            // The WAV file is the playable item, with its path as media id; the subfolder must
            // appear as browsable.
            if (item.isPlayable()) playable = item;
            if (item.isBrowsable() && item.getMediaId().endsWith("sub")) browsable = true;
        }
        assertTrue(browsable);
        assertEquals(track.getPath(), playable.getMediaId());
        // Playing the id the browser gave must make that file the current song.
        service.sessionCallback.onPlayFromMediaId(playable.getMediaId(), null);
        assertTrue(pump(() -> engineIsPlaying(track.getPath())));
        assertEquals(track.getPath(), FPService.currentSong.path);
    }

    @Test
    public void metadataCarriesTheTagsAndTheDuration() throws Exception {
        String track = writeWav(new File(tmp.newFolder("music"), "a.wav")).getPath();
        // The shadow retriever returns these tags for this path, standing in for tags read from
        // the file.
        ShadowMediaMetadataRetriever.addMetadata(track, MediaMetadataRetriever.METADATA_KEY_TITLE, "Title");
        ShadowMediaMetadataRetriever.addMetadata(track, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist");
        ShadowMediaMetadataRetriever.addMetadata(track, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(track, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Album");
        service.sessionCallback.onPlayFromMediaId(track, null);
        // the 20 s track's length, once the player knows it
        assertTrue(pump(() -> sessionMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION) == 20000));
        // The tags are checked only once the duration is in, so they come from the same metadata.
        MediaMetadataCompat sent = sessionMetadata();
        assertEquals("Title", sent.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Artist", sent.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals("Band", sent.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST));
        assertEquals("Album", sent.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
    }
}
