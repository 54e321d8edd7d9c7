package com.teldefen;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.media.MediaBrowserServiceCompat;

import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import unnamed.AudioEngine;
import unnamed.BoundaryInfo;
import unnamed.ControllerBase;
import unnamed.PreferenceDefaults;
import unnamed.QueuedTrack;
import unnamed.SeekRunnable;
import unnamed.TaggedHolder;
import unnamed.CrossfadePlayer;
import unnamed.FolderWatcher;
import unnamed.ServiceStateHolder;
import unnamed.SongEntry;

/**
 * The playback service: a media browser service that holds the player and the playback state
 * shared by the screens, receivers and widgets. saveState writes what
 * PlaybackState.restoreSession reads back (prefs "app" and playlist.dat).
 */
public class FPService extends MediaBrowserServiceCompat implements AudioManager.OnAudioFocusChangeListener {

        // The player (also called player, playbackEngine, engine, crossfadeEngine, currentPlayer).
        public static CrossfadePlayer crossfadePlayer;
        public static AudioManager audioManager;

        // The folder shown, saved as "path" (also resourcePath, currentFolderPath) and its
        // entries keyed by path (also currentFolders, entries; currentPath where a folder is loaded).
        public static String currentFolder = "/";
        public static LinkedHashMap folderMap;
        public static LinkedHashMap displayedFiles;
        public static LinkedHashMap originalEntries;
        public static LinkedHashMap entryMap;
        public static HashMap folderCache;
        public static String lastMovedFileDir = "/";
        public static String lastDestPath;
        public static String playlistPath;

        // The item played: a track, folder, tag or playlist path (also playState,
        // currentTrackName, currentKey, currentPath where an item is played), and the song now playing (also currentTrack, currentEntry,
        // currentMedia).
        public static String activeItemPath = "";
        public static String previousItemPath = "";
        public static SongEntry currentSong;
        // The song in the folder or playlist played, null when a single item plays (also activeSource).
        public static SongEntry startItem;
        public static String currentFile = "";
        public static String playingFolder = "";
        public static String currentAlbum = "";
        public static String currentArtist = "";
        public static String currentDisplayName = "";
        public static long currentDuration;

        // The tracks of the list played, saved to playlist.dat (also playList, folderItems,
        // trackList), the index of the current one in it (also activeIndex, songIndex,
        // trackIndex, playIndex, currentIndex, queueIndex, folderTrackIndex, folderPlayIndex) and
        // the list before shuffling (also originalList).
        public static Vector playlist = new Vector();
        public static int activeItemInFolder = -1;
        public static Vector unshuffledItems = new Vector();
        // The entries of the folder played, in play order, saved as "afPlaylist" (also
        // savedPlaylist, playQueue, folderEntries, itemMap, trackMap).
        public static LinkedHashMap afPlaylist = new LinkedHashMap();
        public static int playSequence;
        public static int playMode;
        public static int playbackMode;
        public static int playbackState;
        public static int trackCounter;
        public static int queuePosition;
        public static int folderElapsedMinutes;
        public static int folderTotalMinutes;

        // Position of the current song in ms, saved as "songPos" (also songPos,
        // currentSessionId).
        public static long songPosition;
        public static long savedPosition;
        public static long resumePosition;
        public static long currentPosition;
        public static long lastPosition;
        public static long position;
        public static long seekPosition;
        public static long headsetConnectMs;
        public static long lastSessionId;

        // Saved lists: the queue, the folder queue, the play history (also history,
        // historyList), deleted and hidden folders (also hiddenPaths, excludedFolders), folder
        // shortcuts shown in the home folder, saved as "dirShortcuts" (also customEntries, bookmarks).
        public static Vector<SongEntry> queue = new Vector<>();
        public static LinkedHashMap folderQueue = new LinkedHashMap();
        public static Vector playbackHistory = new Vector();
        public static Vector deletedDirs = new Vector();
        public static Vector<SongEntry> shortcutQueue = new Vector<>();
        public static Vector foundTracks = new Vector();
        public static Vector treeFiles = new Vector();

        // Background loads: each holder is flagged when replaced.
        public static ServiceStateHolder serviceState;
        public static ServiceStateHolder playlistLoader;
        public static ServiceStateHolder statusTask;

        // Phone calls (also inCall).
        public static boolean phoneCallInProgress;
        public static boolean resumeAfterCall;
        public static long callEndedTime;
        public static long lastCallEndTime;
        public static long lastInterruptionTime;

        // Crossfade and gapless flags.
        public static boolean fadeSuppressed;
        public static boolean gaplessPlayback;
        public static boolean skipBoundaryScheduler;
        public static boolean trackEnding;
        public static boolean finderShown;
        public static float volumeLevel = 1.0f;

        // Media session, notification and widgets (also widgetManager).
        public static MediaSessionCompat mediaSession;
        public static PlaybackStateCompat.Builder stateBuilder;
        public static Pair controllerHolder;
        public static MediaNotificationManager mediaNotificationManager;
        public static Bitmap coverBitmap;
        public static Bitmap playBitmap;
        public static Bitmap pauseBitmap;
        public static AppWidgetManager appWidgetManager;
        public static int[] widgetIds;
        public static int[] widgetIds1;
        public static int[] widgetIds2;
        public static int[] widgetIds3;
        public static int[] widgetIds4;
        public static RemoteViews widgetViews;
        public static RemoteViews widgetViews1;
        public static RemoteViews widgetViews2;
        public static RemoteViews widgetViews3;
        public static RemoteViews widgetViews4;

        // Resume positions by path hash, saved as "trackPositionHistoryLong" (also
        // positionHistory).
        public LinkedHashMap trackPositions = new LinkedHashMap();
        public int playlistHash;
        public FolderWatcher folderWatcher;
        public final Handler handler = new Handler(Looper.getMainLooper());
        // Held while playing (also startTimeMs).
        public PowerManager.WakeLock wakeLock;
        // also focusRequest
        public AudioFocusRequest audioFocusRequest;
        public String pathAfterQueue;
        public boolean playingQueueItem;
        public int trackDurationSec;
        public long browseSessionId;

        @Override
        public void onCreate() {
                super.onCreate();
                TeldeFen.service = this;
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                appWidgetManager = AppWidgetManager.getInstance(this);
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TeldeFen:playback");
                wakeLock.setReferenceCounted(false);
                setUpMedia();
        }

