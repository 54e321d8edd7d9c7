/*
 * Builds the player's startup state through the static restoreSession, which fills a new instance
 * in a fixed order. It first loads saved collections from the "app" preferences and the
 * playlist.dat file, then picks the folder or .m3u list to show, then applies an incoming URI or
 * track path that can replace that folder. readPreference turns each stored string back into a
 * collection and falls back to the caller's empty default, and loadFolder wraps the folder scan.
 * The caller reads the result from the public fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.teldefen.TeldeFen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public final class PlaybackState
{
    public Vector queue;
    public LinkedHashMap folderQueue;
    public Vector history;
    public Vector deletedDirs;
    public Hashtable eqSettings;
    public Hashtable eqSettingsCustom;
    public LinkedHashMap trackPositions;
    public String filePath;
    public LinkedHashMap afPlaylist;
    public Vector playlist;
    public MixedHolder folder;
    public boolean loadedFromFolder;
    public ArrayList trackNames;
    public SongEntry startItem;
    public String folderPath;
    public int activeIndex;
    public SongEntry fileItem;
    public long songPosition;
    
    public PlaybackState() {
    }
    
    /**
     * When restoreSaved is false every saved value is skipped: the collections stay null, and
     * folder and trackNames stay null unless a uri supplies a folder. Throws InterruptedException
     * if the thread was interrupted before the uri step, and IOException when a uri cannot be
     * resolved to an existing file.
     */
    public static PlaybackState restoreSession(final Context context, final boolean restoreSaved, final String startDir, final String trackPath, final Uri uri, final boolean openTrack, final boolean loadedFromFolder, final boolean shuffle) throws IOException, InterruptedException {
        final PlaybackState playbackState = new PlaybackState();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("app", 0);
        // Read outside the restore branch because the openTrack path below also falls back to it
        // when trackPath is a directory.
        final String savedItemPath = sharedPreferences.getString("folderItemPath", "");
        if (restoreSaved) {
            playbackState.queue = (Vector)readPreference(sharedPreferences, "queue", new Vector());
            playbackState.folderQueue = (LinkedHashMap)readPreference(sharedPreferences, "folderqueue", new LinkedHashMap());
            playbackState.history = (Vector)readPreference(sharedPreferences, "history", new Vector());
            (playbackState.deletedDirs = (Vector)readPreference(sharedPreferences, "deletedDirs", new Vector())).removeIf(new DeletedDirFilter());
            // Keeps only the last 100 entries: with 130 stored, subList(0, 30).clear() removes the
            // 30 at the front.
            if (playbackState.deletedDirs.size() > 100) {
                playbackState.deletedDirs.subList(0, playbackState.deletedDirs.size() - 100).clear();
            }
            playbackState.eqSettings = (Hashtable)readPreference(sharedPreferences, "EqSettings", new Hashtable());
            playbackState.eqSettingsCustom = (Hashtable)readPreference(sharedPreferences, "EqSettingsCustom", new Hashtable());
            playbackState.trackPositions = (LinkedHashMap)readPreference(sharedPreferences, "trackPositionHistoryLong", new LinkedHashMap());
            // Entries stored under "trackPositionHistory" hold Integer values; each is widened to
            // long and put into the Long map, so on a shared key this value wins.
            if (!sharedPreferences.getString("trackPositionHistory", "").isEmpty()) {
                for (final Object next : ((LinkedHashMap)readPreference(sharedPreferences, "trackPositionHistory", new LinkedHashMap())).entrySet()) {
                    final Integer key = (Integer)((Map.Entry)next).getKey();
                    final Integer position = (Integer)((Map.Entry)next).getValue();
                    playbackState.trackPositions.put(key, (long)position);
                }
            }
            // Trimming starts only above 250 and then removes keys from the front of the iteration
            // order until 200 remain; for example, 260 entries lose their first 60.
            if (playbackState.trackPositions.size() > 250) {
                final Iterator<Integer> iterator = playbackState.trackPositions.keySet().iterator();
                while (playbackState.trackPositions.size() > 200 && iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
            }
            playbackState.afPlaylist = (LinkedHashMap)readPreference(sharedPreferences, "afPlaylist", new LinkedHashMap());
            playbackState.playlist = new Vector();
            // A missing playlist.dat silently leaves the empty Vector in place; any other read or
            // cast failure is logged and also keeps it, as does a stored null.
            try (final ObjectInputStream objectInputStream = new ObjectInputStream(context.openFileInput("playlist.dat"))) {
                final Vector playlist = (Vector)objectInputStream.readObject();
                if (playlist != null) {
                    playbackState.playlist = playlist;
                }
            }
            catch (FileNotFoundException e) {
                // no saved playlist yet
            }
            catch (Exception e) {
                Log.d("TeldeFen", "Startup playlist restore: " + e);
            }
            playbackState.activeIndex = sharedPreferences.getInt("activeItemInFolder", 0);
            if (!savedItemPath.isEmpty()) {
                playbackState.startItem = new SongEntry(savedItemPath, loadedFromFolder);
            }
            // A songPos stored with another type makes getLong throw ClassCastException, and it is
            // treated as position 0.
            try {
                playbackState.songPosition = sharedPreferences.getLong("songPos", 0L);
            }
            catch (ClassCastException e) {
                playbackState.songPosition = 0L;
            }
            // Start path precedence: "/" by default, then a non-empty startDir, then the home
            // directory when prefStartInHomeDir is "on".
            String startPath = "/";
            if (startDir != null && !startDir.isEmpty()) {
                startPath = startDir;
            }
            if (PreferenceDefaults.getString("prefStartInHomeDir").equals("on")) {
                startPath = PreferenceDefaults.getString("prefHomeDir");
            }
            final File file = new File(startPath);
            final String openPath;
            // Paths starting with "#" or "/#" are accepted without touching the disk; any other
            // path must exist and be a directory or end in .m3u, otherwise the root "/" is opened.
            if ((startPath != null && (startPath.startsWith("#") || startPath.startsWith("/#"))) || (file.exists() && (file.isDirectory() || startPath.toLowerCase(Locale.ROOT).endsWith(".m3u")))) {
                openPath = startPath;
            }
            else {
                openPath = "/";
            }
            if (openPath.toLowerCase(Locale.ROOT).endsWith(".m3u")) {
                // Keyed by path, so a path listed twice in the .m3u yields one entry at its first
                // position; loadedFromFolder is not set on this branch.
                final LinkedHashMap<String, SongEntry> entries = new LinkedHashMap<String, SongEntry>();
                for (final Object entry : new PlaylistParser(new File(openPath)).paths) {
                    final String path = (String) entry;
                    entries.put(path, new SongEntry(path, loadedFromFolder));
                }
                playbackState.folder = new MixedHolder(openPath, entries);
            }
            else {
                playbackState.folder = loadFolder(context, openPath, loadedFromFolder);
                playbackState.loadedFromFolder = loadedFromFolder;
            }
            // Without shuffle, the restored afPlaylist is discarded and replaced by a copy of the
            // folder's entries in folder order.
            if (!shuffle) {
                playbackState.afPlaylist = new LinkedHashMap<Object, SongEntry>((LinkedHashMap<?, ? extends SongEntry>)playbackState.folder.secondary);
            }
            // trackPath is looked up by key; a null or absent path, or one naming a folder or
            // playlist entry, leaves afPlaylist and activeIndex as set above.
            final SongEntry songEntry = (SongEntry)((LinkedHashMap)playbackState.folder.secondary).get(trackPath);
            if (songEntry != null && !songEntry.isFolder && !songEntry.isPlaylist) {
                // Reshuffles only at a fresh start (position 0); with a saved position, the
                // restored afPlaylist is kept.
                if (shuffle && playbackState.songPosition == 0L) {
                    playbackState.afPlaylist = TeldeFen.shuffleKeepingFirst(trackPath, (LinkedHashMap)playbackState.folder.secondary);
                }
                playbackState.activeIndex = -1;
            }
        }
        // isInterrupted does not clear the flag, so a caller that interrupts this thread aborts
        // the call before any content query or file copy.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
        if (uri != null) {
            // Starts as the URI's path; for content URIs it is replaced below by the provider's
            // _data column or a cache copy.
            playbackState.filePath = uri.getPath();
            if ("content".equals(uri.getScheme())) {
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    final String[] projection = { "_data" };
                    String dataPath = null;
                    // Any failure here, including a provider without a _data column, is printed
                    // and treated as no path.
                    try (final Cursor query = context.getContentResolver().query(uri, projection, (String)null, (String[])null, (String)null)) {
                        final int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
                        if (query.moveToFirst()) {
                            dataPath = query.getString(columnIndexOrThrow);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        dataPath = null;
                    }
                    String resolvedPath = dataPath;
                    if ((playbackState.filePath = resolvedPath) == null || resolvedPath.isEmpty()) {
                        // No file path from the provider: copy the content into the cache directory
                        resolvedPath = null;
                        final String uriPath = uri.getPath();
                        final int lastSlash;
                        String fileName = null;
                        // The cache file is named after the last URI path segment, so a path
                        // ending in /tracks/song.mp3 becomes cacheDir/song.mp3; with no segment
                        // the path stays null and the existence check below throws.
                        if (uriPath != null && (lastSlash = uriPath.lastIndexOf('/')) != -1) {
                            fileName = uriPath.substring(lastSlash + 1);
                        }
                        if (fileName != null && !fileName.isEmpty()) {
                            final File cacheFile = new File(context.getCacheDir(), fileName);
                            try (final InputStream input = context.getContentResolver().openInputStream(uri)) {
                                if (input == null) {
                                    throw new IOException("No content stream");
                                }
                                try (final OutputStream output = new FileOutputStream(cacheFile)) {
                                    // Copies in 4096-byte chunks until read returns -1; a copy
                                    // failure surfaces as IllegalStateException, not IOException.
                                    final byte[] buffer = new byte[4096];
                                    while (true) {
                                        final int read = input.read(buffer);
                                        if (-1 == read) {
                                            break;
                                        }
                                        output.write(buffer, 0, read);
                                    }
                                }
                            }
                            catch (IOException e) {
                                throw new IllegalStateException("Unable to copy selected file", e);
                            }
                            resolvedPath = cacheFile.getAbsolutePath();
                        }
                    }
                    playbackState.filePath = resolvedPath;
                }
            }
            if (playbackState.filePath == null || !new File(playbackState.filePath).exists()) {
                throw new IOException("Unable to open the selected file");
            }
            // The folder becomes the file's parent directory, replacing any folder chosen from
            // saved state above.
            playbackState.folder = loadFolder(context, playbackState.folderPath = new File(playbackState.filePath).getParent(), loadedFromFolder);
            playbackState.loadedFromFolder = loadedFromFolder;
        }
        else if (openTrack && trackPath != null && !trackPath.isEmpty()) {
            final File trackFile = new File(trackPath);
            if (trackFile.exists()) {
                if (!trackFile.isDirectory()) {
                    playbackState.fileItem = new SongEntry(trackFile, true);
                }
                else if (!savedItemPath.isEmpty()) {
                    playbackState.fileItem = new SongEntry(savedItemPath, true);
                }
            }
        }
        // Snapshot of the folder's keys in map order; it stays null when no folder was loaded.
        if (playbackState.folder != null) {
            playbackState.trackNames = new ArrayList(((LinkedHashMap)playbackState.folder.secondary).keySet());
        }
        return playbackState;
    }
    
    /**
     * Returns the deserialized value only when it is an instance of defaultValue's class, so a
     * stored Hashtable asked for with a Vector default yields the default. An empty string or any
     * exception, which is logged with the key, also yields the default, so defaultValue must not
     * be null.
     */
    public static Object readPreference(final SharedPreferences sharedPreferences, final String key, final Object defaultValue) {
        try {
            final String string = sharedPreferences.getString(key, "");
            if (!string.isEmpty()) {
                final Object instance = TeldeFen.deserializeObject(string);
                if (defaultValue.getClass().isInstance(instance)) {
                    return instance;
                }
            }
        }
        catch (Exception e) {
            Log.d("TeldeFen", "Startup " + key + ": " + e);
        }
        return defaultValue;
    }
    
    /**
     * Scan failures reported as IllegalStateException are rethrown when storage access is granted;
     * without that access an empty holder for the path is returned so startup can continue.
     */
    public static MixedHolder loadFolder(final Context context, final String path, final boolean loadedFromFolder) {
        try {
            return TeldeFen.scanFolderEntries(context, path, loadedFromFolder, 15);
        }
        catch (final IllegalStateException e) {
            final String permission = (Build.VERSION.SDK_INT >= 33) ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
            // With all-files access (API 30+), or with the read permission granted
            // (READ_MEDIA_AUDIO on API 33+, READ_EXTERNAL_STORAGE before), the exception
            // propagates unchanged; 0 is PERMISSION_GRANTED.
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
                throw e;
            }
            if (ContextCompat.checkSelfPermission(context, permission) == 0) {
                throw e;
            }
            return new MixedHolder(path, new LinkedHashMap<Object, Object>());
        }
    }
}
