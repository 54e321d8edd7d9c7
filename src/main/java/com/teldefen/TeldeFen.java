/*
 * Keeps the music player's process-wide state in static fields and provides the helpers the rest
 * of the app calls: folder and tag listings, recursive track collection, storage-root discovery,
 * settings and playlist restore, Base64 object serialization, and Equalizer, BassBoost and
 * Virtualizer control for two audio sessions. Folder browsing runs through loadFolderMap, which
 * calls scanFolderEntries to build an ordered path-to-entry map and stores the shown folder in
 * FPService.currentFolder; tag views go through getTagFiles. Effect changes go from
 * applyAudioEffects or setupEqualizer into isAudioReady, which calls bindAudioSessions to create
 * the effects for each session, record optional-effect failures and schedule bounded retries
 * through scheduleRetry. onCreate has to run first, because it sets instance, which
 * collectTrackPaths uses as a context, and fixes mediaExtensions, which isSupportedMedia reads.
 */
package com.teldefen;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import unnamed.ServiceStateHolder;
import unnamed.FileNumberComparator;
import unnamed.PreferenceDefaults;
import unnamed.StoragePaths;
import unnamed.ThemeInfo;
import unnamed.ThemeRegistry;
import unnamed.MixedHolder;
import unnamed.AsyncTaskBase;
import unnamed.SongEntry;
import unnamed.TaskRunnable;
import unnamed.DocumentUriHelper;
import unnamed.CrossfadePlayer;
import unnamed.RetryBackoff;
import unnamed.ActionRunnable;
import unnamed.CustomSortComparator;
import unnamed.TagsDatabaseHelper;
import unnamed.ActivityHelper;
import unnamed.ErrorReporter;
import unnamed.ControllerBase;
import unnamed.PreferenceBase;
import unnamed.NaturalFileComparator;
import unnamed.SwitchComparator;

public class TeldeFen extends Application {
    public static final byte timeoutSeconds = 60;
    /**
     * Effects bound to player 1's audio session. bindAudioSessions creates them, and releases and
     * nulls them when that session id changes.
     */
    public static Equalizer equalizer1;
    public static BassBoost bassBoost1;
    public static Virtualizer virtualizer1;
    /**
     * The same three effects for player 2's audio session, handled the same way as the player 1
     * fields.
     */
    public static Equalizer equalizer2;
    public static BassBoost bassBoost2;
    public static Virtualizer virtualizer2;
    public static String currentTitle;
    public static String currentArtist;
    /**
     * Set at the start of onCreate. collectTrackPaths passes it as the Context for tag lookups, so
     * tag-based collection needs onCreate to have run.
     */
    public static TeldeFen instance;
    /**
     * restorePlaylist only installs the restored playlist while this is non-null.
     * scanFolderEntries merely logs when it is null.
     */
    public static FPService service;
    public static TeldeFenActivity activity;
    /**
     * broadcastScreenState builds its broadcast action names from packageName, so this must be set
     * before that method is called.
     */
    public static PackageInfo packageInfo;
    // the version whose What's New the user last confirmed (prefs "app", "lastVersionCode")
    public int lastVersionCode;
    /**
     * Written only by broadcastScreenState, which also sends the matching screen broadcast.
     */
    public static boolean keepScreenOn;
    public static boolean isShuffle = true;
    public static boolean useLastTimeOption = false;
    public static int lastOpenedIndex = -1;
    public static int lastOpenedRow = -1;
    /**
     * Restored from the "orientation" preference, defaulting to "Portrait".
     */
    public static String orientation = "Portrait";
    /**
     * Restored from "ackVersion", defaulting to 0, alongside ackVersionName.
     */
    public static Integer ackVersion;
    public static String ackVersionName = "";
    public static Bitmap coverBitmap;
    public static ImageView coverView;
    public static int pendingCount;
    public static long lastPositionMs;
    public static long totalDurationMs;
    public static boolean libraryDirty;
    public static long elapsedTimeMs;
    public static long startTimeMs;
    public static long lastTickMillis;
    public static long lastSavedMs;
    public static boolean isOnTop = true;
    /**
     * Created lazily on the main looper by scheduleRetry. Every retry is posted to it and removed
     * from it.
     */
    public static Handler retryHandler;
    /**
     * Non-null while an effect retry is pending. scheduleRetry posts nothing while it is set.
     * resetEffectFailures clears it, and so does bindAudioSessions once both optional effects
     * succeed.
     */
    public static TaskRunnable retryRunnable;
    public static TaskRunnable secondaryRunnable;
    public static long scanStartMs;
    // The file or folder that the row menu's action works on.
    public static File actionFile;
    /**
     * Suffixes that isSupportedMedia accepts. onCreate switches to legacyExtensions below API 30
     * and rewrites ".m3u-pro" to ".m3u" in the array that is then active, so playlists only match
     * after onCreate.
     */
    public static String[] mediaExtensions;
    /**
     * Mirrors the prefTagsEnable preference after restoreSettings has loaded the preferences.
     */
    public static boolean tagsEnabled;
    // The paid version's flag; nothing sets it, so "(Pro)" features stay off.
    public static boolean isPaid;
    /**
     * Holds the error from the last failed BassBoost creation. While it is set, bindAudioSessions
     * skips new bass boost attempts. getEffectFailure reports it, and resetEffectFailures or
     * turning the preference off clears it.
     */
    public static IllegalStateException bassBoostFailure;
    /**
     * The Virtualizer counterpart of bassBoostFailure, with the same lifecycle.
     */
    public static IllegalStateException virtualizerFailure;
    /**
     * Compared with mediaExtensions, this list adds ".wma" and leaves out ".m4b".
     */
    public static final String[] legacyExtensions;
    public static final HashMap cachedEntries;
    /**
     * Starts at Integer.MIN_VALUE. bindAudioSessions only proceeds with ids above 0, so its first
     * successful call always sees both sessions as changed.
     */
    public static int lastSessionId1;
    public static int lastSessionId2;
    public static Integer startCounter;
    public static boolean isSettling;
    public static boolean isRefreshing;
    public static boolean updatePending;
    public static boolean isRestoring;
    /**
     * Used for any sort code other than 1 to 5, so an unset or unknown prefDefFileSort falls back
     * to it.
     */
    public static final NaturalFileComparator defaultSorter;
    public static final FileNumberComparator numberSorter;
    /**
     * Used for sort code 1. oldestFirstSorter and newestFirstSorter are the same comparator class,
     * built with mode bytes 4 and 5 respectively.
     */
    public static final SwitchComparator oldestFirstSorter;
    public static final SwitchComparator newestFirstSorter;
    public static String lastPlayState;
    public static boolean isInitialized;
    public static boolean isScanning;
    /**
     * A bounded trace kept by appendDebugLog, holding at most 80 entries.
     */
    public static final ArrayDeque debugLog;
    /**
     * Its attempts count is read and advanced by scheduleRetry and reset to 0 when effects bind
     * cleanly.
     */
    public static final RetryBackoff backoffState;
    /**
     * findStorageRoots uses matches(), so the whole directory name must be two runs of four word
     * characters joined by a hyphen, for example "1A2B-3C4D".
     */
    public static final Pattern volumeIdPattern;
    /**
     * The cache that findStorageRoots returns unless it is called with force set.
     */
    public static String[] storageRoots;
    public static Hashtable eqPresets;
    /**
     * Maps a band index (Short) to its level. setupEqualizer reads keys 0 to size-1 and treats
     * null as equalizer disabled.
     */
    public static Hashtable eqBandLevels;

