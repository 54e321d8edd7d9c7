/*
 * Application object holding the state shared by activities, receivers and the playback service:
 * user settings, the service and current list activity, and audio effects bound to the player's
 * two audio sessions. loadFolder builds the service playlist from one directory and uses a time-
 * and depth-limited recursive scan to hide folders without audio. collectMusicFiles gathers every
 * audio path under a tree into musicPaths. Static helpers convert Serializable objects to URL-safe
 * Base64 strings and back, shuffle and search int arrays, copy files and read the SDK level.
 */
package com.galbenia;

import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class TeldeFen extends Application {
	static boolean isStarted = false;

	/**
	 * Folders whose scan found no audio. checkFolderHasMusic skips them afterwards, so results
	 * last for the life of the process. It is created lazily in loadFolder.
	 */
	public ArrayList noMusicFolders;
	/**
	 * Result flag shared by loadFolder and the recursive checkFolderHasMusic, which set it instead
	 * of returning a value.
	 */
	private boolean hasMusic;
	/**
	 * Start of the current folder check; a check running longer than 1000 ms past it assumes
	 * music.
	 */
	private long scanStartTime;
	private static Context appContext;

	protected int tickInterval = 60;
	public boolean autoPlay = true;
	public boolean resumeOnStart = false;
	public Equalizer equalizer, secondEqualizer;
	public BassBoost bassBoost, secondBassBoost;
	public Virtualizer virtualizer, secondVirtualizer;
	public String searchQuery;
	public String searchFolder;
	public FPService playbackService;
	public Bitmap albumArt;
	public long timestamp;
	/**
	 * Stays -1 until the first headset broadcast; HeadPhonesReceiver compares it with each new
	 * state.
	 */
	public int headsetState = -1;
	public int pendingAction = -1;
	boolean debugEnabled = false;
	public PackageInfo packageInfo;
	public String orientation = "Portrait";
	public int visualizerMode = 0;
	public int sortMode = 0;
	public int historySize = 60;
	long lastPlayTime = 0;
	long lastPauseTime = 0;
	public long startTime = 0;
	public long totalTime = 0;
	public boolean notificationsEnabled = true;

	private ListActivity listActivity;
	public Vector musicPaths;
	/**
	 * Matched as exact suffixes in this form or fully upper-case, so ".Mp3" needs its own entry.
	 */
	private String[] audioExtensions = { ".mp2", ".mp3", ".ogg", ".mp4",
			".flac", ".wma", ".m4a", ".Mp3", ".aac", ".wav", ".mpga" };
	/**
	 * Matched with endsWith on the full path, so any folder named like these, at any depth, is
	 * skipped.
	 */
	private String[] systemPaths = { "/var", "/dev", "/lib", "/usr", "/proc",
			"/sys", "/etc", "/acct", "/osh" };
	/**
	 * Matched as prefixes, so "/sdcard/AndroidFiles" is excluded too.
	 */
	private String[] excludedPaths = { "/sdcard/Android", "/mnt/sdcard/Android", "/thumb" };
	public HashMap settingsMap = new HashMap();

	public String crossfadeValue = "0.2f";
	public Hashtable bandLevels;
	public Hashtable bandCache;

	public String resumeMode = "Ask";
	public String gaplessSetting = "on";
	public String repeatSetting = "on";
	public String scrobbleSetting = "off";
	public Integer startupPage = 0;
	public Integer lastFolderIndex = -1;
	public Short bassBoostStrength = 0;
	public Short virtualizerStrength = 0;
	public String bassBoostEnabled = "off";
	public String virtualizerEnabled = "off";
	public String equalizerEnabled = "on";
	public String lockScreenEnabled = "on";
	public String resumeEnabled = "on";
	public boolean firstRun = false;
	public String rootPath = "/";
	public String hideHidden = "off";
	public boolean showArtwork = true;
	public boolean fullScreen = false;
	public boolean dirty = false;
	/**
	 * Any value above 0 turns on a second set of effects bound to the second session id.
	 */
	public Integer secondaryLevel = 9;
	public Integer volumeBoost = 0;
	public File storageRoot;

	public static void resetPosition() {
		FolderListAdapter.selectedPosition = -1;
	}

	public final void markResumable() {
		if (this.resumeEnabled.equals("on"))
			FolderListAdapter.resumeRequested = true;
	}

	public static void requestRefresh() {
		FolderListAdapter.refreshRequested = true;
	}

	/**
	 * Re-applies the stored band levels when any exist and the equalizer setting is not "off",
	 * creating missing holders and equalizers with priority 1000. Any exception is printed and
	 * swallowed, so a failure leaves the remaining bands unset.
	 */
	public final void setupEqualizer() {

		// only apply when band levels are stored
		if (bandLevels != null && !equalizerEnabled.equals("off")) {
			short i = 0;
			if (playbackService.effects == null)
				playbackService.effects = new EffectsHolder();
			Log.d("TeldeFen",
					"Setup Equalizer; FP, session ID1 is "
							+ playbackService.effects.getSessionId());
			try {

				if (equalizer == null)
					equalizer = new Equalizer(1000,
							playbackService.effects.getSessionId());
				if (secondEqualizer == null && secondaryLevel > 0)
					secondEqualizer = new Equalizer(1000,
							playbackService.effects.getSecondSessionId());
				// Keys are autoboxed Short, the same type stored by setBandLevel and getBandLevel.
				// The loop expects bands 0 to size-1 to all be present; a missing one gives null,
				// and the unboxing exception lands in the catch.
				for (i = 0; i < bandLevels.size(); i++) {
					equalizer.setBandLevel(i, (Short) bandLevels.get(i));
					if (secondaryLevel > 0)
						secondEqualizer.setBandLevel(i,
								(Short) bandLevels.get(i));
				}
				if (equalizerEnabled.equals("on"))
					equalizer.setEnabled(true);
				else
					equalizer.setEnabled(false);
				Log.d("TeldeFen",
						"Eq enabled: " + equalizerEnabled.equals("on"));

				if (secondaryLevel > 0)
					if (equalizerEnabled.equals("on"))
						secondEqualizer.setEnabled(true);
					else
						secondEqualizer.setEnabled(false);

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

	}

	/**
	 * Releases any existing BassBoost and Virtualizer before making new ones on the current
	 * session ids, then applies strengths. Each effect is on only when both its own setting and
	 * equalizerEnabled are "on"; otherwise its strength is 0 and it is disabled. A null service or
	 * player raises an exception that is only printed.
	 */
	public final void setupAudioEffects() {

		try {
			if (bassBoost != null)
				bassBoost.release();
			bassBoost = new BassBoost(10, playbackService.effects.getSessionId());
			if (virtualizer != null)
				virtualizer.release();
			virtualizer = new Virtualizer(10,
					playbackService.effects.getSessionId());

			// Second instances are released and rebuilt only while secondaryLevel > 0.
			if (secondaryLevel > 0 && secondBassBoost != null)
				secondBassBoost.release();
			if (secondaryLevel > 0)
				secondBassBoost = new BassBoost(10,
						playbackService.effects.getSecondSessionId());
			if (secondaryLevel > 0 && secondVirtualizer != null)
				secondVirtualizer.release();
			if (secondaryLevel > 0)
				secondVirtualizer = new Virtualizer(10,
						playbackService.effects.getSecondSessionId());
			// Bass Boost
			if (bassBoostEnabled.equals("on")
					&& equalizerEnabled.equals("on")) {
				bassBoost.setStrength(bassBoostStrength);
				Log.d("TeldeFen", "AudioEffects - BassBoost1 to "
						+ bassBoostStrength);

				if (secondaryLevel > 0)
					secondBassBoost.setStrength(bassBoostStrength);
				bassBoost.setEnabled(true);
				if (secondaryLevel > 0) {
					if (secondBassBoost.getEnabled() == false)
						secondBassBoost.setEnabled(true);
				}
			} else {
				bassBoost.setStrength((short) 0);
				Log.d("TeldeFen", "AudioEffects - BB1 set to 0");
				if (secondaryLevel > 0)
					secondBassBoost.setStrength((short) 0);
				bassBoost.setEnabled(false);
				if (secondaryLevel > 0) {
					if (secondBassBoost.getEnabled() == true)
						secondBassBoost.setEnabled(false);
				}
			}
			// Virtualizer

			if (virtualizerEnabled.equals("on")
					&& equalizerEnabled.equals("on")) {
				virtualizer.setStrength(virtualizerStrength);
				Log.d("TeldeFen",
						"AudioEffects - V1 is now" + virtualizerStrength);

				virtualizer.setEnabled(true);
				if (secondaryLevel > 0)
					secondVirtualizer.setStrength(virtualizerStrength);
				if (secondaryLevel > 0)
					secondVirtualizer.setEnabled(true);
			} else {
				virtualizer.setStrength((short) 0);
				virtualizer.setEnabled(false);
				if (secondaryLevel > 0)
					secondVirtualizer.setStrength((short) 0);
				if (secondaryLevel > 0)
					secondVirtualizer.setEnabled(false);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Does nothing without a service. Equalizers created here use priority 0, unlike the 1000 in
	 * setupEqualizer. The equalizer is enabled whatever equalizerEnabled says. bandLevels must
	 * already exist, as getBandLevel ensures.
	 */
	public final void setBandLevel(short bandNumber, short level) {
		if (playbackService != null) {
			if (playbackService.effects == null)
				playbackService.effects = new EffectsHolder();
			if (equalizer == null)
				equalizer = new Equalizer(0,
						playbackService.effects.getSessionId());
			if (secondEqualizer == null && secondaryLevel > 0)
				secondEqualizer = new Equalizer(0,
						playbackService.effects.getSecondSessionId());
			equalizer.setBandLevel(bandNumber, level);
			equalizer.setEnabled(true);
			if (secondaryLevel > 0)
				secondEqualizer.setBandLevel(bandNumber, level);
			if (secondaryLevel > 0)
				secondEqualizer.setEnabled(true);
			// Stored so setupEqualizer can re-apply the level on a new audio session.
			bandLevels.put(bandNumber, new Short(level));
		}
	}

	/**
	 * Returns the stored level. On the first read it takes the level from the equalizer and caches
	 * it, creating bandLevels if there is none yet. Needs playbackService to be non-null.
	 */
	final short getBandLevel(short bandNumber) {
		if (bandLevels == null)
			bandLevels = new Hashtable();
		Short temp = (Short) bandLevels.get(bandNumber);
		if (temp == null) { // no stored level yet, read it from the equalizer
			if (playbackService.effects == null)
				playbackService.effects = new EffectsHolder();
			if (equalizer == null)
				equalizer = new Equalizer(0,
						playbackService.effects.getSessionId());
			if (secondEqualizer == null && secondaryLevel > 0)
				secondEqualizer = new Equalizer(0,
						playbackService.effects.getSecondSessionId());
			temp = equalizer.getBandLevel(bandNumber);
			bandLevels.put(bandNumber, new Short(temp));
		}
		return temp;
	}

	public final void setListActivity(ListActivity listActivity) {
		this.listActivity = listActivity;
	}

	public final ListActivity getListActivity() {
		return this.listActivity;
	}

	/**
	 * Replaces the service playlist and currentFolder with this folder's contents. At the root,
	 * license entries come first. Entries are then taken in reverse sorted order, skipping dot
	 * names, "firstboot", hidden, unreadable, system and excluded paths. If listFiles returns
	 * null, the sort throws before the playlist is touched, and the caught exception leaves the
	 * old playlist and folder in place.
	 */
	public final void loadFolder(String folder, boolean updateListActivity) {
		// rebuild the list based on current selected folder
		FileComparator fileComparator = new FileComparator();
		Integer folderCount = 0;
		if (noMusicFolders == null)
			noMusicFolders = new ArrayList();
		try {
			File tempFile = new File(folder);
			File[] tempArray = tempFile.listFiles();
			Arrays.sort(tempArray, fileComparator);
			if (playbackService == null)
				Log.d("TeldeFen:", "mService is null");
			playbackService.playlist = new Vector();
			playbackService.currentFolder = folder;
			Log.d("TeldeFen", "mService.currentFolder: "
					+ playbackService.currentFolder);
			if (folder.equals(rootPath)) {
				LicenseChecker licenseChecker = new LicenseChecker();
				SparseArray licenseEntries = licenseChecker.getEntries();
				for (int i = 0; i < licenseEntries.size(); i++) {
					playbackService.playlist
							.addElement(new MediaEntry(((String) licenseEntries
									.valueAt(i)).toString(), licenseEntries
									.keyAt(i)));
				}

			}

			for (int i = tempArray.length - 1; i >= 0; i--) {
				final String name = tempArray[i].getName();
				final String fullpath = tempArray[i].getAbsolutePath();
				if (name.startsWith(".") || name.equals("firstboot")
						|| tempArray[i].isHidden() || !tempArray[i].canRead()
						|| isSystemPath(fullpath) || isExcludedPath(fullpath)
						|| tempArray[i].isHidden() || !tempArray[i].canRead()) {
					if (name.equals("/mnt/sdcard")) {
						File virtualSD = new File("/sdcard");
						if (virtualSD.exists() && virtualSD.isDirectory()) {
						}
					}
				} else {
					// Reset for every entry; for plain files it stays false, so only isAudioFile
					// decides whether they are added.
					hasMusic = false;
					if (tempArray[i].isDirectory()) {
						// Only scans while folderCount < 4: found music adds 1, none subtracts 1.
						// For example, yes, no, yes, yes, yes, yes reaches 4, and each later
						// folder is assumed to have music without scanning.
						if (folderCount < 4) {
							scanStartTime = System.currentTimeMillis();
							checkFolderHasMusic(tempArray[i].getPath(), 0);
							if (!hasMusic) {
								noMusicFolders.add(tempArray[i].getPath());
								Log.d("TeldeFen",
										"Register as having no music:"
												+ tempArray[i].getPath());
							}
							if (hasMusic)
								folderCount++;
							else
								folderCount--;
						} else
							hasMusic = true;

					}
					if ((tempArray[i].isDirectory() && hasMusic)
							|| isAudioFile(name))
						playbackService.playlist.addElement(new MediaEntry(
								tempArray[i], updateListActivity));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Depth-first walk that appends the absolute path of each audio file, in sorted order, to
	 * musicPaths, which must already exist. Each recursive call has its own try, so an unreadable
	 * subfolder (a null listing makes the sort throw) is skipped while its siblings are still
	 * walked.
	 */
	protected final void collectMusicFiles(String folder) {
		FileComparator fileComparator = new FileComparator();
		try {
			if (!isExcludedPath(folder)) {
				Log.d("TeldeFen", "FP:getFilesInDirectoryTree:" + folder);
				File tempFile = new File(folder);

				File[] tempArray = tempFile.listFiles();
				Arrays.sort(tempArray, fileComparator);

				for (int i = 0; i < tempArray.length; i++) {
					if (isAudioFile(tempArray[i].getName())) {
						musicPaths.addElement(tempArray[i].getAbsolutePath());
					} else if (tempArray[i].isDirectory()) {
						collectMusicFiles(tempArray[i].getPath());
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets hasMusic instead of returning it. Depths 0 to 9 are scanned, and deeper calls set
	 * false. Mount points and checks running past 1000 ms give true; cached empty folders and
	 * paths containing "/." give false. Otherwise the entries are walked and the method recurses
	 * into subfolders.
	 */
	private void checkFolderHasMusic(String folder, int depth) {
		Integer folderCount = 0;

		if (depth + 1 <= 10 && !isExcludedPath(folder)) {
			Log.d("TeldeFen", "FP: Checking has music files for " + folder);
			{
				if (folder.equals("/system") || folder.equals("/mnt")
						|| folder.equals("/sdcard")
						|| folder.equals(Environment
								.getExternalStorageDirectory().getPath()))
					hasMusic = true; // mount folders are assumed to have music
				else {
					if (System.currentTimeMillis() > scanStartTime + 1000) {
						Log.d("TeldeFen",
								"FP: assuming there is music: takes too long for "
										+ folder);
						hasMusic = true;
					} else {
						if (noMusicFolders.contains(folder)
								|| folder.contains("/.")) {
							hasMusic = false;
							Log.d("TeldeFen", "FP: Skipping folder"
									+ folder);
						} else {

							File tempFile = new File(folder);

							File[] tempArray = tempFile.listFiles();

							if (tempArray != null) {
								for (int i = 0; i < tempArray.length; i++) {
									// The single | always evaluates both sides, so the counter
									// advances on every pass. The method returns at the 3001st
									// entry of this folder, or on the first pass after music was
									// found, including music found in a subfolder.
									if (++folderCount > 3000 | hasMusic) {
										if (hasMusic)
											Log.d("TeldeFen", "FP: Music found in  "
													+ folder);
										else
											Log.d("TeldeFen",
													"FP: Stopped scanning in  "
															+ folder
															+ " : too many files");
										return;
									}
									if (isAudioFile(tempArray[i].getName())) {
										hasMusic = true;
									} else if (tempArray[i].isDirectory()) {
										checkFolderHasMusic(
												tempArray[i].getPath(),
												depth + 1);
									}
								}
							}

						}
					}

				}
			}
		} else
			hasMusic = false;

	}

	/**
	 * Java-serializes the object and then Base64-encodes it with URL_SAFE. Base64 output is ASCII,
	 * so building a String with the default charset round-trips through s.getBytes() in
	 * deserializeFromString. Returns null on IOException.
	 */
	public static String serializeToString(Serializable o) {

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String serialized = null;
		try {
			final ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(o);

			final byte[] data = baos.toByteArray();
			baos.close();

			final ByteArrayOutputStream serialBaos = new ByteArrayOutputStream();
			final Base64OutputStream b64os = new Base64OutputStream(serialBaos,
					Base64.URL_SAFE);
			b64os.write(data);
			b64os.close();
			serialBaos.close();

			final byte[] packed = serialBaos.toByteArray();
			serialized = new String(packed);

		} catch (IOException e) {
			e.printStackTrace();

		}
		return serialized;

	}

	/**
	 * Returns null on any failure, such as a null string, malformed input, or a class whose
	 * serialVersionUID differs from the one written (as with PlaybackHistory's 2L).
	 */
	public static Object deserializeFromString(String s) {
		Object obj = null;

		try {
			final ByteArrayInputStream bais = new ByteArrayInputStream(
					s.getBytes());
			final Base64InputStream b64is = new Base64InputStream(bais,
					Base64.URL_SAFE);
			ObjectInputStream ois;
			ois = new ObjectInputStream(b64is);
			obj = ois.readObject();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Fisher–Yates shuffle: each slot i, from the end down, swaps with a random index in 0..i. An
	 * empty array is left as is.
	 */
	static void shuffleArray(final int[] array) {
		final Random rnd = new Random();
		for (int i = array.length - 1; i >= 0; i--) {
			final int index = rnd.nextInt(i + 1);
			// Simple swap
			final int a = array[index];
			array[index] = array[i];
			array[i] = a;
		}
	}

	/**
	 * Linear search returning the first matching index, or -1 when the value is absent or the
	 * array is empty.
	 */
	public static int indexOfValue(final int[] array, final int value) {
		int result = -1;

		for (int i = 0; i < array.length; i++) {
			if (value == array[i]) {
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	 * "song.MP3" matches through toUpperCase and "song.Mp3" through its own entry, but "song.mP3"
	 * matches neither.
	 */
	final boolean isAudioFile(final String name) {
		boolean result = false;

		for (int i = 0; i < audioExtensions.length; i++) {
			if (name.endsWith(audioExtensions[i])
					|| name.endsWith(audioExtensions[i].toUpperCase())) {
				result = true;
				break;
			}
		}

		return result;
	}

	private boolean isSystemPath(final String path) {
		boolean result = false;

		for (int i = 0; i < systemPaths.length; i++) {
			if (path.endsWith(systemPaths[i])) {
				result = true;
				break;
			}
		}

		return result;
	}

	final boolean isExcludedPath(final String path) {
		boolean result = false;

		for (int i = 0; i < excludedPaths.length; i++) {
			if (path.startsWith(excludedPaths[i])) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Closes both streams, including dst, which the caller passes in. dst is closed even if
	 * closing the input throws. read() returns -1 at end of file, which ends the loop.
	 */
	public static void copyFile(File src, OutputStream dst) throws IOException {

		InputStream in = new FileInputStream(src);
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				dst.write(buf, 0, len);
			}
		} finally {
			try {
				in.close();
			} finally {
				dst.close();
			}
		}
	}

	/**
	 * Return the Build.VERSION.SDK_INT field from the running system, read by
	 * reflection; 3 if it cannot be read.
	 */
	public static int getSdkVersion() {
		// Default returned when reflection fails.
		int result = 3;

		try {
			final Class<?> BVclass = android.os.Build.VERSION.class;
			final Field buildVersionSdkIntTypeField = BVclass
					.getDeclaredField("SDK_INT");
			buildVersionSdkIntTypeField.setAccessible(true);
			// SDK_INT is static, so the object argument to getInt is ignored.
			result = buildVersionSdkIntTypeField.getInt(android.os.Build.VERSION.class);
		} catch (final Exception e) {
		}

		return result;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getAppContext returns null.
		appContext = getApplicationContext();
	}

    public static Context getAppContext() {
        return appContext;
    }
	
}
