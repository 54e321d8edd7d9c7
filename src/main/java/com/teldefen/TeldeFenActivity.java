package com.teldefen;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings.Secure;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.l4digital.fastscroll.FastScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;

import unnamed.ActionRunnable;
import unnamed.ActivityVolumeListener;
import unnamed.ActivityResultHandler;
import unnamed.DialogClickListener;
import unnamed.DialogClickListener2;
import unnamed.DialogHelper;
import unnamed.FileLoadTask;
import unnamed.FolderListAdapter;
import unnamed.FolderLoadTask;
import unnamed.FolderServiceConnection;
import unnamed.LayoutIds;
import unnamed.MixedHolder;
import unnamed.PathLoadTask;
import unnamed.PlayerRunnable;
import unnamed.PreferenceDefaults;
import unnamed.RefreshPlaylistTask;
import unnamed.SongEntry;
import unnamed.StringResourceIds;
import unnamed.TaskRunnable;
import unnamed.TrackCountHandler;
import unnamed.UiRefreshRunnable;
import unnamed.ViewIds;
import unnamed.WhatsNewOkListener;

/**
 * The main screen: the folder list of the browsed folder (a RecyclerView through
 * FolderListAdapter), the path bar, the "where was I" indicator, the toolbar menu and its dialogs.
 * Much of its state is static, since the list's helpers reach it without an instance.
 */
public class TeldeFenActivity extends AppCompatActivity {
	boolean startupChecked = false, whatsNewShown = false;

	boolean restoreDone = true;
	static boolean goHome = false;

	static long lastTime = 0;
	FPServiceReceiver receiver;
	boolean terminateApp = false;
	private ServiceConnection serviceConnection = new FolderServiceConnection(
			this, (byte) 0);

	// the list, its adapter's shared state and the progress bar drawing
	public static TeldeFenActivity instance;
	public static RecyclerView fileListView;
	public static ArrayList fileKeys = new ArrayList();
	public static float density = 1.0f;
	public static Handler uiHandler;
	public static Paint progressPaint;
	public static Canvas progressCanvas;
	public static int currentTextColor = Color.WHITE;
	public static int currentSubtextColor = Color.LTGRAY;
	public static int highlightColor = 0x4033B5E5;
	public static int barBackgroundColor = Color.DKGRAY;
	public static int barIdleColor = Color.GRAY;
	public static int barProgressColor = 0xFF33B5E5;
	public static int barTextColor = Color.WHITE;
	public static int staticMarker;
	public static boolean animateOnce;
	public static boolean scrollToCurrent;
	public static boolean showingTag;
	public static boolean tagViewActive;
	public static int activeTagId;
	public static Long currentTagId;
	public static boolean clearFocusPending;
	public static View focusView;
	public static boolean refreshNeeded;
	public static boolean listChanged;
	public static boolean inForeground;
	public static boolean inBackground;
	public static boolean activityVisible;
	public static boolean exitOnLaunch;
	public static boolean shutdownRequested;
	public static boolean loadedFromFolder;
	public static int fileCount;
	public static int folderCount;
	public static int requestCode;
	public static int actionMode;
	public static int defaultViewMode;
	public static int sleepTimerDefault = 30;
	public static RefreshPlaylistTask refreshTask;
	public static Bitmap cachedCover;

	public FolderListAdapter adapter;
	public TextView pathLabel;
	public View playingIndicator;
	public View hintView;
	public View finderPanel;
	public View loadingView;
	public boolean serviceBound = false;
	// the storage permission screen was opened; onResume lists the folder once access is on
	public boolean accessRequested;
	public boolean busy;
	public boolean selectionActive;
	public SongEntry selectedEntry;
	public String selectedPath;
	// the row to scroll to once a newly loaded listing shows ("" for the top)
	public String scrollTarget;
	public int sortMode;
	public long loadGeneration;
	public long refreshGeneration;
	public PlayerRunnable sortProgressTask;
	public AlertDialog sortProgressDialog;
	public int textColor = Color.WHITE;
	public float titleTextSize = 16.0f;
	public float subtitleTextSize = 12.0f;
	public float currentTitleTextSize = 18.0f;
	public float currentSubtitleTextSize = 14.0f;
	public float fontSizeOffset;
	public Bitmap playFolderBitmap, playFolderShortcutBitmap, playFolderCurrentBitmap, playFolderCurrentShortcutBitmap;
	public Bitmap playTagBitmap, playSongBitmap, playSongCurrentBitmap, pauseSongBitmap;
	public Bitmap contextMenuBitmap, contextMenuCurrentBitmap;
	public Bitmap pauseFolderBitmap, pauseFolderShortcutBitmap, pauseTagBitmap;
	public Bitmap nextBitmap, previousBitmap, skipForwardBitmap, skipBackBitmap;
	public ActivityResultLauncher<Intent> fileDialogLauncher;
	public ActivityResultLauncher<Intent> deleteDialogLauncher;
	public ActivityResultLauncher<Intent> exportTagsLauncher;
	public ActivityResultLauncher<Intent> addShortcutLauncher;
	public ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> deletePlayingLauncher;
	public ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> deleteFileLauncher;
	// the internal volume slider and its percentage popup
	public VerticalVolumeSlider volumeSlider;
	public View volumeButton;
	public View volumePopup;
	public TextView volumeLabel;
	public TextView queueButton;
	public final Handler volumeHandler = new Handler(Looper.getMainLooper());
	public final Runnable hideVolumePopup = new Runnable() {
		@Override
		public void run() {
			volumePopup.setVisibility(View.INVISIBLE);
		}
	};
	long volumeUpTime, volumeDownTime;