    static {
        mediaExtensions = new String[]{".opus", ".mid", ".mp2", ".mp3", ".ogg", ".oga", ".mp4", ".flac", ".m4a", ".m4b", ".aac", ".wav", ".mpga", ".mkv", ".awb", ".webm", ".m3u-pro"};
        legacyExtensions = new String[]{".opus", ".mid", ".mp2", ".mp3", ".ogg", ".oga", ".mp4", ".flac", ".wma", ".m4a", ".aac", ".wav", ".mpga", ".mkv", ".awb", ".webm", ".m3u-pro"};
        cachedEntries = new HashMap();
        lastSessionId1 = Integer.MIN_VALUE;
        lastSessionId2 = Integer.MIN_VALUE;
        tagsEnabled = true;
        isSettling = false;
        isRefreshing = false;
        isRestoring = false;
        ackVersion = 0;
        startCounter = 0;
        ackVersionName = "";
        defaultSorter = new NaturalFileComparator();
        numberSorter = new FileNumberComparator();
        oldestFirstSorter = new SwitchComparator((byte) 4);
        newestFirstSorter = new SwitchComparator((byte) 5);
        lastPlayState = "pause";
        isInitialized = false;
        isScanning = false;
        debugLog = new ArrayDeque();
        backoffState = new RetryBackoff();
        volumeIdPattern = Pattern.compile("^(\\w{4}-\\w{4})");
    }