        @Override
        public void onDestroy() {
                saveState(this);
                if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                }
                tearDownMedia();
                if (TeldeFen.service == this) {
                        TeldeFen.service = null;
                }
                super.onDestroy();
        }

        @Override
        public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
                return new BrowserRoot(ROOT_ID, null);
        }

        @Override
        public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
                // The root lists the storage roots ("/"); any other id is a folder path.
                unnamed.FolderLoadTask2 task = new unnamed.FolderLoadTask2(this, ROOT_ID.equals(parentId) ? "/" : parentId, parentId,
                        currentFolder, browseSessionId, result);
                result.detach();
                task.prepare();
                browserExecutor.execute(new unnamed.ActionRunnable(handler, task, (byte) 12));
        }

        /**
         * A new session: loads started for the previous one are stale.
         */
        public static void resetSession() {
                FPService service = TeldeFen.service;
                if (service != null) {
                        service.browseSessionId++;
                }
        }

        public static Vector<String> getPlaylist() {
                return playlist;
        }

        public static void saveState() {
                saveState(TeldeFen.instance);
        }

        /**
         * Writes the state that PlaybackState.restoreSession and TeldeFen.restoreSettings read: the
         * lists Base64-serialized in prefs "app", and the playlist to playlist.dat.
         */
        public static void saveState(Context context) {
                if (context == null) {
                        return;
                }
                SharedPreferences.Editor editor = context.getSharedPreferences("app", 0).edit();
                putObject(editor, "queue", queue);
                putObject(editor, "folderqueue", folderQueue);
                putObject(editor, "history", playbackHistory);
                putObject(editor, "deletedDirs", deletedDirs);
                putObject(editor, "EqSettings", TeldeFen.eqBandLevels);
                putObject(editor, "EqSettingsCustom", TeldeFen.eqPresets);
                FPService service = TeldeFen.service;
                if (service != null) {
                        putObject(editor, "trackPositionHistoryLong", service.trackPositions);
                }
                putObject(editor, "afPlaylist", afPlaylist);
                putObject(editor, "dirShortcuts", shortcutQueue);
                editor.putString("path", currentFolder);
                editor.putInt("playSequence", playSequence);
                editor.putString("activeItemPath", activeItemPath);
                editor.putString("playingInPath", playingFolder);
                editor.putString("lastMovedFileDir", lastMovedFileDir);
                editor.putString("lastPlayState", TeldeFen.lastPlayState);
                editor.putBoolean("isShuffle", TeldeFen.isShuffle);
                editor.putInt("activeItemInFolder", activeItemInFolder);
                // In folder playback the active item is the folder; the song in it is saved too.
                SongEntry song = currentSong;
                boolean inFolder = song != null && song.path != null && !song.path.equals(activeItemPath);
                editor.putString("folderItemPath", inFolder ? song.path : "");
                editor.putLong("songPos", songPosition);
                editor.apply();
                try (ObjectOutputStream output = new ObjectOutputStream(context.openFileOutput("playlist.dat", 0))) {
                        output.writeObject(playlist == null ? new Vector() : playlist);
                } catch (Exception e) {
                        Log.d("TeldeFen", "Save playlist: " + e);
                }
        }

        public static void putObject(SharedPreferences.Editor editor, String key, Object value) {
                if (value instanceof Serializable) {
                        String encoded = TeldeFen.serializeObject((Serializable) value);
                        if (encoded != null) {
                                editor.putString(key, encoded);
                        }
                }
        }

        // The two players (see AudioEngine); created on first use.
        public static AudioEngine audioEngine;
        // The successor staged on the inactive player (also pendingNext), its path, and the last
        // track boundary.
        public static QueuedTrack stagedTrack;
        public static String nextSong;
        public static BoundaryInfo boundaryInfo;
        public boolean resumeAfterFocusGain;
        public unnamed.SleepTimerHandler sleepTimerHandler;

        public static CrossfadePlayer createPlayer(Context context) {
                CrossfadePlayer player = new CrossfadePlayer(context);
                // Track ends go to processNextSong of whichever service runs then.
                CrossfadePlayer.listener = new TaggedHolder(null, (byte) 22);
                return player;
        }

        public static AudioEngine getAudioEngine(Context context) {
                if (audioEngine == null) {
                        audioEngine = new AudioEngine(context);
                }
                return audioEngine;
        }

        /**
         * Starts the current song, from its saved position. Without a song, the item played is
         * started again.
         */
        public void startPlayback() {
                if (crossfadePlayer == null) {
                        crossfadePlayer = createPlayer(getApplicationContext());
                }
                if (currentSong == null || currentSong.path == null) {
                        if (activeItemPath != null && !activeItemPath.isEmpty()) {
                                playSong(new SongEntry(new File(activeItemPath), TeldeFen.tagsEnabled));
                        }
                        return;
                }
                if (crossfadePlayer.playing) {
                        return;
                }
                if (crossfadePlayer.getActiveSource() != null && crossfadePlayer.getActiveSource().equals(currentSong.path)
                        && crossfadePlayer.getPlayerState(crossfadePlayer.playerIndex) != 1) {
                        // Still loaded (paused): go on from where it stands.
                        songPosition = crossfadePlayer.getCurrentPosition();
                        crossfadePlayer.startPlayback();
                } else {
                        crossfadePlayer.prepare(currentSong.path);
                        showSongOnWidgets(this, currentSong);
                }
                onPlaybackStarted();
        }

        public void stopPlayback(boolean fromUser) {
                if (crossfadePlayer != null) {
                        crossfadePlayer.stopPlayback(fromUser);
                }
                onPlaybackStopped(fromUser);
        }

        /**
         * Plays an entry of the list: a folder or tag plays its tracks in order (or shuffled), a
         * track plays and then the entries after it.
         */
        public void playSong(SongEntry song) {
                if (song == null || song.path == null) {
                        return;
                }
                if (crossfadePlayer == null) {
                        crossfadePlayer = createPlayer(getApplicationContext());
                }
                if (displayedFiles != null && displayedFiles.containsKey(song.path) && (afPlaylist == null || !afPlaylist.containsKey(song.path))) {
                        afPlaylist = new LinkedHashMap(displayedFiles);
                }
                int inFolder = activeItemInFolder >= 0 && playlist != null ? playlist.indexOf(song.path) : -1;
                if (song.isFolder || song.isTag) {
                        Vector tracks = getFolderTracks(song);
                        if (tracks.isEmpty()) {
                                return;
                        }
                        activeItemPath = song.path;
                        unshuffledItems = new Vector(tracks);
                        if (TeldeFen.isShuffle) {
                                Collections.shuffle(tracks);
                        }
                        playlist = tracks;
                        activeItemInFolder = 0;
                        currentSong = new SongEntry((String) tracks.elementAt(0), TeldeFen.tagsEnabled);
                        startItem = currentSong;
                } else if (inFolder >= 0) {
                        activeItemInFolder = inFolder;
                        currentSong = song;
                        startItem = song;
                } else {
                        activeItemPath = song.path;
                        activeItemInFolder = -1;
                        currentSong = song;
                        startItem = null;
                }
                playingQueueItem = false;
                startSong(true);
        }

        public void play(SongEntry song) {
                playSong(song);
        }

        public void playItem(SongEntry item) {
                playSong(item);
        }

        /**
         * Loads currentSong on the player and starts it, at its resume position if one was saved.
         */
        public void startSong(boolean resume) {
                String path = currentSong.path;
                Object saved = trackPositions.get(path.hashCode());
                songPosition = resume && saved instanceof Long ? (Long) saved : 0L;
                currentFile = path;
                playingFolder = new File(activeItemPath).getParent();
                crossfadePlayer.songPath = path;
                rememberFolder();
                crossfadePlayer.prepare(path);
                showSongOnWidgets(this, currentSong);
                onPlaybackStarted();
                saveState(this);
        }

        /** A folder was added to deletedDirs: the list is saved so that it stays hidden. */
        public void updateHiddenPaths() {
                saveState(this);
        }

        /** Storage access changed: the storage roots are found again and the folder shown is read again. */
        public static void reloadStorage(TeldeFenActivity activity) {
                TeldeFen.findStorageRoots(true);
                activity.openDirectory(currentFolder, TeldeFen.tagsEnabled);
        }

        /**
         * The folder now played goes to the front of playbackHistory with the track, position and
         * order, so that a later visit can pick up there.
         */
        public void rememberFolder() {
                if (activeItemInFolder < 0 || playlist == null || currentSong == null) {
                        return;
                }
                for (int i = 0; i < playbackHistory.size(); i++) {
                        if (((PlaybackHistory) playbackHistory.elementAt(i)).folder_path.equals(activeItemPath)) {
                                playbackHistory.remove(i);
                                break;
                        }
                }
                playbackHistory.insertElementAt(new PlaybackHistory(activeItemPath, currentSong.path, (int) songPosition, TeldeFen.isShuffle ? 1 : 0, playlist), 0);
        }

        /**
         * The tracks of a folder or tag entry, in the folder's sort order.
         */
        public static Vector getFolderTracks(SongEntry folder) {
                ControllerBase collected = new ControllerBase((byte) 0);
                TeldeFen.collectTrackPaths(folder.path, folder.isTag ? (Long) folder.id : null, collected);
                // Collected from the end of the sort order, so reversed, as the other callers do.
                Vector tracks = new Vector(collected.items);
                Collections.reverse(tracks);
                return tracks;
        }

        public boolean isPlaybackActive() {
                CrossfadePlayer player = crossfadePlayer;
                return player != null && player.playing;
        }

        public void playNext(boolean fromUser) {
                processNextSong(fromUser);
        }

        public void skipTrack(boolean fromUser) {
                processNextSong(fromUser);
        }

        /**
         * Moves on to the track after the current one. At the end of a track (not fromUser),
         * playSequence 3 stops and 2 plays the same track again.
         */
        public void processNextSong(boolean fromUser) {
                if (crossfadePlayer == null) {
                        return;
                }
                if (!fromUser && playSequence == 3) {
                        crossfadePlayer.stopPlayback(false);
                        // The next play loads the stopped track again, from its start.
                        crossfadePlayer.clearPrepared();
                        songPosition = 0;
                        onPlaybackEnded();
                        return;
                }
                if (!fromUser && playSequence == 2 && currentSong != null && (queue == null || queue.isEmpty())) {
                        startSong(false);
                        return;
                }
                QueuedTrack next = findNextTrack(currentSong == null ? activeItemPath : currentSong.path, playSequence == 1);
                if (next == null) {
                        crossfadePlayer.stopPlayback(false);
                        // The next play loads the stopped track again, from its start.
                        crossfadePlayer.clearPrepared();
                        songPosition = 0;
                        onPlaybackEnded();
                        return;
                }
                playTrack(next, fromUser, playSequence == 1 ? 26 : 25);
        }

        /**
         * Plays a successor found by findNextTrack. When it is already staged on the inactive
         * player, that player takes over.
         */
        public void playTrack(QueuedTrack next, boolean fromUser, int reason) {
                Log.d("TeldeFen", "FPS: play next (" + reason + ") " + next.path);
                if (next.fromQueue) {
                        queue.remove(next.file);
                        playingQueueItem = true;
                } else if (next.folder != null) {
                        activeItemPath = next.folder;
                        unshuffledItems = getFolderTracks(new SongEntry(new File(next.folder), TeldeFen.tagsEnabled));
                        playlist = new Vector(unshuffledItems);
                        if (TeldeFen.isShuffle) {
                                Collections.shuffle(playlist);
                        }
                        // The track found first leads the new play order.
                        playlist.remove(next.path);
                        playlist.insertElementAt(next.path, 0);
                        activeItemInFolder = 0;
                        playingQueueItem = false;
                } else if (next.index >= 0) {
                        activeItemInFolder = next.index;
                        playingQueueItem = false;
                } else {
                        activeItemPath = next.path;
                        activeItemInFolder = -1;
                        playingQueueItem = false;
                }
                currentSong = next.file;
                // A successor staged on the inactive player is started there; otherwise the
                // player that is free by now (crossfade) or the same one loads it.
                boolean staged = CrossfadePlayer.preparedPlayer != 0 && CrossfadePlayer.preparedPlayer != crossfadePlayer.playerIndex
                        && next.path.equals(CrossfadePlayer.preparedSource);
                if (staged || (CrossfadePlayer.getCrossFadeOffset() > 0 && crossfadePlayer.playing)) {
                        crossfadePlayer.playerIndex = crossfadePlayer.playerIndex == 2 ? (short) 1 : (short) 2;
                }
                stagedTrack = null;
                nextSong = null;
                startSong(false);
        }

        public void playPrevious(boolean fromUser) {
                skipPrevious();
        }

        /**
         * Goes back one track: in folder playback the previous track of the folder, otherwise the
         * entry before the current one. Past the first 3 seconds it goes back to the start instead.
         */
        public void skipPrevious() {
                if (crossfadePlayer == null || currentSong == null) {
                        return;
                }
                if (crossfadePlayer.playing && crossfadePlayer.getCurrentPosition() > 3000) {
                        crossfadePlayer.seekTo(0, true);
                        return;
                }
                if (activeItemInFolder > 0 && playlist != null) {
                        activeItemInFolder--;
                        currentSong = new SongEntry((String) playlist.elementAt(activeItemInFolder), TeldeFen.tagsEnabled);
                } else if (activeItemInFolder < 0 && afPlaylist != null) {
                        String previous = null;
                        for (Object key : afPlaylist.keySet()) {
                                if (key.equals(activeItemPath)) {
                                        break;
                                }
                                SongEntry entry = (SongEntry) afPlaylist.get(key);
                                if (entry != null && !entry.isFolder && !entry.isTag && TeldeFen.isSupportedMedia(entry.path)) {
                                        previous = (String) key;
                                }
                        }
                        if (previous == null) {
                                crossfadePlayer.seekTo(0, true);
                                return;
                        }
                        activeItemPath = previous;
                        currentSong = (SongEntry) afPlaylist.get(previous);
                }
                if (crossfadePlayer.playing) {
                        crossfadePlayer.stopPlayback(false);
                }
                startSong(false);
        }

        public void skipNextAlternate() {
                skipForward();
        }

        public void skipPreviousAlternate() {
                skipBackward();
        }

        /**
         * The next track after path, or null: the queue first, then the rest of the folder
         * played, then the entries after the item played (a folder there gives its first track).
         * At the end, wrap (repeat all) starts the folder, or the list, again.
         */
        public static QueuedTrack findNextTrack(String path, boolean wrap) {
                if (queue != null && !queue.isEmpty()) {
                        SongEntry first = queue.firstElement();
                        return new QueuedTrack(first, first.path, -1, true);
                }
                if (activeItemInFolder >= 0 && playlist != null && !playlist.isEmpty()) {
                        int index = playlist.indexOf(path);
                        if (index < 0) {
                                index = activeItemInFolder;
                        }
                        if (index + 1 < playlist.size()) {
                                String next = (String) playlist.elementAt(index + 1);
                                return new QueuedTrack(new SongEntry(next, TeldeFen.tagsEnabled), next, index + 1, false);
                        }
                        if (wrap) {
                                String next = (String) playlist.elementAt(0);
                                return new QueuedTrack(new SongEntry(next, TeldeFen.tagsEnabled), next, 0, false);
                        }
                        if (!PreferenceDefaults.getBoolean("prefAutoPlayNextFolder")) {
                                return null;
                        }
                }
                if (afPlaylist == null || afPlaylist.isEmpty()) {
                        return null;
                }
                boolean after = false;
                for (int pass = 0; pass < (wrap ? 2 : 1); pass++) {
                        for (Object key : afPlaylist.keySet()) {
                                if (key.equals(activeItemPath)) {
                                        if (after || pass > 0) {
                                                return null;
                                        }
                                        after = true;
                                        continue;
                                }
                                if (!after && pass == 0) {
                                        continue;
                                }
                                QueuedTrack track = firstTrackOf((SongEntry) afPlaylist.get(key));
                                if (track != null) {
                                        return track;
                                }
                        }
                }
                return null;
        }

        /**
         * The track an entry starts with: itself for a track, the first track for a folder or
         * tag (null if it has none).
         */
        public static QueuedTrack firstTrackOf(SongEntry entry) {
                if (entry == null || entry.path == null) {
                        return null;
                }
                if (entry.isFolder || entry.isTag) {
                        if (entry.isFolder && deletedDirs != null && deletedDirs.contains(entry.path)) {
                                return null;
                        }
                        Vector tracks = getFolderTracks(entry);
                        if (tracks.isEmpty()) {
                                return null;
                        }
                        String first = (String) tracks.elementAt(0);
                        QueuedTrack track = new QueuedTrack(new SongEntry(first, TeldeFen.tagsEnabled), first, -1, false);
                        track.folder = entry.path;
                        return track;
                }
                if (!TeldeFen.isSupportedMedia(entry.path) || entry.path.toLowerCase().endsWith(".m3u")) {
                        return null;
                }
                return new QueuedTrack(entry, entry.path, -1, false);
        }

        public static Object nextAfter(String path, boolean wrap) {
                return findNextTrack(path, wrap);
        }

        public static Object nextQueued() {
                return queue == null || queue.isEmpty() ? null : queue.firstElement();
        }

        /**
         * Stages the successor of the current song on the inactive player, for the crossfade.
         */
        public static void prepareNext(SongEntry current) {
                CrossfadePlayer player = crossfadePlayer;
                if (player == null || current == null) {
                        return;
                }
                // Repeat one plays the same track again unless the queue has one.
                QueuedTrack next = playSequence == 2 && (queue == null || queue.isEmpty()) ? null : findNextTrack(current.path, playSequence == 1);
                if (next == null || next.path.equals(current.path)) {
                        return;
                }
                player.prepareInactive(next.path);
                next.player = CrossfadePlayer.preparedPlayer;
                stagedTrack = next;
                nextSong = next.path;
        }

        /**
         * Gapless: the successor is added behind the current track on the active player, which
         * goes on to it by itself.
         */
        public static void prepareGapless(Context context, SongEntry current) {
                CrossfadePlayer player = crossfadePlayer;
                if (player == null || current == null) {
                        return;
                }
                QueuedTrack next = playSequence == 2 && (queue == null || queue.isEmpty()) ? null : findNextTrack(current.path, playSequence == 1);
                if (next == null || next.path.equals(current.path)) {
                        return;
                }
                AudioEngine engine = getAudioEngine(context);
                int index = engine.activeIndex;
                String path = next.path;
                engine.post(index, new unnamed.DispatchTask(engine, (Object) path, (byte) 11));
                nextSong = path;
        }

        public static void playFile(Context context, String path) {
                prepareGapless(context, findSong(path));
        }

        /**
         * Drops the successor staged on the inactive player.
         */
        public static void cancelNextPrepare() {
                CrossfadePlayer player = crossfadePlayer;
                if (player != null && CrossfadePlayer.preparedPlayer != 0 && CrossfadePlayer.preparedPlayer != player.playerIndex) {
                        CrossfadePlayer.preparedPlayer = 0;
                        CrossfadePlayer.preparedSource = null;
                }
                stagedTrack = null;
                nextSong = null;
        }

        public static void clearPendingNext() {
                stagedTrack = null;
                nextSong = null;
        }

        public static void clearPreparedPlayer() {
                cancelNextPrepare();
        }

        public static void resetPreparedState(String reason) {
                Log.d("TeldeFen", "EXO: reset prepared state: " + reason);
                if (crossfadePlayer != null) {
                        crossfadePlayer.clearPrepared();
                }
        }

        public static void resetPrefetch(String reason) {
                Log.d("TeldeFen", "EXO: reset prefetch: " + reason);
                cancelNextPrepare();
        }

        public static void resetPlayer(String reason) {
                Log.d("TeldeFen", "EXO: reset player: " + reason);
                if (crossfadePlayer != null) {
                        crossfadePlayer.reset();
                }
        }

        public static void resetPlayback() {
                resetPlayer("reset playback");
                songPosition = 0;
        }

        public static void loadCurrentSong() {
                if (currentSong != null && currentSong.path != null && !new File(currentSong.path).exists()) {
                        currentSong.path = null;
                }
        }

        public static void onIndexChanged() {
                if (playlist != null && activeItemInFolder >= 0 && activeItemInFolder < playlist.size()) {
                        currentSong = new SongEntry((String) playlist.elementAt(activeItemInFolder), TeldeFen.tagsEnabled);
                }
        }

        public static void logBoundary(String message) {
                Log.d("TeldeFen", "EXO: " + message);
        }

        public static String displayName(SongEntry song) {
                return song == null ? null : song.name;
        }

        /**
         * Skips prefSkipSeconds forward or back in the track, kept within the track.
         */
        public static void skipForward() {
                skipBy(PreferenceDefaults.getInt("prefSkipSeconds") * 1000L);
        }

        public static void skipBackward() {
                skipBy(-PreferenceDefaults.getInt("prefSkipSeconds") * 1000L);
        }

        public static void skipBy(long deltaMs) {
                CrossfadePlayer player = crossfadePlayer;
                if (player == null) {
                        return;
                }
                long target = player.getCurrentPosition() + deltaMs;
                int duration = player.getOriginalDuration();
                target = Math.max(0L, duration > 0 ? Math.min(target, duration - 1000L) : target);
                player.seekTo(target, true);
        }

        /**
         * Applies prefSpeed to the active player.
         */
        public static void applySpeed(TeldeFenActivity activity) {
                CrossfadePlayer player = crossfadePlayer;
                if (player != null) {
                        AudioEngine engine = getAudioEngine(player.context);
                        short index = player.playerIndex == 2 ? (short) 2 : (short) 1;
                        engine.post(AudioEngine.indexOf(index), new SeekRunnable(engine, index, PreferenceDefaults.getInt("prefSpeed") * .01f));
                }
        }

        public static String resolvePath(String path) {
                SongEntry entry = afPlaylist == null ? null : (SongEntry) afPlaylist.get(path);
                if (entry != null && (entry.isFolder || entry.isTag) && currentSong != null) {
                        return currentSong.path;
                }
                return path;
        }

        public static SongEntry findSong(String path) {
                if (path == null) {
                        return null;
                }
                if (currentSong != null && path.equals(currentSong.path)) {
                        return currentSong;
                }
                return findFile(path);
        }

        public static SongEntry findFile(String path) {
                Object entry = afPlaylist == null ? null : afPlaylist.get(path);
                if (entry == null && displayedFiles != null) {
                        entry = displayedFiles.get(path);
                }
                return entry instanceof SongEntry ? (SongEntry) entry : null;
        }

        public String findNextFolder() {
                QueuedTrack next = findNextTrack(null, false);
                return next == null || next.folder == null ? "" : next.folder;
        }

        public static void updateMetadata(Context context) {
                SongEntry song = currentSong;
                if (mediaSession != null && song != null) {
                        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
                                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.albumArtist)
                                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.album)
                                // 0 until the player knows it (PlaylistSwitcher sends it again then)
                                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, crossfadePlayer == null ? 0 : crossfadePlayer.getOriginalDuration())
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.path)
                                .build());
                }
        }

        public static void createNotification() {
                if (mediaNotificationManager != null) {
                        mediaNotificationManager.startNotification();
                }
        }

        public void onPlaybackEnded() {
                if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                }
                refreshUi();
        }

        public void refreshControls() {
                refreshUi();
        }

        public void broadcastStatus() {
                CrossfadePlayer.updatePlayButtons(crossfadePlayer == null || !crossfadePlayer.playing);
        }

        public void updatePlayState(boolean playing) {
                TeldeFen.lastPlayState = playing ? "play" : "pause";
                refreshUi();
        }

        public void pause() {
                if (crossfadePlayer != null) {
                        crossfadePlayer.pausePlayback(true);
                        songPosition = crossfadePlayer.getCurrentPosition();
                }
                onPaused(true);
        }

        public void pausePlayback() {
                pause();
        }

        public void pauseForSkip(boolean fromUser) {
                if (crossfadePlayer != null && crossfadePlayer.playing) {
                        crossfadePlayer.saveHistory(3, crossfadePlayer.getCurrentPosition(), true);
                }
        }

        public void prepareSkip(boolean fromUser) {
                pauseForSkip(fromUser);
        }

        /**
         * The play/pause button: pauses while playing, else starts the current song.
         */
        public void playPause() {
                if (isPlaybackActive()) {
                        pause();
                } else {
                        startPlayback();
                }
        }

        public void playWithReason(String reason) {
                Log.d("TeldeFen", "FPS: play for " + reason);
                startPlayback();
        }

        public void resumePlayback() {
                if (!isPlaybackActive()) {
                        startPlayback();
                }
        }

        public void reloadTrack(String reason) {
                Log.d("TeldeFen", "FPS: reload for " + reason);
                if (currentSong != null && currentSong.path != null && crossfadePlayer != null) {
                        crossfadePlayer.loadSource(currentSong.path);
                }
        }

        public void setStopped(boolean stopped) {
                updatePlayState(!stopped);
        }

        public void onPaused(boolean fromUser) {
                persistPosition();
                updatePlayState(false);
        }

        public void onPlaybackResumed(String reason) {
                onPlaybackStarted();
        }

        public void onPlaybackStarted() {
                if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                }
                updatePlayState(true);
        }

        public void onPlaybackStopped(boolean fromUser) {
                persistPosition();
                if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                }
                updatePlayState(false);
        }

        /**
         * Saves the position in the current folder's history entry and the state.
         */
        public void persistPosition() {
                if (activeItemInFolder >= 0 && !playbackHistory.isEmpty()) {
                        PlaybackHistory last = (PlaybackHistory) playbackHistory.firstElement();
                        if (last.folder_path.equals(activeItemPath) && currentSong != null) {
                                last.song_path = currentSong.path;
                                last.position = (int) songPosition;
                        }
                }
                saveState(this);
        }

        public void refresh(String reason) {
                refreshUi();
        }

        public void refreshUi() {
                TeldeFenActivity activity = TeldeFen.activity;
                if (activity != null) {
                        activity.runOnUiThread(() -> activity.updatePlayState());
                }
        }

        public void releaseResources() {
                if (crossfadePlayer != null) {
                        crossfadePlayer.stopPlayback(false);
                        // It listens to the engine released below; a new one is made with the next engine.
                        crossfadePlayer = null;
                }
                if (audioEngine != null) {
                        audioEngine.release();
                        audioEngine = null;
                }
                if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                }
        }

        /**
         * Stops playback after the given minutes (0 turns the timer off): SleepTimerHandler fades
         * the volume out over the last 30 seconds, one tick a second, then pauses and stops.
         */
        public void setSleepTimer(int minutes, TeldeFenActivity activity) {
                if (sleepTimerHandler != null) {
                        sleepTimerHandler.removeCallbacksAndMessages(null);
                        sleepTimerHandler = null;
                        if (crossfadePlayer != null) {
                                crossfadePlayer.restoreFullVolume("sleep timer reset");
                        }
                }
                if (minutes <= 0) {
                        return;
                }
                // The ticks fade through the player, so it must exist even if nothing played yet.
                if (crossfadePlayer == null) {
                        crossfadePlayer = createPlayer(getApplicationContext());
                }
                sleepTimerHandler = new unnamed.SleepTimerHandler();
                sleepTimerHandler.serviceRef = new java.lang.ref.WeakReference(this);
                sleepTimerHandler.activityRef = new java.lang.ref.WeakReference(activity);
                sleepTimerHandler.sendEmptyMessageDelayed(0, Math.max(0L, minutes * 60000L - 30000L));
        }

        /**
         * The folder played was loaded anew (ShufflePlaybackTask): media browser clients that
         * show it load it again.
         */
        public void notifyListChanged() {
                if (activeItemPath != null && !activeItemPath.isEmpty()) {
                        notifyChildrenChanged(activeItemPath);
                }
        }

        public void startPlaying(boolean any) {
                startPlayback();
        }

        public void updatePlaybackState(boolean playing) {
                if (crossfadePlayer != null) {
                        CrossfadePlayer.updatePlaybackState(crossfadePlayer.getCurrentPosition(), true);
                }
        }

        public boolean isPlaybackRequested() {
                return "play".equals(TeldeFen.lastPlayState);
        }

        public boolean isPrepared() {
                return crossfadePlayer != null && currentSong != null && currentSong.path != null
                        && currentSong.path.equals(crossfadePlayer.getActiveSource());
        }

        public boolean isLoaded() {
                return isPrepared();
        }

        /**
         * Audio focus (the player requests it when it starts): a loss pauses, and a gain after a
         * short loss resumes.
         */
        @Override
        public void onAudioFocusChange(int focusChange) {
                // A short loss pauses only with prefPauseOnAFLoss, else it lowers the volume
                // to prefDuckNavVoice, as a loss that allows ducking (a navigation voice) does.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS || (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        && PreferenceDefaults.getBoolean("prefPauseOnAFLoss"))) {
                        if (isPlaybackActive()) {
                                resumeAfterFocusGain = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                                crossfadePlayer.pausePlayback(false);
                        }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        if (isPlaybackActive()) {
                                float duck = Float.parseFloat(PreferenceDefaults.getString("prefDuckNavVoice"));
                                AudioEngine engine = getAudioEngine(this);
                                short index = (short) (engine.activeIndex + 1);
                                engine.post(AudioEngine.indexOf(index), new unnamed.FadeTask(engine, index,
                                        CrossfadePlayer.getLeftVolume() * duck, CrossfadePlayer.getRightVolume() * duck));
                                ducked = true;
                        }
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && ducked) {
                        ducked = false;
                        crossfadePlayer.restoreFullVolume("focus gain");
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && resumeAfterFocusGain) {
                        resumeAfterFocusGain = false;
                        startPlayback();
                }
        }
        // The listener the list hands to the player when a row starts playback: track
        // ends go to processNextSong, as createPlayer's
        public unnamed.TaggedHolder playerListener = new TaggedHolder(null, (byte) 22);

        // A file appeared in the watched folder: the main screen reads the browsed
        // folder again.
        public void refreshFolder() {
                TeldeFenActivity activity = TeldeFen.activity;
                if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        activity.openDirectory(currentFolder, TeldeFen.tagsEnabled);
                                }
                        });
                }
        }

        // Writes every setting of PreferenceDefaults, and the orientation, to prefs
        // "app", where TeldeFen.restoreSettings reads them back, and applies what acts at once:
        // the tags flag, the audio effects of a running player and the main screen's display.
        public static void applySettings(Context context) {
                if (context == null) {
                        return;
                }
                SharedPreferences.Editor editor = context.getSharedPreferences("app", 0).edit();
                editor.putString("orientation", TeldeFen.orientation);
                for (java.util.Map.Entry<String, Object> entry : unnamed.PreferenceDefaults.DEFAULTS.entrySet()) {
                        String key = entry.getKey();
                        if (entry.getValue() instanceof unnamed.BooleanPreference) {
                                editor.putBoolean(key, unnamed.PreferenceDefaults.getBoolean(key));
                        } else if (entry.getValue() instanceof unnamed.IntPreference) {
                                editor.putInt(key, unnamed.PreferenceDefaults.getInt(key));
                        } else {
                                editor.putString(key, unnamed.PreferenceDefaults.getString(key));
                        }
                }
                editor.apply();
                TeldeFen.tagsEnabled = unnamed.PreferenceDefaults.getString("prefTagsEnable").equals("on");
                if (crossfadePlayer != null && context.getApplicationContext() instanceof TeldeFen) {
                        TeldeFen app = (TeldeFen) context.getApplicationContext();
                        app.setupEqualizer();
                        app.applyAudioEffects();
                }
                applyDisplaySettings(context);
        }

        // Font size, orientation and theme are read when the main screen builds its
        // views, so it is rebuilt.
        public static void applyDisplaySettings(Context context) {
                if (TeldeFen.activity != null) {
                        TeldeFen.activity.recreate();
                }
        }

        // The equalizer screen closed: its levels, preset and effect settings are
        // saved.
        public void onEqualizerClosed() {
                applySettings(this);
                saveState(this);
        }

        // A screen that changes saved state went away: the state is written out.
        public static void onActivityDestroyed(android.app.Activity activity) {
                saveState(activity);
        }
        // The media session and its callback, the notification, the media browser, the
        // receivers that Android lets register only in code (headset, Bluetooth, power, screen,
        // widget buttons), the phone-call listener, the widgets' views and the FPJob schedule.
        public static final int FP_JOB_ID = 2019;
        public static final String ROOT_ID = "__ROOT__";
        public static final java.util.concurrent.ExecutorService browserExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
        public unnamed.TeldeFenSessionCallback sessionCallback;
        public HeadPhonesReceiver headPhonesReceiver;
        public PowerConnectionReceiver powerConnectionReceiver;
        public ScreenReceiver screenReceiver;
        public android.content.BroadcastReceiver widgetReceiver;
        public Object phoneListener;
        public boolean ducked;

        public void setUpMedia() {
                if (mediaSession == null) {
                        // A media button while no session plays reaches RemoteControlReceiver.
                        mediaSession = new MediaSessionCompat(this, "TeldeFen", new android.content.ComponentName(this, RemoteControlReceiver.class), null);
                }
                sessionCallback = new unnamed.TeldeFenSessionCallback();
                sessionCallback.context = this;
                sessionCallback.serviceConnection = new unnamed.FolderServiceConnection(sessionCallback, (byte) 1);
                mediaSession.setCallback(sessionCallback);
                setSessionToken(mediaSession.getSessionToken());
                controllerHolder = new Pair(mediaSession.getController(), mediaSession.getSessionToken());
                try {
                        mediaNotificationManager = new MediaNotificationManager(this);
                } catch (android.os.RemoteException e) {
                        TeldeFen.logDebug(e.getMessage());
                }
                // The session's actions (skip, play from id/search) and the shared stateBuilder come
                // from here; a service started in the foreground shows its notification at once.
                unnamed.TeldeFenSessionCallback.updatePlaybackState(null);
                if (android.os.Build.VERSION.SDK_INT >= 26 && audioFocusRequest == null) {
                        audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(new android.media.AudioAttributes.Builder().setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                                        .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC).build())
                                .setOnAudioFocusChangeListener(this).build();
                }
                initWidgets(this);
                headPhonesReceiver = new HeadPhonesReceiver();
                android.content.IntentFilter headsetFilter = new android.content.IntentFilter(android.content.Intent.ACTION_HEADSET_PLUG);
                headsetFilter.addAction(android.bluetooth.BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                androidx.core.content.ContextCompat.registerReceiver(this, headPhonesReceiver, headsetFilter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
                powerConnectionReceiver = new PowerConnectionReceiver();
                android.content.IntentFilter powerFilter = new android.content.IntentFilter(android.content.Intent.ACTION_POWER_CONNECTED);
                powerFilter.addAction(android.content.Intent.ACTION_POWER_DISCONNECTED);
                androidx.core.content.ContextCompat.registerReceiver(this, powerConnectionReceiver, powerFilter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
                screenReceiver = new ScreenReceiver();
                android.content.IntentFilter screenFilter = new android.content.IntentFilter(android.content.Intent.ACTION_SCREEN_ON);
                screenFilter.addAction(android.content.Intent.ACTION_SCREEN_OFF);
                screenFilter.addAction(android.content.Intent.ACTION_USER_PRESENT);
                androidx.core.content.ContextCompat.registerReceiver(this, screenReceiver, screenFilter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
                widgetReceiver = new android.content.BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, android.content.Intent intent) {
                                onWidgetButton(intent.getAction());
                        }
                };
                android.content.IntentFilter widgetFilter = new android.content.IntentFilter("com.teldefen.widget.STATUS_CHANGED");
                widgetFilter.addAction("com.teldefen.widget.FF_PRESSED");
                widgetFilter.addAction("com.teldefen.widget.FB_PRESSED");
                androidx.core.content.ContextCompat.registerReceiver(this, widgetReceiver, widgetFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                android.telephony.TelephonyManager telephonyManager = (android.telephony.TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Call states need READ_PHONE_STATE; without it calls are not followed.
                if (telephonyManager != null && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        if (android.os.Build.VERSION.SDK_INT >= 31) {
                                unnamed.PhoneStateCallback callback = new unnamed.PhoneStateCallback(this);
                                telephonyManager.registerTelephonyCallback(getMainExecutor(), callback);
                                phoneListener = callback;
                        } else {
                                unnamed.PhoneCallListener listener = new unnamed.PhoneCallListener(this);
                                telephonyManager.listen(listener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
                                phoneListener = listener;
                        }
                }
                // FPJob runs while the device is idle: it releases an unused wake lock and trims the
                // recent tag.
                android.app.job.JobScheduler jobScheduler = (android.app.job.JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null && jobScheduler.getPendingJob(FP_JOB_ID) == null) {
                        jobScheduler.schedule(new android.app.job.JobInfo.Builder(FP_JOB_ID, new android.content.ComponentName(this, FPJob.class))
                                .setRequiresDeviceIdle(true).setPeriodic(android.app.job.JobInfo.getMinPeriodMillis()).build());
                }
        }

        public void tearDownMedia() {
                for (android.content.BroadcastReceiver receiver : new android.content.BroadcastReceiver[]{headPhonesReceiver, powerConnectionReceiver, screenReceiver, widgetReceiver}) {
                        if (receiver != null) {
                                unregisterReceiver(receiver);
                        }
                }
                headPhonesReceiver = null;
                powerConnectionReceiver = null;
                screenReceiver = null;
                widgetReceiver = null;
                android.telephony.TelephonyManager telephonyManager = (android.telephony.TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (phoneListener instanceof unnamed.PhoneStateCallback) {
                        telephonyManager.unregisterTelephonyCallback((unnamed.PhoneStateCallback) phoneListener);
                } else if (phoneListener instanceof unnamed.PhoneCallListener) {
                        telephonyManager.listen((unnamed.PhoneCallListener) phoneListener, android.telephony.PhoneStateListener.LISTEN_NONE);
                }
                phoneListener = null;
                if (mediaNotificationManager != null) {
                        mediaNotificationManager.stopNotification();
                        mediaNotificationManager = null;
                }
                if (mediaSession != null) {
                        mediaSession.release();
                        mediaSession = null;
                }
                controllerHolder = null;
        }

        /** Media buttons forwarded by MediaButtonReceiver go to the session; the screen state is logged. */
        @Override
        public int onStartCommand(android.content.Intent intent, int flags, int startId) {
                if (intent != null) {
                        if (mediaSession != null) {
                                androidx.media.session.MediaButtonReceiver.handleIntent(mediaSession, intent);
                        }
                        if (intent.hasExtra("screen_state")) {
                                Log.d("TeldeFen", "FPS: screen off " + intent.getBooleanExtra("screen_state", false));
                        }
                }
                return START_NOT_STICKY;
        }

        /** The widgets' buttons: play/pause, skip and skip back. */
        public void onWidgetButton(String action) {
                if ("com.teldefen.widget.STATUS_CHANGED".equals(action)) {
                        playPause();
                } else if ("com.teldefen.widget.FF_PRESSED".equals(action)) {
                        playNext(true);
                } else if ("com.teldefen.widget.FB_PRESSED".equals(action)) {
                        playPrevious(true);
                }
        }

        /**
         * The views the service pushes to the four widget kinds (song text and play icon), with the
         * same buttons as FPWidgetProvider41reg.onUpdate gives them.
         */
        public static void initWidgets(Context context) {
                appWidgetManager = AppWidgetManager.getInstance(context);
                playBitmap = unnamed.FileUtils.decodeBitmap(context.getResources(), unnamed.DrawableResources.control_play);
                pauseBitmap = unnamed.FileUtils.decodeBitmap(context.getResources(), unnamed.DrawableResources.control_pause_glow);
                widgetViews1 = widgetViews(context, unnamed.LayoutIds.fpwidget41reg);
                widgetViews2 = widgetViews(context, unnamed.LayoutIds.fpwidget51reg);
                widgetViews3 = widgetViews(context, unnamed.LayoutIds.fpwidget51bck);
                widgetViews4 = widgetViews(context, unnamed.LayoutIds.fpwidget31bck);
                widgetIds1 = appWidgetManager.getAppWidgetIds(new android.content.ComponentName(context, FPWidgetProvider41reg.class));
                widgetIds2 = appWidgetManager.getAppWidgetIds(new android.content.ComponentName(context, FPWidgetProvider51reg.class));
                widgetIds3 = appWidgetManager.getAppWidgetIds(new android.content.ComponentName(context, FPWidgetProvider51bck.class));
                widgetIds4 = appWidgetManager.getAppWidgetIds(new android.content.ComponentName(context, FPWidgetProvider31bck.class));
                widgetViews = widgetViews1;
                widgetIds = widgetIds1;
        }

        /**
         * Every placed widget shows the track started, as the gapless hand-over sets it: the title
         * (or the file name) and ":\n" + the album. The widget ids are read again first, so that
         * widgets placed since the service started are updated too.
         */
        public static void showSongOnWidgets(Context context, SongEntry song) {
                initWidgets(context);
                String text = (!song.title.isEmpty() ? song.title : song.getFile().getName()) + (!song.album.isEmpty() ? ":\n" + song.album : "");
                RemoteViews[] views = {widgetViews1, widgetViews2, widgetViews3, widgetViews4};
                int[][] ids = {widgetIds1, widgetIds2, widgetIds3, widgetIds4};
                for (int i = 0; i < views.length; i++) {
                        views[i].setTextViewText(unnamed.ViewIds.song_info, text);
                        appWidgetManager.updateAppWidget(ids[i], views[i]);
                }
        }

        public static RemoteViews widgetViews(Context context, int layout) {
                RemoteViews views = new RemoteViews(context.getPackageName(), layout);
                int flags = android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT;
                views.setOnClickPendingIntent(unnamed.ViewIds.play_button, android.app.PendingIntent.getBroadcast(context, 0,
                        new android.content.Intent("com.teldefen.widget.STATUS_CHANGED").setPackage(context.getPackageName()), flags));
                views.setOnClickPendingIntent(unnamed.ViewIds.skip_button, android.app.PendingIntent.getBroadcast(context, 0,
                        new android.content.Intent("com.teldefen.widget.FF_PRESSED").setPackage(context.getPackageName()), flags));
                views.setOnClickPendingIntent(unnamed.ViewIds.skipback_button, android.app.PendingIntent.getBroadcast(context, 0,
                        new android.content.Intent("com.teldefen.widget.FB_PRESSED").setPackage(context.getPackageName()), flags));
                views.setOnClickPendingIntent(unnamed.ViewIds.song_info, android.app.PendingIntent.getBroadcast(context, 0,
                        new android.content.Intent(context, FPWidgetProvider41reg.class).setAction("com.teldefen.widget.START_FP"), flags));
                views.setBitmap(unnamed.ViewIds.play_button, "setImageBitmap", crossfadePlayer != null && crossfadePlayer.playing ? pauseBitmap : playBitmap);
                return views;
        }

        /**
         * The notification may be swiped away (the service leaves the foreground) or, with false,
         * is removed with it.
         */
        public void dismissNotification(boolean removable) {
                stopForeground(removable ? STOP_FOREGROUND_DETACH : STOP_FOREGROUND_REMOVE);
                if (!removable) {
                        MediaNotificationManager.started = false;
                }
        }

        public void stopService() {
                stopSelf();
        }

        public void updateNotification() {
                if (mediaNotificationManager != null) {
                        mediaNotificationManager.scheduleNotificationUpdate();
                }
        }

        /** The list played from here on (a media button resumes the folder with it). */
        public void setQueue(Vector tracks) {
                playlist = tracks;
        }

        /** Before the folder's items, the media browser's root offers the folder last shown. */
        public static void addRootItems(String rootPath, java.util.ArrayList<MediaBrowserCompat.MediaItem> items) {
                if (rootPath != null && !rootPath.isEmpty() && !"/".equals(rootPath) && new File(rootPath).isDirectory()) {
                        items.add(new MediaBrowserCompat.MediaItem(new android.support.v4.media.MediaDescriptionCompat.Builder()
                                .setMediaId(rootPath).setTitle(new File(rootPath).getName()).setSubtitle(rootPath).build(),
                                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }
        }
        // The path of a file whose deletion waits for the user's answer to the media
        // store's delete request.
        public static String pendingDelete;

        // A file or folder left the disk (deleted or moved): its entries leave the
        // shown folder, the play list and the queue.
        public static void onFileRemoved(File file, Context context) {
                String path = file.getPath();
                if (displayedFiles != null) {
                        displayedFiles.remove(path);
                }
                if (folderMap != null) {
                        folderMap.remove(path);
                }
                String prefix = path + File.separator;
                for (int i = playlist.size() - 1; i >= 0; i--) {
                        Object item = playlist.elementAt(i);
                        if (path.equals(item) || (item instanceof String && ((String) item).startsWith(prefix))) {
                                playlist.removeElementAt(i);
                                if (i < activeItemInFolder) {
                                        activeItemInFolder--;
                                }
                        }
                }
                synchronized (queue) {
                        queue.removeIf(entry -> path.equals(entry.path) || (entry.path != null && entry.path.startsWith(prefix)));
                }
        }
}