	@Override
	protected void onStart() {
		Log.d("TeldeFen", "FPA: OnStart");
		super.onStart();
		try {
			TeldeFen.packageInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Starting the service before binding keeps it running after this activity unbinds in
		// onStop. Clearing serviceBound there lets the next onStart bind again.
		if (!serviceBound) {
			Intent intent = new Intent(this, FPService.class);
			Log.d("TeldeFen", "FPA: Requesting starting service");
			this.startService(intent);
			Log.d("TeldeFen", "FPA: binding service ...");
			this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			Log.d("TeldeFen", "FPA, skipping binding service - already bound");
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		invalidateOptionsMenu();

		Log.d("TeldeFen", "FPA: New Intent");
		// The intent names a folder to show and the file in it to select.
		String updatePath = intent.getStringExtra("updatePath");
		String updateFullPath = intent.getStringExtra("updateFullPath");

		if (updatePath != null
				&& updatePath.length() > 0) {
			openDirectory(updatePath, TeldeFen.tagsEnabled, updateFullPath);
		}
	}

	@Override
	public void onResume() {

		Log.d("TeldeFen", "FPA: OnResume started");
		IntentFilter filter = new IntentFilter();
		filter.addAction(getPackageName() + ".refresh");
		filter.addAction(getPackageName() + ".service.action.startsong");
		filter.addAction(getPackageName() + ".service.action.completedallsongs");
		filter.addAction(getPackageName() + ".service.action.completedsong");
		// A new receiver is registered on every resume and unregistered on every pause.
		receiver = new FPServiceReceiver(TeldeFenActivity.this);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		super.onResume();
		activityVisible = true;
		inForeground = true;
		inBackground = false;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		TeldeFen.tagsEnabled = PreferenceDefaults.getString("prefTagsEnable").equals("on");

		if (FPService.currentFolder != null
				&& fileListView != null) {
			TeldeFen.activity = this;

			updateProgress();

			Log.d("TeldeFen", "Setting Orientation");
			if (TeldeFen.orientation.equals("Auto")) {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else if (TeldeFen.orientation.equals("Landscape")) {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// A file or folder opened from another app (StartActivity's VIEW intent) is played
			// once; updatePending is cleared as it starts.
			String updateFullPath = getIntent().getStringExtra("updateFullPath");
			if (TeldeFen.updatePending && FPService.crossfadePlayer != null && updateFullPath != null) {
				TeldeFen.updatePending = false;
				FPService.songPosition = 0L;
				FPService.activeItemInFolder = -1;
				FPService.afPlaylist = new LinkedHashMap(FPService.folderMap);
				TeldeFen.service.playSong(new SongEntry(new File(updateFullPath), TeldeFen.tagsEnabled));
			}
			refreshList(null, null);
			// Back from the system page with all-files access on: the folder, unreadable
			// before, is listed again.
			if (accessRequested && android.os.Environment.isExternalStorageManager()) {
				accessRequested = false;
				openDirectory(FPService.currentFolder, TeldeFen.tagsEnabled);
			}
			updatePlayingIndicator();
		} else {
			// The service has no folder or list, so start-up is rerun and this activity is closed.
			Log.d("TeldeFen",
					"Data is missing, rerun StartActivity");
			startActivity(new Intent(this, StartActivity.class));
			finish();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		activityVisible = false;
		inForeground = false;
		inBackground = true;
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			Log.d("TeldeFen", "FPA: receiver was not registered");
		}
		receiver = null;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		saveState();
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		FPService service = TeldeFen.service;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				&& PreferenceDefaults.getString("prefSkipByVolumeKey").equals("on")) {
			volumeDownTime = System
					.currentTimeMillis();
			// Pressing volume up and then volume down within 900 ms skips back. The difference
			// must be positive, so the reverse order or a stale timestamp does nothing. This works
			// only while playing.
			if (volumeDownTime
					- volumeUpTime < 900
					&& volumeDownTime
							- volumeUpTime > 0
					&& service != null && FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing)
				service.playPrevious(true);

		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				&& PreferenceDefaults.getString("prefSkipByVolumeKey").equals("on")) {
			volumeUpTime = System
					.currentTimeMillis();
			// This is the mirror case: pressing volume down and then volume up within 900 ms skips
			// forward.
			if (volumeUpTime
					- volumeDownTime < 900
					&& volumeUpTime
							- volumeDownTime > 0
					&& service != null && FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing)
				service.playNext(true);
		}

		// The menu key hides the "where was I" indicator so it does not sit over the options menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			try {
				playingIndicator.setVisibility(View.INVISIBLE);
			} catch (Exception e) {

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Log.d("TeldeFen", "Destroying process, terminateApp is " + terminateApp);
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		if (TeldeFen.activity == this) {
			TeldeFen.activity = null;
		}
	}

	@Override
	protected void onStop() {
		saveState();
		super.onStop();
		Log.d("TeldeFen", "FPActivity: onStop: Bound=" + serviceBound);
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	private void saveState() {
		SharedPreferences prefs = getSharedPreferences("app",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putInt("StartCounter", 1);
		prefsEditor.putString("orientation", TeldeFen.orientation);
		prefsEditor.putBoolean("isOnTop", TeldeFen.isOnTop);
		prefsEditor.putBoolean("isShuffle",
				TeldeFen.isShuffle);
		prefsEditor.putString("path", FPService.currentFolder);

		// commit writes synchronously, so the values are on disk before onStop returns.
		prefsEditor.commit();
		Log.d("TeldeFen", "FPA: onPauseMy");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		if (TeldeFen.isPaid) {
			inflater.inflate(R.menu.list_menu_pro, menu);
		} else {
			inflater.inflate(R.menu.list_menu, menu);
		}

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(ViewIds.search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		FPService service = TeldeFen.service;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			goUp();
		} else if (id == ViewIds.search) {
			onSearchRequested();
		} else if (id == ViewIds.equalizer) {
			try {
				startActivity(new Intent(this.getBaseContext(),
						FPEqualizer.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == ViewIds.prefs) {
			try {
				startActivity(new Intent(this.getBaseContext(),
						Settings.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == ViewIds.about) {
			AlertDialog.Builder aboutbuilder = new AlertDialog.Builder(this);
			aboutbuilder.setPositiveButton("OK", null);
			LayoutInflater aboutinflater = getLayoutInflater();
			View aboutlayout = aboutinflater.inflate(LayoutIds.tips_layout, null);
			aboutbuilder.setView(aboutlayout);
			((TextView) aboutlayout.findViewById(ViewIds.fpversion))
					.setText("Version: " + (TeldeFen.packageInfo == null ? "" : TeldeFen.packageInfo.versionName));
			aboutbuilder.show();
		} else if (id == ViewIds.homedir) {
			// Jumps to the home folder. restoreDone = false makes the next scroll restore that
			// folder's saved position.
			restoreDone = false;
			openDirectory(PreferenceDefaults.getString("prefHomeDir"), TeldeFen.tagsEnabled);
		} else if (id == ViewIds.addtag) {
			SparseArray<String> tags = new MixedHolder(this, (byte) 22).loadTagNames();
			// Without the paid flag, at most two tags can be added. Reaching two shows the upgrade
			// dialog instead of the input.
			if (!TeldeFen.isPaid && tags.size() >= 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TeldeFenActivity.this);
				AlertDialog alert;
				builder.setMessage(Html.fromHtml(getResources().getString(
						R.string.popup_upgrade_pro)));
				builder.setNegativeButton("Cancel", null);
				alert = builder.show();
				((TextView) alert.findViewById(android.R.id.message))
						.setMovementMethod(LinkMovementMethod.getInstance());
			} else {

				final EditText input = new EditText(this);

				new AlertDialog.Builder(this)
						.setTitle(R.string.menu_addtag_pro)
						.setView(input)
						.setPositiveButton("Ok",
								new DialogClickListener(this, input, getApplication(), (byte) 2))
						.setNegativeButton("Cancel", null)
						.show();
			}
		} else if (id == ViewIds.header_button_shuffle) {
			// Toggles shuffle. The queue of the shown listing is reshuffled keeping the active item
			// first, or restored to the listing's order; the queue of another listing is kept.
			TeldeFen.isShuffle = !TeldeFen.isShuffle;
			if (FPService.displayedFiles != null && !FPService.displayedFiles.isEmpty()
					&& (FPService.activeItemPath.isEmpty() || FPService.displayedFiles.containsKey(FPService.activeItemPath))) {
				FPService.afPlaylist = TeldeFen.isShuffle
						? TeldeFen.shuffleKeepingFirst(FPService.activeItemPath, FPService.displayedFiles)
						: new LinkedHashMap(FPService.displayedFiles);
			}
			Toast.makeText(getApplicationContext(), TeldeFen.isShuffle ? "Shuffle on" : "Shuffle off",
					Toast.LENGTH_SHORT).show();
			invalidateOptionsMenu();
		} else if (id == ViewIds.header_button_repeat) {
			int temp = FPService.playSequence;
			// The repeat mode cycles 0, 1, 2, 3 and back to 0. onPrepareOptionsMenu maps these to
			// next, all, one and stop.
			if (temp < 3)
				temp++;
			else
				temp = 0;
			FPService.playSequence = temp;
			showRepeatToast(temp);
			invalidateOptionsMenu();
		} else if (id == ViewIds.stopstart) {
			if (FPService.crossfadePlayer != null && service != null) {
				if (FPService.crossfadePlayer.playing) {
					FPService.crossfadePlayer.pausePlayback(true);
					service.onPlaybackStopped(true);
				} else {
					service.playPause();
				}
			}
			refreshList(null, null);
		} else if (id == ViewIds.sleep) {
			showSleepTimerDialog();
		} else if (id == ViewIds.speed) {
			showSpeedDialog();
		} else if (id == ViewIds.sort) {
			showSortDialog();
		} else if (id == ViewIds.battery) {
			// Opens the system screen that lets the user exempt the player from battery
			// optimisation.
			Intent batteryIntent = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			try {
				startActivity(batteryIntent);
			} catch (Exception e) {
				Log.d("TeldeFen", "no battery settings: " + e.getMessage());
			}
		} else if (id == ViewIds.exit) {
			if (FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing) {
				FPService.crossfadePlayer.pausePlayback(true);
				if (service != null) {
					service.onPlaybackStopped(true);
				}
			}
			Log.d("TeldeFen", "Unregistering Service Receiver ...");
			stopService(new Intent(this,
					FPService.class));
			// terminateApp tells the onStop that follows finish() that the user left.
			terminateApp = true;
			this.finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void showRepeatToast(int mode) {
		int[] texts = { R.string.actionbar_repeat_regular, R.string.actionbar_repeat_all,
				R.string.actionbar_repeat_one, R.string.actionbar_repeat_stop };
		Toast.makeText(getApplicationContext(), texts[mode], Toast.LENGTH_SHORT).show();
	}

	/**
	 * The sleep timer: a list of minutes; the choice goes to FPService.setSleepTimer through
	 * DialogClickListener2 kind 0.
	 */
	public final AlertDialog showSleepTimerDialog() {
		int[] durations = getResources().getIntArray(R.array.sleeptimer_values);
		View layout = getLayoutInflater().inflate(LayoutIds.sleeptimer, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCustomTitle(layout);
		builder.setItems(R.array.sleeptimer_labels, new DialogClickListener2(this, durations, (byte) 0));
		return builder.show();
	}

	/** The speed list: DialogClickListener mode 1 applies a value or opens the custom entry. */
	public final AlertDialog showSpeedDialog() {
		CharSequence[] labels = getResources().getTextArray(R.array.speed_labels);
		int[] values = getResources().getIntArray(R.array.speed_values);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_speed);
		builder.setItems(labels, new DialogClickListener(this, labels, values, (byte) 1));
		return builder.show();
	}

	/** The sort modes of prefDefFileSort; a choice reloads the browsed folder in that order. */
	public final AlertDialog showSortDialog() {
		View layout = getLayoutInflater().inflate(LayoutIds.sort_selector, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_sort);
		final AlertDialog[] shown = new AlertDialog[1];
		builder.setSingleChoiceItems(R.array.sort_labels, PreferenceDefaults.getInt("prefDefFileSort"),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						PreferenceDefaults.setInt("prefDefFileSort", which);
						getSharedPreferences("app", Context.MODE_PRIVATE).edit().putInt("prefDefFileSort", which).apply();
						dialog.dismiss();
						openDirectory(FPService.currentFolder, TeldeFen.tagsEnabled);
					}
				});
		builder.setView(layout);
		return shown[0] = builder.show();
	}

	public final void refreshSleepTimer() {
		invalidateOptionsMenu();
	}

	@Override
	public void onBackPressed() {
		if (PreferenceDefaults.getBoolean("prefBackButtonExit")
				&& (FPService.currentFolder.equals("/") || FPService.currentFolder.equals(PreferenceDefaults.getString("prefHomeDir")))) {
			moveTaskToBack(true);
			return;
		}
		goUp();
	}

	private void goUp() {
		restoreDone = false;
		String current = FPService.currentFolder;
		File check = new File(current);

		// At the root without a home request, the task is moved to the back instead of the app
		// leaving.
		if(!current.equals("/") || goHome){
			// A tag listing goes back to the home folder, where the tags are listed. A folder or
			// playlist goes to its parent if that exists and is a directory.
			if (goHome || current.startsWith("#")) {
				openDirectory(PreferenceDefaults.getString("prefHomeDir"),
						TeldeFen.tagsEnabled, current);
			} else if (check.getParentFile() != null
					&& check.getParentFile().isDirectory()) {
				openDirectory(
						check.getParentFile().getPath(),
						TeldeFen.tagsEnabled, current);
			}
		} else {
			moveTaskToBack(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		unnamed.ActivityHelper.applyTheme(this, 1);
		super.onCreate(savedInstanceState);
		instance = this;
		// The rows' text takes the theme's text color.
		currentTextColor = textColor = unnamed.ThemeUtils.resolveColorAttr(this, android.R.attr.textColorPrimary, Color.WHITE);

		if (PreferenceDefaults.getString("prefKeepScreenUnlocked").equals("on"))
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
									| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		if (TeldeFen.service == null
				|| FPService.currentFolder == null) {
			// Without a service folder there is nothing to list, so start-up runs first.
			startActivity(new Intent(this, StartActivity.class));
			finish();
			return;
		}
		TeldeFen.activity = this;
		// The first listing is the one the start-up loaded.
		if (FPService.displayedFiles == null && FPService.folderMap != null) {
			FPService.displayedFiles = unnamed.FolderLoadTask.homeListing(new LinkedHashMap(FPService.folderMap));
		}
		setContentView(PreferenceDefaults.getBoolean("prefMenuBottomEnable") ? LayoutIds.fpactivitybottom
				: PreferenceDefaults.getBoolean("prefMenuTopFixed") ? LayoutIds.fpactivity_topfixed : LayoutIds.fpactivity);
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// FileDialog answers for a copy (kind 7) and a move (kind 6); the media store
		// answers a delete request for the playing file (kind 1) and a listed file (kind 3);
		// FileDialog's folder becomes a folder shortcut (kind 4).
		fileDialogLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultHandler(this, (byte) 7)::onActivityResult);
		deleteDialogLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultHandler(this, (byte) 6)::onActivityResult);
		deletePlayingLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
				new ActivityResultHandler(this, (byte) 1)::onActivityResult);
		deleteFileLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
				new ActivityResultHandler(this, (byte) 3)::onActivityResult);
		exportTagsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultHandler(this, (byte) 0)::onActivityResult);
		addShortcutLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultHandler(this, (byte) 4)::onActivityResult);

		density = getResources().getDisplayMetrics().density;
		pathLabel = (TextView) findViewById(ViewIds.path);
		pathLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path bar goes one level up, as back does.
				goUp();
			}
		});
		showPath(pathLabel, FPService.currentFolder);
		playingIndicator = findViewById(ViewIds.curvedarrow);
		playingIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Where was I": back to the playing folder, scrolled to the playing track.
				openDirectory(FPService.playingFolder, TeldeFen.tagsEnabled, FPService.activeItemPath);
			}
		});
		playingIndicator.setVisibility(View.INVISIBLE);
		loadingView = findViewById(ViewIds.loadingStatus);
		volumeSlider = (VerticalVolumeSlider) findViewById(ViewIds.volume_slider);
		volumeLabel = (TextView) findViewById(R.id.volume_label);
		volumePopup = volumeLabel;
		if (volumeSlider != null) {
			// The slider sets the music stream's volume; the label shows the level for a second.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volumeSlider.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeSlider.setOnProgressChangedListener(new ActivityVolumeListener(this, audioManager));
			volumeSlider.setVisibility(PreferenceDefaults.getBoolean("prefEnableInternalVolume") ? View.VISIBLE : View.GONE);
		}
		// The queue button shows how many tracks are queued and opens the queue.
		queueButton = (TextView) findViewById(ViewIds.fab);
		queueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TeldeFenActivity.this, QueueActivity.class));
			}
		});
		updateQueueButton();
		// Without access to all files the player cannot read the music folders: the storage
		// permission screen asks for it.
		if (Build.VERSION.SDK_INT >= 30 && !android.os.Environment.isExternalStorageManager()
				&& !PreferenceDefaults.getBoolean("prefDirectActivated")) {
			startActivity(new Intent(this, RequestDirectPermissionsActivity.class));
			accessRequested = true;
		}

		fileListView = (RecyclerView) findViewById(ViewIds.rvlist);
		fileListView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new FolderListAdapter(this, this);
		fileListView.setAdapter(adapter);
		fileKeys = new ArrayList(adapter.fileKeys);
		FastScroller scroller = (FastScroller) findViewById(ViewIds.fast_scroller);
		if (scroller != null) {
			scroller.setSectionIndexer(adapter);
			scroller.attachRecyclerView(fileListView);
		}
		fileListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				// also called after each layout of the list
				onScroll();
			}
		});

		if (TeldeFen.orientation.equals("Auto")) {
			TeldeFenActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		} else if (TeldeFen.orientation.equals("Landscape")) {
			TeldeFenActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		} else {
			TeldeFenActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}
	}

	/** After a list scroll or layout: the What's New dialog, once a version. */
	public void onScroll() {
		TeldeFen application = (TeldeFen) getApplication();
		SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
		if (application.lastVersionCode == 0)
			application.lastVersionCode = prefs.getInt("lastVersionCode", 0);
		// On a first run, the stored version becomes the installed one, so What's New is not shown
		// until the version code grows.
		if (application.lastVersionCode == 0 && application.packageInfo != null) {
			application.lastVersionCode = application.packageInfo.versionCode;
			prefs.edit().putInt("lastVersionCode", application.lastVersionCode).apply();
		}

		if (!whatsNewShown && application.packageInfo != null
				&& application.packageInfo.versionCode > application.lastVersionCode
				&& getResources().getString(R.string.whatsnew).length() > 0) {
			// whatsNewShown limits the dialog to once per activity instance.
			whatsNewShown = true;
			AlertDialog.Builder whatsnewbuilder = new AlertDialog.Builder(this);
			whatsnewbuilder.setPositiveButton("OK", new WhatsNewOkListener(this));

			AlertDialog whatsnewalert = whatsnewbuilder.create();
			LayoutInflater wninflater = whatsnewalert.getLayoutInflater();
			View wnlayout = wninflater.inflate(R.layout.whatsnew, null);
			((TextView) wnlayout.findViewById(R.id.wn_message))
					.setText(Html.fromHtml(getResources()
							.getString(R.string.whatsnew)));

			whatsnewbuilder.setView(wnlayout);
			whatsnewbuilder.show();

			((TextView) wnlayout.findViewById(R.id.wn_message))
					.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	  { 
	  MenuItem shuffleItem = menu.findItem(ViewIds.header_button_shuffle);
	  if (shuffleItem != null) {
		  shuffleItem.setIcon(TeldeFen.isShuffle ?
				  R.drawable.ic_action_shuffle_on :
					  R.drawable.ic_action_shuffle_off);
	  }

	  MenuItem repeatItem = menu.findItem(ViewIds.header_button_repeat);
	  if (repeatItem != null) {
		  switch (FPService.playSequence) { 
		  case 0: 
			  repeatItem.setIcon(R.drawable.ic_action_repeat_next);
			  break; 
		  case 1: 
			  repeatItem.setIcon(R.drawable.ic_action_repeat_all); 
			  break; 
		  case 2: 
			  repeatItem.setIcon(R.drawable.ic_action_repeat_one);
			  break; 
		  case 3: 
			  repeatItem.setIcon(R.drawable.ic_action_repeat_stop);
			  break; 
		  default: 
			  break; 
		  } 
	  }
	  
	  return true; 
	}

	/** The path bar shows the browsed folder, a "#tag" or the open playlist. */
	public static void showPath(TextView label, String path) {
		if (label != null) {
			label.setText(path);
		}
	}

	/**
	 * Scrolls the list so that the row at index is shown; a negative index (not in the list) does
	 * nothing.
	 */
	public static void scrollToItem(int index, TeldeFenActivity activity) {
		if (index < 0 || fileListView == null) {
			return;
		}
		RecyclerView.LayoutManager layoutManager = fileListView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			// The row is placed a third down the list, so rows above it stay in sight.
			((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, fileListView.getHeight() / 3);
		} else {
			fileListView.scrollToPosition(index);
		}
	}

	/** How far other reaches down into view, in view's coordinates; 0 when it does not. */
	public static int overlapHeight(View view, View other) {
		if (view == null || other == null || other.getVisibility() != View.VISIBLE || !other.isAttachedToWindow()) {
			return 0;
		}
		int[] viewLocation = new int[2];
		int[] otherLocation = new int[2];
		view.getLocationOnScreen(viewLocation);
		other.getLocationOnScreen(otherLocation);
		return Math.max(0, otherLocation[1] + other.getHeight() - viewLocation[1]);
	}

	/**
	 * The y within a view of the given height where the volume button's top sits, or -1 when
	 * there is no button.
	 */
	public final int clampTop(int height) {
		if (volumeButton == null || !volumeButton.isAttachedToWindow() || volumeSlider == null) {
			return -1;
		}
		int[] parentLocation = new int[2];
		int[] buttonLocation = new int[2];
		((View) volumeSlider.getParent()).getLocationOnScreen(parentLocation);
		volumeButton.getLocationOnScreen(buttonLocation);
		return Math.min(height, buttonLocation[1] - parentLocation[1]);
	}

	/** The least gap between the slider and the volume button: the button's height. */
	public final int getSliderMinGap() {
		return volumeButton == null ? 0 : volumeButton.getHeight();
	}

	public final boolean isSelectionMode() {
		return selectionActive;
	}

	public final boolean isScrolling() {
		return fileListView != null && fileListView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
	}

	/**
	 * Shows entries (null: the service's displayed list again) in the list. Safe from any thread:
	 * the swap runs on the main thread, and a trackId that is not the current refreshGeneration
	 * (a stale load) is dropped there.
	 */
	public final void refreshList(LinkedHashMap entries, Long trackId) {
		runOnUiThread(new UiRefreshRunnable(this, trackId, entries));
	}

	/** After each list swap: the path bar, the "where was I" indicator and the shared key list. */
	public final void afterListRefresh() {
		if (adapter != null) {
			fileKeys = new ArrayList(adapter.fileKeys);
		}
		if (scrollTarget != null) {
			int index = fileKeys.indexOf(scrollTarget);
			scrollTarget = null;
			if (index >= 0) {
				scrollToItem(index, this);
			} else if (fileListView != null) {
				fileListView.scrollToPosition(0);
			}
		}
		if (scrollToCurrent) {
			scrollToCurrent = false;
			scrollToItem(fileKeys.indexOf(FPService.activeItemPath), this);
		}
		updatePlayingIndicator();
		updateQueueButton();
		onScroll();
	}

	/** The queue button shows while tracks are queued, with their number. */
	public final void updateQueueButton() {
		if (queueButton == null) {
			return;
		}
		int queued = FPService.queue == null ? 0 : FPService.queue.size();
		queueButton.setText("Queue: " + queued);
		queueButton.setVisibility(queued > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The "where was I" indicator shows only when a listing other than the playing one is browsed
	 * while an item is active.
	 */
	public final void updatePlayingIndicator() {
		if (playingIndicator == null) {
			return;
		}
		if (FPService.playingFolder == null || FPService.playingFolder.isEmpty() || FPService.activeItemPath.isEmpty()
				|| FPService.currentFolder.equals(FPService.playingFolder)) {
			playingIndicator.setVisibility(View.INVISIBLE);
		} else {
			playingIndicator.setVisibility(View.VISIBLE);
		}
	}

	public final void openDirectory(String path, boolean tagsEnabled) {
		openDirectory(path, tagsEnabled, null);
	}

	/**
	 * Loads path (a folder, an .m3u playlist or a "#tag") in the background and shows it; select,
	 * when in the new listing, is scrolled to.
	 */
	public final void openDirectory(String path, boolean tagsEnabled, String select) {
		if (path == null || path.isEmpty()) {
			return;
		}
		loadGeneration++;
		TrackCountHandler uiHandler = new TrackCountHandler(this, 1);
		unnamed.AsyncTaskBase task;
		if (path.toLowerCase().endsWith(".m3u")) {
			task = new PathLoadTask(this, path, uiHandler);
		} else if (path.startsWith("#")) {
			showingTag = true;
			FileLoadTask loadTask = new FileLoadTask((byte) 0);
			loadTask.activity = this;
			loadTask.handler = uiHandler;
			loadTask.lock = path;
			loadTask.songs = new LinkedHashMap<>();
			task = loadTask;
		} else {
			showingTag = false;
			task = new FolderLoadTask(this, path, uiHandler, tagsEnabled, select);
		}
		showPath(pathLabel, path);
		submitLoad(task);
	}

	/** Runs a listing load: prepare here, call() on a pool thread, the result on the main thread. */
	public final void submitLoad(unnamed.AsyncTaskBase task) {
		task.prepare();
		Executors.newCachedThreadPool().execute(new ActionRunnable(new Handler(Looper.getMainLooper()), task, (byte) 12));
	}

	/**
	 * Delete folder: deletes the files and folders under folder, then folder itself. fileCount
	 * counts the media files that stay, folderCount the folders met.
	 */
	public final void checkFolder(File folder) {
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				folderCount++;
				checkFolder(file);
			} else if (!file.delete() && TeldeFen.isSupportedMedia(file.getName())) {
				fileCount++;
			}
		}
		folder.delete();
	}

	/** After a folder was deleted: its entry leaves the listing. */
	public final void removeFolder(File folder) {
		if (folder != null && FPService.displayedFiles != null) {
			LinkedHashMap entries = new LinkedHashMap(FPService.displayedFiles);
			entries.remove(folder.getPath());
			refreshList(entries, null);
		}
	}

	/** After the system confirmed a delete: the folder is read again. */
	public final void onFileDeleted() {
		openDirectory(FPService.currentFolder, TeldeFen.tagsEnabled);
	}

	/** Play-and-delete: the playing file is deleted after confirmation, playback moves on. */
	public final void deleteCurrentTrack() {
		final String path = FPService.currentSong == null ? null : FPService.currentSong.path;
		if (path == null) {
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.popup_actionitem_deleteplayingfile) + "\n" + path)
				.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						FPService service = TeldeFen.service;
						if (service != null) {
							service.playNext(true);
						}
						if (new File(path).delete()) {
							onFileDeleted();
						}
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	/** The list is read again from the service's displayed entries. */
	public final void refresh() {
		refreshList(null, null);
	}

	public final void updateControls() {
		invalidateOptionsMenu();
	}

	public final void updatePlayState() {
		refreshList(null, null);
	}

	/** A load starts: the loading view shows; true means a refresh follows. */
	public final boolean beginLoading() {
		busy = true;
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		return true;
	}

	/** A load ended: the loading view goes after a short while. */
	public final void endLoading(boolean needsRefresh) {
		busy = false;
		if (loadingView != null) {
			loadingView.postDelayed(new TaskRunnable((Object) this, (byte) 24), 200L);
		}
		if (needsRefresh) {
			afterListRefresh();
		}
	}

	/** Runs a listing loader on the calling (background) thread. */
	public final void startFileLoad(Runnable loader, boolean needsRefresh) {
		loader.run();
	}

	public final void applyKeepScreenSetting() {
		if (PreferenceDefaults.getString("prefKeepScreenUnlocked").equals("on")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}

	/**
	 * The progress bar of the current row is drawn into TeldeFen.coverBitmap, as wide as the screen
	 * less 36 dp and 40 dp high.
	 */
	public final void ensureProgressBitmap() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = Math.max(1, metrics.widthPixels - (int) (density * 36.0f));
		int height = Math.max(1, (int) (density * 40.0f));
		if (TeldeFen.coverBitmap == null || TeldeFen.coverBitmap.getWidth() != width) {
			TeldeFen.coverBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			progressCanvas = new Canvas(TeldeFen.coverBitmap);
		}
		if (progressPaint == null) {
			progressPaint = new Paint();
		}
	}

	/** Asks the progress handler to draw the bar once. */
	public final void updateProgress() {
		ensureProgressBitmap();
		if (uiHandler != null && !uiHandler.hasMessages(TeldeFen.coverBitmap.getWidth())) {
			uiHandler.sendEmptyMessage(TeldeFen.coverBitmap.getWidth());
		}
	}

	public static class FPServiceReceiver extends BroadcastReceiver {

		public final TeldeFenActivity outerActivity;
	
		public FPServiceReceiver(TeldeFenActivity activity){
			super();
			this.outerActivity = activity;
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.endsWith(".service.action.startsong")) {
				// A new song: the list refreshes and the playing row scrolls into view.
				scrollToCurrent = true;
				outerActivity.refreshList(null, null);
			} else if (action.endsWith(".service.action.completedallsongs")) {
				outerActivity.refreshList(null, null);
				outerActivity.invalidateOptionsMenu();
			} else {
				// The list refreshes a moment later, once the service has settled.
				new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable((Object) this, (byte) 26), 300L);
			}
	
		}
	
	}

}