    /**
     * Returns a MixedHolder pairing the folder actually listed with a LinkedHashMap of entries.
     * Every failure is rethrown as IllegalStateException naming the folder, and loadFolderMap
     * catches it.
     */
    public static MixedHolder scanFolderEntries(Context context, String requestedFolder, boolean sortDescend, int limitCount) {
        // Custom sort forces limitCount to 0. Later 0 becomes files.length, so every listed entry
        // receives the sortDescend flag.
        if (isCustomSort()) {
            limitCount = 0;
        }
        // Keys are file paths, "#"+id for tag entries, and the marker key "isShortcut". Iteration
        // follows insertion order.
        Map fileItemList = new LinkedHashMap();
        String[] extStorage;
        try {
            // Uses the cached roots when they exist. Any failure aborts before anything is listed.
            extStorage = findStorageRoots(false);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to scan " + requestedFolder, e);
        }
        String currentFolder = "/";
        // A null folder is treated as the filesystem root "/".
        String folder = requestedFolder == null ? "/" : requestedFolder;
        boolean canNavigateMore = false;
        File[] files;
        try {
            // "#name" and "/#name" both denote a tag view. The name is looked up in the tags table
            // of search.db. For example, "/#42" with no tag named "42" falls back to parsing the
            // name and gives tag id 42.
            if (folder.startsWith("#") || folder.startsWith("/#")) {
                String dirPath = folder.startsWith("/#") ? folder.substring(2) : folder.substring(1);
                SQLiteOpenHelper dbHelper = new TagsDatabaseHelper(context, "search.db", null, 2);
                String tagListSelect = "tag_name = ?";
                String[] tagListSelectArgs = new String[]{dirPath};
                Cursor cursor = dbHelper.getWritableDatabase().query("tags", new String[]{"_id"}, tagListSelect, tagListSelectArgs, null, null, null);
                long tagId = 0;
                if (cursor.moveToFirst()) {
                    tagId = (long) cursor.getInt(0);
                    cursor.close();
                    dbHelper.close();
                }
                // A name that is neither a known tag nor numeric leaves tagId at 0, and
                // getTagFiles then returns an empty map.
                if (tagId <= 0) {
                    try {
                        tagId = Long.parseLong(dirPath);
                    } catch (NumberFormatException e) {
                        // not a numeric tag id
                    }
                }
                // The listed folder is reported as "#name" without the leading slash, whichever
                // prefix form was passed in.
                return new MixedHolder("#" + dirPath, getTagFiles(context, tagId, sortDescend));
            }
            // A folder above the storage roots lists the roots themselves
            for (String rootPath : extStorage) {
                // This is a plain string prefix test. With a root "/storage/1A2B-3C4D", both "/"
                // and "/storage" count as above the roots, so the freshly scanned roots are listed
                // and currentFolder stays "/".
                if (rootPath.startsWith(folder) && !folder.equals(rootPath)) {
                    canNavigateMore = true;
                    break;
                }
            }
            if (canNavigateMore) {
                // force rebuilds the root list instead of using the cache, so volumes mounted
                // since the last scan appear.
                String[] roots = findStorageRoots(true);
                files = new File[roots.length];
                for (int i = 0; i < roots.length; i++) {
                    files[i] = new File(roots[i]);
                }
            } else {
                // listFiles returns null when the path is not a readable directory. That case is
                // turned into an exception rather than an empty listing.
                files = new File(folder).listFiles();
                if (files == null) {
                    throw new IllegalStateException("Cannot list directory: " + folder);
                }
                currentFolder = folder;
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to scan " + folder, e);
        }
        try {
            // Sort codes: 1 oldestFirstSorter, 2 newestFirstSorter, 3 unsorted, 4 numberSorter, 5
            // custom comparator, anything else defaultSorter. collectTrackPaths and sortFileList
            // use the same mapping.
            switch (PreferenceDefaults.getInt("prefDefFileSort")) {
                case 1:
                    Arrays.sort(files, oldestFirstSorter);
                    break;
                case 2:
                    Arrays.sort(files, newestFirstSorter);
                    break;
                case 3:
                    break;
                case 4:
                    Arrays.sort(files, numberSorter);
                    break;
                case 5:
                    Collections.sort(Arrays.asList(files), new CustomSortComparator((byte) 1));
                    break;
                default:
                    Arrays.sort(files, defaultSorter);
                    break;
            }
            if (service == null) {
                Log.d("TeldeFen", "gFID: mService is null");
            }
            Log.d("TeldeFen", "gFID: mService.currentFolder: " + FPService.currentFolder);
            // Only the configured home directory receives tag entries and shortcuts. Each tag id
            // from loadTagNames becomes a "#"+id key holding its name.
            if (currentFolder.equals(PreferenceDefaults.getString("prefHomeDir"))) {
                Log.d("TeldeFen", "gFID: updating FPTags");
                MixedHolder tags = new MixedHolder(context, (byte) 22);
                SparseArray tagList = tags.loadTagNames();
                for (int t = 0; t < tagList.size(); t++) {
                    fileItemList.put("#" + tagList.keyAt(t), new SongEntry((String) tagList.valueAt(t), tagList.keyAt(t)));
                }
            }
            // Move playlist files to the end of the listing, keeping their order
            int last = files.length - 1;
            for (int i = files.length - 1; i >= 0; i--) {
                // Example: [a.m3u, b.mp3, c.m3u, d.mp3] first becomes [a, b, d, c] with last=2,
                // then [b, d, a, c]. A playlist that already sits at last is skipped without
                // moving last.
                if ((files[i].getName().endsWith(".m3u") || files[i].getName().endsWith(".M3U")) && last != i) {
                    File temp = files[i];
                    for (int x = i; x < last; x++) {
                        files[x] = files[x + 1];
                    }
                    files[last] = temp;
                    last--;
                }
            }
            // Walks the sorted array from the end, so the map holds entries in reverse sort order
            // and the playlists moved to the end come first.
            for (int i2 = files.length - 1; i2 >= 0; i2--) {
                String name = files[i2].getName();
                // A directory is kept when the roots themselves are being listed, or when its path
                // has no "/." (hidden) component and either prefIgnoreNomedia is set or the
                // directory holds no .nomedia file.
                boolean goodDir = files[i2].isDirectory() && (canNavigateMore || (!files[i2].getPath().contains("/.") && (PreferenceDefaults.getBoolean("prefIgnoreNomedia").booleanValue() || !new File(files[i2], ".nomedia").exists())));
                if ((files[i2].isDirectory() && goodDir) || isSupportedMedia(name)) {
                    // A limit of 0 means no limit, so it becomes the number of files.
                    if (limitCount == 0) {
                        limitCount = files.length;
                    }
                    // Only the last limitCount array positions receive sortDescend; earlier ones
                    // receive false. Example: 10 files with limitCount 3 gives the flag to indexes
                    // 7 to 9.
                    fileItemList.put(files[i2].getPath(), new SongEntry(files[i2], i2 >= files.length - limitCount && sortDescend));
                }
            }
            if (currentFolder.equals(PreferenceDefaults.getString("prefHomeDir"))) {
                // Copied into a new Vector so the loop runs over a snapshot. A null queue, which
                // restoreSettings can leave behind, is treated as empty.
                Vector<SongEntry> sortedList = FPService.shortcutQueue;
                if (sortedList == null) {
                    sortedList = new Vector();
                } else {
                    sortedList = new Vector(sortedList);
                }
                for (SongEntry entry : sortedList) {
                    // Shortcuts are keyed by path, so a shortcut with the same path as a listed
                    // file replaces that file's entry.
                    fileItemList.put(entry.path, entry);
                }
                // The marker entry is added last and only for the home directory, after all real
                // entries.
                fileItemList.put("isShortcut", new SongEntry(true));
            }
        } catch (Exception e2) {
            throw new IllegalStateException("Unable to scan " + currentFolder, e2);
        }
        return new MixedHolder(currentFolder, fileItemList);
    }

    /**
     * Appends playable paths to s.items depth-first and counts each subfolder in s.folderCount. A
     * nonzero tag id lists that tag's files instead of a folder.
     */
    public static void collectTrackPaths(String fileRoot, Long tagQueryId, ControllerBase s) {
        try {
            Log.d("TeldeFen", "FP:getFilesInDirectoryTree:" + fileRoot);
            File[] list;
            // A nonzero tag id lists that tag's files. Tags that isRecentTag reports keep their
            // stored order, and the rest use the prefDefFileSort order.
            if (tagQueryId != null && tagQueryId.longValue() != 0) {
                MixedHolder tags = new MixedHolder(instance, (byte) 22);
                ArrayList fileList = tags.getTaggedFiles(tagQueryId);
                if (!tags.isRecentTag(tagQueryId)) {
                    sortFileList(fileList);
                }
                list = (File[]) fileList.toArray(new File[0]);
            } else {
                // A .nomedia file hides the whole folder, including its subfolders, unless
                // prefIgnoreNomedia is on.
                if (new File(fileRoot + "/.nomedia").exists() && !PreferenceDefaults.getBoolean("prefIgnoreNomedia")) {
                    return;
                }
                list = new File(fileRoot).listFiles();
                if (null == list) {
                    return;
                }
                switch (PreferenceDefaults.getInt("prefDefFileSort")) {
                    case 1:
                        Arrays.sort(list, oldestFirstSorter);
                        break;
                    case 2:
                        Arrays.sort(list, newestFirstSorter);
                        break;
                    case 3:
                        break;
                    case 4:
                        Arrays.sort(list, numberSorter);
                        break;
                    case 5:
                        Collections.sort(Arrays.asList(list), new CustomSortComparator((byte) 1));
                        break;
                    default:
                        Arrays.sort(list, defaultSorter);
                        break;
                }
            }
            for (File file : list) {
                // Hidden files and .m3u playlists are never collected, even though
                // isSupportedMedia accepts ".m3u" after onCreate.
                if (isSupportedMedia(file.getName()) && !file.getName().startsWith(".") && !file.getName().toLowerCase().endsWith(".m3u")) {
                    ((Vector) s.items).addElement(file.getAbsolutePath());
                } else if (file.isDirectory()) {
                    // folderCount goes up before the recursive call, so subfolders that turn out
                    // empty or hidden by .nomedia still count.
                    s.folderCount++;
                    collectTrackPaths(file.getPath(), null, s);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * With prefAnimEnable anything other than "on", TeldeFenActivity.animateOnce keeps its current
     * value.
     */
    public static void updateAnimationFlag(boolean enabledOnce) {
        if (PreferenceDefaults.getString("prefAnimEnable").equals("on")) {
            TeldeFenActivity.animateOnce = enabledOnce;
        }
    }

    /**
     * Shuffles the keys, then swaps firstKey into position 0. Example: shuffled [c, a, b] with
     * firstKey "b" becomes [b, a, c]. A missing or null firstKey leaves a plain shuffle. The
     * values are the same objects as in mapId.
     */
    public static LinkedHashMap shuffleKeepingFirst(String firstKey, LinkedHashMap mapId) {
        ArrayList<String> keys = new ArrayList(mapId.keySet());
        Collections.shuffle(keys);
        if (!(firstKey == null || keys.isEmpty())) {
            int idx = keys.indexOf(firstKey);
            String firstKey2 = (String) keys.get(0);
            if (idx >= 0) {
                keys.set(0, firstKey);
                keys.set(idx, firstKey2);
            }
        }
        Map shuffled = new LinkedHashMap();
        for (String k : keys) {
            shuffled.put(k, (SongEntry) mapId.get(k));
        }
        return (LinkedHashMap) shuffled;
    }

    /**
     * Uses the same sort codes as scanFolderEntries through nested tests. Code 3 leaves the list
     * untouched, and code 4 sorts and then returns through the shared return.
     */
    public static void sortFileList(ArrayList<File> fileList) {
        int intDefFileSort = PreferenceDefaults.getInt("prefDefFileSort").intValue();
        if (intDefFileSort != 1) {
            if (intDefFileSort != 2) {
                if (intDefFileSort != 3) {
                    if (intDefFileSort != 4) {
                        if (intDefFileSort != 5) {
                            fileList.sort(defaultSorter);
                            return;
                        }
                        Collections.sort(fileList, new CustomSortComparator((byte) 1));
                        return;
                    }
                    fileList.sort(numberSorter);
                }
                return;
            }
            fileList.sort(newestFirstSorter);
            return;
        }
        fileList.sort(oldestFirstSorter);
    }

    /**
     * The inverse of serializeObject. Flag 8 is Base64.URL_SAFE and must match the encoder. Any
     * exception, including one from a null string, is logged and turns into null.
     */
    public static Object deserializeObject(String objectString) {
        try {
            return new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(objectString.getBytes()), 8)).readObject();
        } catch (Exception e) {
            logDebug(e.getMessage());
            return null;
        }
    }

    /**
     * Lists shorter than 20 come back unchanged as the same object.
     */
    public static Vector shuffleTracksByFolder(Vector<String> list) {
        if (list.size() < 20) {
            return list;
        }
        Vector<String> shuffledList = new Vector();
        Vector<String> keptList = new Vector();
        // The first track of each run of consecutive tracks from the same folder stays in place,
        // and the rest are shuffled and appended. Example: [/a/1, /a/2, /b/1, /b/2, /a/3] keeps
        // [/a/1, /b/1, /a/3] and then appends /a/2 and /b/2 in random order.
        String previous = (String) list.get(0);
        shuffledList.add(previous);
        for (int i = 1; i < list.size(); i++) {
            String next = (String) list.get(i);
            // 47 is the character '/', so each side compares the parent directory path. A null on
            // either side always starts a new run.
            if (previous == null || next == null || !next.substring(0, next.lastIndexOf(47)).equals(previous.substring(0, previous.lastIndexOf(47)))) {
                shuffledList.add(next);
                previous = next;
            } else {
                keptList.add(next);
            }
        }
        Collections.shuffle(keptList);
        shuffledList.addAll(keptList);
        return shuffledList;
    }

    /**
     * Acts only when both bass boosts exist, which is after bindAudioSessions has created them.
     * Otherwise it does nothing.
     */
    public static void applyBassBoost() {
        if (bassBoost1 != null && bassBoost2 != null) {
            if (PreferenceDefaults.getString("prefEqBassEnable").equals("on") && PreferenceDefaults.getString("prefEqEnable").equals("on")) {
                if (bassBoost1 != null) {
                    bassBoost1.setEnabled(true);
                }
                if (bassBoost2 != null) {
                    bassBoost2.setEnabled(true);
                }
                // The strength is read from prefEqBass as a short and applied to both sessions.
                short power = PreferenceDefaults.getInt("prefEqBass").shortValue();
                if (bassBoost1 != null) {
                    bassBoost1.setStrength(power);
                }
                if (bassBoost2 != null) {
                    bassBoost2.setStrength(power);
                }
                Log.d("TeldeFen", " AudioEffects - BassBoost1 to " + bassBoost2.getRoundedStrength());
                return;
            }
            // Either bass or the whole equalizer being off disables both effects but keeps them
            // allocated. releaseBassBoosts is what frees them.
            if (bassBoost1 != null) {
                bassBoost1.setEnabled(false);
            }
            if (bassBoost2 != null) {
                bassBoost2.setEnabled(false);
            }
        }
    }

    /**
     * Matches the suffix without regard to case, for example "Song.MP3" against ".mp3". Names
     * starting with "._" are rejected even when the suffix matches.
     */
    public static boolean isSupportedMedia(String fileName) {
        for (String extenstion : mediaExtensions) {
            if (fileName.toLowerCase().endsWith(extenstion) && !fileName.startsWith("._") && !fileName.equals(".thumbnails")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The effect is released even when disabling it throws. The failure goes to debugLog.
     */
    public static void disableEffect(AudioEffect effect) {
        if (effect != null) {
            try {
                effect.setEnabled(false);
            } catch (Exception e) {
                appendDebugLog("Could not disable " + effect.getClass().getSimpleName() + ": " + e);
            }
            releaseEffect(effect);
        }
    }

    /**
     * Returns the key after key in insertion order, or "" when key is last or absent. Example with
     * keys [a, b, c]: "b" gives "c", while "c" and "x" give "".
     */
    public static String getNextKey(String key, LinkedHashMap hmap) {
        Iterator it = hmap.entrySet().iterator();
        while (it.hasNext()) {
            if (((String) ((Map.Entry) it.next()).getKey()).equals(key)) {
                if (it.hasNext()) {
                    return (String) ((Map.Entry) it.next()).getKey();
                }
                return "";
            }
        }
        return "";
    }

    /**
     * Maps a file under one of the storage roots to a document inside the tree whose URI is stored
     * in prefExtCardPermSetFor. It returns null when no root is a prefix of the file's canonical
     * path.
     */
    public static DocumentUriHelper getDocumentFile(Context context, File file) {
        String[] roots = findStorageRoots(false);
        String baseFolder = null;
        try {
            for (String baseFolder2 : roots) {
                // The first root in storageRoots order whose string is a prefix wins, so the root
                // order decides the match.
                if (file.getCanonicalPath().startsWith(baseFolder2)) {
                    baseFolder = baseFolder2;
                    break;
                }
            }
        } catch (IOException e) {
        }
        Log.d("TeldeFen", "baseFolder " + baseFolder);
        if (baseFolder == null) {
            return null;
        }
        String relativePath;
        try {
            // Drops the root and the separating slash. For example,
            // "/storage/1A2B-3C4D/Music/a.mp3" under root "/storage/1A2B-3C4D" gives
            // "Music/a.mp3".
            relativePath = file.getCanonicalPath().substring(baseFolder.length() + 1);
            Log.d("TeldeFen", "relativePath " + relativePath);
        } catch (IOException e2) {
            return null;
        }
        Uri treeUri = Uri.parse(PreferenceDefaults.getString("prefExtCardPermSetFor"));
        Log.d("TeldeFen", "My Uri " + treeUri.toString());
        DocumentUriHelper documentFile = new DocumentUriHelper(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)), (byte) 17);
        Log.d("TeldeFen", "TreeUri: " + treeUri);
        String[] parts = relativePath.split("/");
        // Each part is looked up in the current document, and missing intermediate parts are
        // created as directories. In the example, "Music" is found or created before "a.mp3".
        for (int i = 0; i < parts.length; i++) {
            DocumentUriHelper nextDocument = documentFile.findFile(parts[i]);
            Log.d("TeldeFen", "parts[i] " + parts[i]);
            if (nextDocument == null) {
                if (i >= parts.length - 1) {
                    // The last part is the file itself: create it as a document
                    Context documentContext = (Context) documentFile.context;
                    Uri parentUri = (Uri) documentFile.uri;
                    Uri createdUri = null;
                    try {
                        // Passes "image" as the MIME type. If creation fails, the loop ends with
                        // documentFile null, which is returned.
                        createdUri = DocumentsContract.createDocument(documentContext.getContentResolver(), parentUri, "image", parts[i]);
                    } catch (Exception e) {
                    }
                    documentFile = createdUri != null ? new DocumentUriHelper(documentContext, createdUri, (byte) 17) : null;
                    continue;
                }
                nextDocument = documentFile.createDirectory(parts[i]);
            }
            documentFile = nextDocument;
        }
        return documentFile;
    }

    /**
     * A tagId of 0 or less yields an empty map without opening the tags store.
     */
    public static LinkedHashMap getTagFiles(Context vContext, long tagId, boolean sortDescend) {
        LinkedHashMap result = new LinkedHashMap();
        if (tagId > 0) {
            MixedHolder tags = new MixedHolder(vContext, (byte) 22);
            ArrayList fileList = tags.getTaggedFiles(Long.valueOf(tagId));
            if (tags.isRecentTag(Long.valueOf(tagId))) {
                // Entries are inserted in reverse, either reversed stored order or reversed sort
                // order, which matches the reverse sort order that scanFolderEntries produces for
                // folders.
                Collections.reverse(fileList);
            } else {
                sortFileList(fileList);
                Collections.reverse(fileList);
            }
            Iterator it = fileList.iterator();
            while (it.hasNext()) {
                File fileObj = (File) it.next();
                result.put(fileObj.getPath(), new SongEntry(fileObj, sortDescend));
            }
        }
        return result;
    }

    /**
     * Only tag paths ("#name" or "/#name") give entries. Any other folder leaves tagId at 0, so
     * the result is empty, although currentFolder is still set to the requested folder.
     */
    public static LinkedHashMap resolvePathEntries(Context context, String folder, boolean sortDescend) {
        String requestedFolder = folder;
        String viewTagName = requestedFolder == null ? null : requestedFolder.startsWith("/#") ? requestedFolder.substring(2) : requestedFolder.startsWith("#") ? requestedFolder.substring(1) : null;
        long tagId = 0;
        if (viewTagName != null) {
            SQLiteOpenHelper dbHelper = new TagsDatabaseHelper(context, "search.db", null, 2);
            String tagListSelect = "tag_name = ?";
            String[] tagListSelectArgs = new String[]{viewTagName};
            Cursor cursor = dbHelper.getWritableDatabase().query("tags", new String[]{"_id"}, tagListSelect, tagListSelectArgs, null, null, null);
            long tagId2 = 0;
            if (cursor.moveToFirst()) {
                tagId2 = (long) cursor.getInt(0);
                cursor.close();
                dbHelper.close();
            }
            tagId = tagId2;
            if (tagId <= 0) {
                try {
                    tagId = Long.parseLong(viewTagName);
                } catch (NumberFormatException e) {
                    // not a numeric tag id
                }
            }
        }
        // The tag view is stored without the leading slash, so "/#rock" and "#rock" both record
        // "#rock".
        FPService.currentFolder = viewTagName != null ? "#".concat(viewTagName) : requestedFolder;
        return getTagFiles(context, tagId, sortDescend);
    }

    /**
     * Synchronized, so scans through this method never overlap. isScanning is true only while one
     * is running and is reset even on failure.
     */
    public static synchronized LinkedHashMap loadFolderMap(Context value, String folder, boolean descend, int Left) {
        isScanning = true;
        try {
            MixedHolder scanResult = scanFolderEntries(value, folder, descend, Left);
            // The listed folder is adopted only if currentFolder was already set; otherwise it
            // becomes "/". On failure, currentFolder keeps its old value and the caller gets an
            // empty map.
            FPService.currentFolder = FPService.currentFolder != null ? (String) scanResult.resource : "/";
            return (LinkedHashMap) scanResult.secondary;
        } catch (Exception e) {
            Log.d("TeldeFen", "EX in gFID:" + e.getMessage());
            return new LinkedHashMap();
        } finally {
            isScanning = false;
        }
    }

    /**
     * Any exception ends the restore at that point, so settings read later in the method keep
     * their previous values. Order matters here.
     */
    public static void restoreSettings(SharedPreferences vSharedPref) {
        try {
            FPService.currentFolder = vSharedPref.getString("path", "/");
            FPService.playSequence = vSharedPref.getInt("playSequence", 0);
            FPService.activeItemPath = vSharedPref.getString("activeItemPath", "");
            FPService.playingFolder = vSharedPref.getString("playingInPath", "");
            FPService.lastMovedFileDir = vSharedPref.getString("lastMovedFileDir", "/");
            orientation = vSharedPref.getString("orientation", "Portrait");
            ackVersion = vSharedPref.getInt("ackVersion", 0);
            ackVersionName = vSharedPref.getString("ackVersionName", "");
            isOnTop = vSharedPref.getBoolean("isOnTop", true);
            isShuffle = vSharedPref.getBoolean("isShuffle", true);
            useLastTimeOption = vSharedPref.getBoolean("isFromLastTimeOptionUsed", true);
            startCounter = vSharedPref.getInt("StartCounter", 0);
            // Each registered preference loads its own value from vSharedPref under its key. The
            // overrides that follow, such as the font size and tagsEnabled, depend on these
            // values.
            for (Map.Entry entry : PreferenceDefaults.DEFAULTS.entrySet()) {
                ((PreferenceBase) entry.getValue()).load(vSharedPref, (String) entry.getKey());
            }
            // Looks the theme up by id first, then by the older layout number. If neither matches,
            // the current theme stays.
            ThemeInfo theme = ThemeRegistry.findById(vSharedPref.getString("prefThemeId", null));
            if (theme == null) {
                theme = ThemeRegistry.findByLayout(vSharedPref.getInt("prefUILayout", 0));
            }
            if (theme != null) {
                ActivityHelper.applyTheme(theme);
            }
            PreferenceDefaults.setString("prefCustomThemeJson", vSharedPref.getString("prefCustomThemeJson", ""));
            PreferenceDefaults.setString("prefThemeBeforeCustomId", vSharedPref.getString("prefThemeBeforeCustomId", ""));
            // Runs after the loop so that the large-font option overrides any stored font size
            // with 2.
            if (PreferenceDefaults.getBoolean("prefLargeFontEnable").booleanValue()) {
                PreferenceDefaults.setInt("prefFontSize", 2);
            }
            tagsEnabled = PreferenceDefaults.getString("prefTagsEnable").equals("on");
            lastPlayState = vSharedPref.getString("lastPlayState", "pause");
            String sc = vSharedPref.getString("dirShortcuts", "");
            // Starts as an empty Vector. If stored shortcuts fail to deserialize,
            // deserializeObject returns null and the queue becomes null, which scanFolderEntries
            // treats as empty.
            FPService.shortcutQueue = new Vector();
            if (!sc.isEmpty()) {
                try {
                    FPService.shortcutQueue = (Vector) deserializeObject(sc);
                } catch (Exception e) {
                    logDebug(e.getMessage());
                }
            }
        } catch (Exception e2) {
            logDebug(e2.getMessage());
        }
    }

    /**
     * Returns null when both optional effects are fine. Otherwise it returns a fresh exception
     * carrying each recorded failure as a suppressed exception.
     */
    public static IllegalStateException getEffectFailure() {
        if (bassBoostFailure == null && virtualizerFailure == null) {
            return null;
        }
        IllegalStateException failure = new IllegalStateException("Optional audio effects unavailable");
        if (bassBoostFailure != null) {
            failure.addSuppressed(bassBoostFailure);
        }
        if (virtualizerFailure != null) {
            failure.addSuppressed(virtualizerFailure);
        }
        return failure;
    }

    /**
     * Returns the cached roots unless force is set. Otherwise it gathers candidate volumes from
     * environment variables, /proc/mounts, fallbacks and platform paths, drops emulated ones, adds
     * "/storage" volume directories, removes duplicates and caches the result.
     */
    public static String[] findStorageRoots(boolean force) {
        Log.d("TeldeFen", "SECONDARY_STORAGE: " + System.getenv("SECONDARY_STORAGE"));
        if (storageRoots != null && !force) {
            return storageRoots;
        }
        ArrayList<String> scannedVolumes = new ArrayList<>();
        LinkedHashSet<File> result = new LinkedHashSet<>();
        String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(rawSecondaryStorage)) {
            StoragePaths.addVolume(rawSecondaryStorage, result);
        }
        String rawExternalStorage = System.getenv("EXTERNAL_SDCARD_STORAGE");
        if (!TextUtils.isEmpty(rawExternalStorage)) {
            StoragePaths.addVolume(rawExternalStorage, result);
        }
        ArrayList arrayList = new ArrayList();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A /proc/mounts line lists device, mount point and filesystem type separated by
                // spaces. All three must match the StoragePaths patterns, and mtdblock devices and
                // ignored mount points are skipped.
                String[] procLineSplit = line.split(" ");
                String device = procLineSplit[0];
                String mountPoint = procLineSplit[1];
                String fileSystemType = procLineSplit[2];
                if (StoragePaths.devicePattern.matcher(device).matches() && StoragePaths.mountPointPattern.matcher(mountPoint).matches()
                        && StoragePaths.fileSystemPattern.matcher(fileSystemType).matches() && !device.contains("mtdblock")
                        && !StoragePaths.ignoredMountPattern.matcher(mountPoint).matches()) {
                    StoragePaths.addVolume(mountPoint, arrayList);
                }
            }
        } catch (IOException e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                }
            }
        }
        if (!arrayList.isEmpty()) {
            File[] mountPointArray = (File[]) arrayList.toArray(new File[arrayList.size()]);
            // Mount points are added in reverse of their /proc/mounts order, each cut at the first
            // occurrence of StoragePaths.pathMarker.
            for (int p = mountPointArray.length - 1; p >= 0; p--) {
                File mountPoint2 = mountPointArray[p];
                String mountPath;
                if (mountPoint2 == null) {
                    mountPath = null;
                } else {
                    mountPath = mountPoint2.getAbsolutePath();
                    int markerIndex = mountPath.indexOf(StoragePaths.pathMarker);
                    if (markerIndex != -1) {
                        mountPath = mountPath.substring(0, markerIndex);
                    }
                }
                StoragePaths.addVolume(mountPath, result);
            }
        }
        for (String rawExtSt : StoragePaths.fallbackPaths) {
            StoragePaths.addVolume(rawExtSt, result);
        }
        String systemPath = null;
        File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage != null) {
            systemPath = externalStorage.getAbsolutePath();
            int markerIndex2 = systemPath.indexOf(StoragePaths.pathMarker);
            if (markerIndex2 != -1) {
                systemPath = systemPath.substring(0, markerIndex2);
            }
        }
        StoragePaths.addVolume(systemPath, result);
        StoragePaths.addVolume(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile().getAbsolutePath(), result);
        String rawEmulatedTarget = System.getenv("EXTERNAL_STORAGE");
        if (!TextUtils.isEmpty(rawEmulatedTarget)) {
            StoragePaths.addVolume(rawEmulatedTarget, result);
        }
        if (!result.isEmpty()) {
            Iterator<File> iterator = result.iterator();
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                try {
                    // Volumes the platform reports as emulated are removed. An
                    // IllegalArgumentException, thrown for a path the platform does not treat as
                    // storage, leaves the entry in place.
                    if (Environment.isExternalStorageRemovable(file)) {
                        StoragePaths.addVolume(file.getAbsolutePath(), result);
                    } else if (Environment.isExternalStorageEmulated(file)) {
                        iterator.remove();
                    }
                } catch (IllegalArgumentException e6) {
                }
            }
            externalStorage = Environment.getExternalStorageDirectory();
            // The same removable-or-emulated test is applied to the primary external storage
            // directory.
            if (Environment.isExternalStorageRemovable()) {
                if (result.contains(externalStorage)) {
                    StoragePaths.addVolume(externalStorage.getAbsolutePath(), result);
                }
            } else if (Environment.isExternalStorageEmulated()) {
                result.remove(externalStorage);
            }
        }
        for (File file2 : result) {
            scannedVolumes.add(file2.getAbsolutePath());
        }
        Log.d("TeldeFen", "Loading Manual Roots");
        File storageDir = new File("/storage");
        File[] drives = new File[0];
        if (storageDir.exists()) {
            drives = storageDir.listFiles();
        }
        if (drives != null) {
            for (File drive : drives) {
                // Directories under /storage named like a volume id are added directly, without
                // the checks above.
                if (volumeIdPattern.matcher(drive.getName()).matches()) {
                    scannedVolumes.add(drive.getAbsolutePath());
                }
            }
        }
        if (!TextUtils.isEmpty(System.getenv("EXTERNAL_STORAGE"))) {
            scannedVolumes.add(System.getenv("EXTERNAL_STORAGE"));
        }
        if (scannedVolumes.size() > 1) {
            // Dropped only when other candidates exist, and ArrayList.remove takes out only its
            // first occurrence.
            scannedVolumes.remove("/storage/emulated/0");
        }
        String[] roots = (String[]) scannedVolumes.toArray(new String[0]);
        int size = roots.length;
        // Remove duplicates in place by moving the last entry over each one
        for (int i = 0; i < size; i++) {
            for (int l = i + 1; l < size; l++) {
                if (roots[i].equals(roots[l])) {
                    roots[l] = roots[size - 1];
                    size--;
                    l--;
                }
            }
        }
        String[] uniqueRoots = new String[size];
        System.arraycopy(roots, 0, uniqueRoots, 0, size);
        storageRoots = uniqueRoots;
        return uniqueRoots;
    }

    /**
     * On API 30 and below, the UiModeManager mode decides, and 3 is
     * Configuration.UI_MODE_TYPE_CAR. Above API 30, the car app library's connection provider is
     * queried instead.
     */
    public static boolean isInCarMode(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk <= 30) {
            UiModeManager carModeManager = (UiModeManager) context.getSystemService("uimode");
            // On API 29 and below, a manufacturer name containing "lg" always counts as car mode.
            if (sdk <= 29 && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("lg")) {
                return true;
            }
            return carModeManager.getCurrentModeType() == 3;
        }
        Uri projectUri = new Uri.Builder().scheme("content").authority("androidx.car.app.connection").build();
        try {
            Cursor cursor = context.getContentResolver().query(projectUri, new String[]{"CarConnectionState"}, null, null, null);
            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("CarConnectionState");
                    if (columnIndex < 0) {
                        cursor.close();
                        return false;
                    }
                    // A nonzero CarConnectionState counts as connected. An empty cursor, a missing
                    // column or any exception gives false.
                    boolean isConnected = cursor.getInt(columnIndex) != 0;
                    cursor.close();
                    return isConnected;
                }
                cursor.close();
            }
            return false;
        } catch (Exception e) {
            logDebug(e.getMessage());
            return false;
        }
    }

    /**
     * Sort code 5 selects CustomSortComparator. scanFolderEntries also uses this to ignore its
     * limit.
     */
    public static boolean isCustomSort() {
        return PreferenceDefaults.getInt("prefDefFileSort").intValue() == 5;
    }

    /**
     * Restores afPlaylist from a Base64 string in preferences. A string that fails to decode
     * leaves afPlaylist null.
     */
    public static void restorePlaylist(SharedPreferences vSharedPref, FileInputStream vPlaylistStream) {
        Vector previousPlaylist = new Vector();
        String spPlaylist = vSharedPref.getString("afPlaylist", "");
        FPService.afPlaylist = new LinkedHashMap();
        if (!spPlaylist.isEmpty()) {
            try {
                FPService.afPlaylist = (LinkedHashMap) deserializeObject(spPlaylist);
            } catch (Exception e) {
                logDebug(e.getMessage());
            }
        }
        ObjectInputStream input = null;
        try {
            // The stream holds one serialized Vector. A null or unreadable stream keeps the empty
            // Vector, and both streams are closed either way.
            input = new ObjectInputStream(vPlaylistStream);
            previousPlaylist = (Vector) input.readObject();
        } catch (Exception e2) {
            // an unreadable playlist leaves the empty one
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (vPlaylistStream != null) {
                    vPlaylistStream.close();
                }
            } catch (IOException e3) {
                logDebug(e3.getMessage());
            }
        }
        // Without a running service, the decoded playlist is dropped.
        if (service != null) {
            FPService.playlist = previousPlaylist;
            service.playlistHash = previousPlaylist.hashCode();
            ServiceStateHolder previousLoader = FPService.playlistLoader;
            if (previousLoader != null) {
                // The previous loader is only flagged as cancelled, not stopped, so that only the
                // newest loader's work counts.
                previousLoader.cancelled = true;
            }
            FPService.playlistLoader = new ServiceStateHolder();
            Handler handler = new Handler(Looper.getMainLooper());
            Executor executor = Executors.newCachedThreadPool();
            AsyncTaskBase task = FPService.playlistLoader;
            try {
                // prepare runs on the calling thread. The task then runs on a new cached thread
                // pool, with a main-looper Handler passed to ActionRunnable.
                task.prepare();
                executor.execute(new ActionRunnable(handler, task, (byte) 12));
            } catch (Exception e4) {
                logDebug(e4.getMessage());
            }
        }
    }

    /**
     * Null messages, which exceptions often return from getMessage, are dropped rather than
     * logged.
     */
    public static void logDebug(String message) {
        if (message != null) {
            Log.d("TeldeFen", message);
        }
    }

    public static void logError(String message) {
        // String.valueOf makes a null message log as "null".
        Log.e("TeldeFen", String.valueOf(message));
    }

    /**
     * Java-serializes the object and Base64-encodes it with flag 8 (URL_SAFE), the encoding
     * deserializeObject expects. A non-serializable object raises an IOException and yields null.
     */
    public static String serializeObject(Serializable object) {
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        try {
            new ObjectOutputStream(byteArrayOut).writeObject(object);
            byte[] results = byteArrayOut.toByteArray();
            byteArrayOut.close();
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            Base64OutputStream base64Out = new Base64OutputStream(byteOut, 8);
            base64Out.write(results);
            base64Out.close();
            byteOut.close();
            return byteOut.toString();
        } catch (IOException e) {
            logDebug(e.getMessage());
            return null;
        }
    }

    public static void broadcastScreenState(Context mContext, boolean userAction) {
        boolean z = false;
        // Keep-on applies only to user-triggered calls when prefKeepScreenUnlocked is "on" or
        // "any". Every call sends exactly one of the two broadcasts.
        if (userAction && (PreferenceDefaults.getString("prefKeepScreenUnlocked").equals("on") || PreferenceDefaults.getString("prefKeepScreenUnlocked").equals("any"))) {
            z = true;
        }
        keepScreenOn = z;
        if (keepScreenOn) {
            mContext.sendBroadcast(new Intent(packageInfo.packageName + ".screenON"));
        }
        if (!keepScreenOn) {
            mContext.sendBroadcast(new Intent(packageInfo.packageName + ".screenOFF"));
        }
    }

    /**
     * Synchronized so that threads cannot interleave the size check and the add. When 80 entries
     * are held, the oldest is dropped first. Entries look like "12345ms [main] Release Equalizer".
     */
    public static synchronized void appendDebugLog(String message) {
        if (debugLog.size() == 80) {
            debugLog.removeFirst();
        }
        debugLog.addLast(SystemClock.elapsedRealtime() + "ms [" + Thread.currentThread().getName() + "] " + message);
    }

    public static void releaseEffect(AudioEffect effect) {
        if (effect != null) {
            try {
                // The release is logged before release() is called. A throwing release is logged
                // to Logcat only.
                appendDebugLog("Release ".concat(effect.getClass().getSimpleName()));
                effect.release();
            } catch (Exception e) {
                logDebug(e.getMessage());
            }
        }
    }

    /**
     * Both fields are nulled so that bindAudioSessions recreates the effects on its next call.
     */
    public static void releaseBassBoosts() {
        disableEffect(bassBoost1);
        bassBoost1 = null;
        disableEffect(bassBoost2);
        bassBoost2 = null;
    }

    public static void releaseVirtualizers() {
        disableEffect(virtualizer1);
        virtualizer1 = null;
        disableEffect(virtualizer2);
        virtualizer2 = null;
    }

    /**
     * Cancels any pending retry and clears the attempt count and both recorded failures, so the
     * next bind tries every optional effect again.
     */
    public static void resetEffectFailures() {
        appendDebugLog("Reset optional effect failures");
        if (!(retryRunnable == null || retryHandler == null)) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        retryRunnable = null;
        backoffState.attempts = 0;
        bassBoostFailure = null;
        virtualizerFailure = null;
    }

    // Retries the optional effects at most twice, with delays from RetryBackoff.delays
    public final void scheduleRetry() {
        // Only one retry is pending at a time. With RetryBackoff.delays, the first call posts
        // after delays[0] and the second after delays[1]; once attempts reaches 2, nothing is
        // posted until resetEffectFailures or a clean bind resets it.
        if (retryRunnable == null) {
            int attempt = backoffState.attempts;
            long delay;
            if (attempt < 2) {
                backoffState.attempts = attempt + 1;
                delay = RetryBackoff.delays[attempt];
            } else {
                delay = -1L;
            }
            if (delay >= 0) {
                retryRunnable = new TaskRunnable(this, (byte) 23);
                if (retryHandler == null) {
                    retryHandler = new Handler(Looper.getMainLooper());
                }
                retryHandler.postDelayed(retryRunnable, delay);
            }
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * With an external equalizer or the equalizer off, the built-in optional effects are released
     * and their failures forgotten. The Equalizer objects themselves are left to setupEqualizer.
     */
    public final void applyAudioEffects() {
        if (PreferenceDefaults.getBoolean("prefUseExternalEq").booleanValue() || !PreferenceDefaults.getString("prefEqEnable").equals("on")) {
            releaseBassBoosts();
            releaseVirtualizers();
            resetEffectFailures();
            return;
        }
        try {
            // isAudioReady binds the sessions first, so the effects used below reflect the current
            // player sessions.
            if (isAudioReady()) {
                applyBassBoost();
                // Virtualizer changes apply only when both virtualizers exist. Otherwise only the
                // bass boost step runs.
                if (!(virtualizer1 == null || virtualizer2 == null)) {
                    boolean applyVirtualizer;
                    if (PreferenceDefaults.getString("prefEqVirtEnable").equals("on") && PreferenceDefaults.getString("prefEqEnable").equals("on")) {
                        applyVirtualizer = true;
                    } else {
                        applyVirtualizer = false;
                    }
                    if (applyVirtualizer) {
                        // Strength is set before enabling. When the effect is off, strength is
                        // zeroed and then the effect disabled.
                        short vStrength = PreferenceDefaults.getInt("prefEqVirt").shortValue();
                        if (virtualizer1 != null) {
                            virtualizer1.setStrength(vStrength);
                        }
                        if (virtualizer2 != null) {
                            virtualizer2.setStrength(vStrength);
                        }
                        if (virtualizer1 != null) {
                            virtualizer1.setEnabled(true);
                        }
                        if (virtualizer2 != null) {
                            virtualizer2.setEnabled(true);
                            return;
                        }
                        return;
                    }
                    if (virtualizer1 != null) {
                        virtualizer1.setStrength((short) 0);
                    }
                    if (virtualizer2 != null) {
                        virtualizer2.setStrength((short) 0);
                    }
                    if (virtualizer1 != null) {
                        virtualizer1.setEnabled(false);
                    }
                    if (virtualizer2 != null) {
                        virtualizer2.setEnabled(false);
                    }
                }
            }
        } catch (Exception e) {
            logDebug(e.getMessage());
        }
    }

    /**
     * Ensures a player exists, then either disables the equalizers, hands session 1 to an external
     * equalizer, or applies eqBandLevels to both built-in equalizers.
     */
    public final void setupEqualizer() {
        int i = 0;
        if (FPService.crossfadePlayer == null) {
            FPService.crossfadePlayer = FPService.createPlayer(this);
        }
        if (eqBandLevels == null || !PreferenceDefaults.getString("prefEqEnable").equals("on")) {
            if (equalizer1 != null) {
                equalizer1.setEnabled(false);
            }
            if (equalizer2 != null) {
                equalizer2.setEnabled(false);
            }
            Log.d("TeldeFen", "Equalizer disabled, ignore");
            return;
        }
        Log.d("TeldeFen", "Setup Equalizer; FP, session ID1 is " + FPService.crossfadePlayer.getAudioSessionId((short) 1));
        try {
            if (PreferenceDefaults.getBoolean("prefUseExternalEq").booleanValue()) {
                // The standard AudioEffect open-session broadcast, sent with only player 1's
                // session id and this package name.
                Intent effectIntent = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
                effectIntent.putExtra("android.media.extra.AUDIO_SESSION", FPService.crossfadePlayer.getAudioSessionId((short) 1));
                effectIntent.putExtra("android.media.extra.PACKAGE_NAME", getPackageName());
                sendBroadcast(effectIntent);
                Log.d("TeldeFen", "Setup Equalizer - configuring external");
                return;
            } else if (isAudioReady()) {
                // Each band index from 0 to size-1 must be a key in eqBandLevels, holding a Short
                // level. The same level goes to both players' equalizers.
                while (i < eqBandLevels.size()) {
                    short eqBand = (short) i;
                    short eqBandLevel = ((Short) eqBandLevels.get(Short.valueOf(eqBand))).shortValue();
                    equalizer1.setBandLevel(eqBand, eqBandLevel);
                    equalizer2.setBandLevel(eqBand, eqBandLevel);
                    i = eqBand + 1;
                }
                // Both equalizers are enabled together, but only when equalizer1 is currently
                // disabled.
                if (equalizer1 != null && !equalizer1.getEnabled()) {
                    if (equalizer1 != null) {
                        equalizer1.setEnabled(true);
                    }
                    if (equalizer2 != null) {
                        equalizer2.setEnabled(true);
                    }
                }
                Log.d("TeldeFen", "Equalizer enabled: " + PreferenceDefaults.getString("prefEqEnable").equals("on") + " has Control? " + equalizer1.hasControl());
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            Log.d("TeldeFen", "Setup Equalizer: failed");
            logDebug(e.getMessage());
        }
    }

    /**
     * Binds effects to the two player sessions. The equalizers are required, so their failure is
     * thrown. Bass boost and virtualizer are optional: their failures are recorded and retried.
     */
    public final void bindAudioSessions() {
        CrossfadePlayer player = FPService.crossfadePlayer;
        if (player == null) {
            ErrorReporter.report("Playback engine unavailable; audio sessions unavailable");
            return;
        }
        int sessionId1 = player.getAudioSessionId((short) 1);
        int sessionId2 = FPService.crossfadePlayer.getAudioSessionId((short) 2);
        // A session id of 0 or less means the player is not ready. The problem is reported and
        // nothing is bound.
        if (sessionId1 <= 0 || sessionId2 <= 0) {
            ErrorReporter.report("Audio sessions not ready: " + sessionId1 + ", " + sessionId2);
            return;
        }
        // Effects bound to a session that changed are released before binding the new ones
        if (!(lastSessionId1 == sessionId1 && lastSessionId2 == sessionId2)) {
            // Each player is checked on its own, so a change in only session 2 keeps player 1's
            // effects.
            if (lastSessionId1 != sessionId1) {
                releaseEffect(equalizer1);
                equalizer1 = null;
                releaseEffect(bassBoost1);
                bassBoost1 = null;
                releaseEffect(virtualizer1);
                virtualizer1 = null;
            }
            if (lastSessionId2 != sessionId2) {
                releaseEffect(equalizer2);
                equalizer2 = null;
                releaseEffect(bassBoost2);
                bassBoost2 = null;
                releaseEffect(virtualizer2);
                virtualizer2 = null;
            }
            resetEffectFailures();
            lastSessionId1 = sessionId1;
            lastSessionId2 = sessionId2;
            appendDebugLog("Bind sessions " + sessionId1 + ", " + sessionId2);
        }
        String activeSessionLabel = "Equalizer, player 1";
        try {
            if (equalizer1 == null) {
                appendDebugLog("Create mEqualizer1");
                // The first argument is the effect priority, and the same value is used for every
                // effect created here.
                equalizer1 = new Equalizer(2147483646, sessionId1);
            }
            // Updated between the two creations so the error names the failing player. For
            // example, if only the second constructor throws, the message says "Equalizer, player
            // 2".
            activeSessionLabel = "Equalizer, player 2";
            if (equalizer2 == null) {
                appendDebugLog("Create mEqualizer2");
                equalizer2 = new Equalizer(2147483646, sessionId2);
            }
        } catch (Exception e) {
            appendDebugLog("Failed " + activeSessionLabel + ": " + e);
            releaseEffect(equalizer1);
            equalizer1 = null;
            releaseEffect(equalizer2);
            equalizer2 = null;
            // Both equalizers are released so a later call rebuilds them as a pair. isAudioReady
            // catches this exception and returns false.
            throw new IllegalStateException("Failed to initialize " + activeSessionLabel + "; audio sessions: " + sessionId1 + ", " + sessionId2, e);
        }
        String bassLabel = "BassBoost, player 1";
        if (PreferenceDefaults.getString("prefEqBassEnable").equals("on") && PreferenceDefaults.getString("prefEqEnable").equals("on")) {
            // A recorded failure blocks further attempts until a retry path or resetEffectFailures
            // clears it.
            if (bassBoostFailure == null) {
                try {
                    if (bassBoost1 == null) {
                        appendDebugLog("Create mBassBoost1");
                        bassBoost1 = new BassBoost(2147483646, sessionId1);
                    }
                    bassLabel = "BassBoost, player 2";
                    if (bassBoost2 == null) {
                        appendDebugLog("Create mBassBoost2");
                        bassBoost2 = new BassBoost(2147483646, sessionId2);
                    }
                } catch (Exception e) {
                    appendDebugLog("Failed " + bassLabel + ": " + e);
                    bassBoostFailure = new IllegalStateException("Failed to initialize " + bassLabel + "; audio sessions: " + sessionId1 + ", " + sessionId2, e);
                    releaseBassBoosts();
                    logDebug(Log.getStackTraceString(bassBoostFailure));
                }
            }
        } else {
            // With the option off, the effects are freed and any old failure forgotten, so turning
            // it back on retries at once.
            releaseBassBoosts();
            bassBoostFailure = null;
        }
        String virtualizerLabel = "Virtualizer, player 1";
        if (PreferenceDefaults.getString("prefEqVirtEnable").equals("on") && PreferenceDefaults.getString("prefEqEnable").equals("on")) {
            if (virtualizerFailure == null) {
                try {
                    if (virtualizer1 == null) {
                        appendDebugLog("Create mVirtualizer1");
                        virtualizer1 = new Virtualizer(2147483646, sessionId1);
                    }
                    virtualizerLabel = "Virtualizer, player 2";
                    if (virtualizer2 == null) {
                        appendDebugLog("Create mVirtualizer2");
                        virtualizer2 = new Virtualizer(2147483646, sessionId2);
                    }
                } catch (Exception e) {
                    appendDebugLog("Failed " + virtualizerLabel + ": " + e);
                    virtualizerFailure = new IllegalStateException("Failed to initialize " + virtualizerLabel + "; audio sessions: " + sessionId1 + ", " + sessionId2, e);
                    releaseVirtualizers();
                    logDebug(Log.getStackTraceString(virtualizerFailure));
                }
            }
        } else {
            releaseVirtualizers();
            virtualizerFailure = null;
        }
        // All optional effects fine cancels pending retries and restarts the backoff. Any recorded
        // failure asks scheduleRetry for another attempt.
        if (bassBoostFailure == null && virtualizerFailure == null) {
            if (!(retryRunnable == null || retryHandler == null)) {
                retryHandler.removeCallbacks(retryRunnable);
            }
            retryRunnable = null;
            backoffState.attempts = 0;
        } else {
            scheduleRetry();
        }
    }

    /**
     * Creates the player if needed and binds the sessions. Any binding exception is logged and
     * gives false. It returns true only when both equalizers exist, even if optional effects
     * failed.
     */
    public final boolean isAudioReady() {
        if (FPService.crossfadePlayer == null) {
            FPService.crossfadePlayer = FPService.createPlayer(this);
        }
        try {
            bindAudioSessions();
        } catch (Exception e) {
            appendDebugLog("Binding failed: " + e);
            logDebug(Log.getStackTraceString(e));
            return false;
        }
        return equalizer1 != null && equalizer2 != null;
    }

    @Override
    public final void onCreate() {
        // Set before super.onCreate so that code reached during startup can already use instance.
        instance = this;
        super.onCreate();
        // Below API 30, mediaExtensions points at the legacyExtensions array, so the rewrite below
        // then changes that array's contents as well.
        if (Build.VERSION.SDK_INT < 30) {
            mediaExtensions = legacyExtensions;
        }
        for (int i = 0; i < mediaExtensions.length; i++) {
            // Makes isSupportedMedia accept ".m3u" playlists from here on.
            if (mediaExtensions[i].equals(".m3u-pro")) {
                mediaExtensions[i] = ".m3u";
            }
        }
    }
}
