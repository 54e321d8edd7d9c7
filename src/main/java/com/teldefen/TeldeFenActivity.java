package com.teldefen;

import unnamed.SongEntry;
import ui.popup.tips.TipItem;
import ui.popup.tips.TipPopup;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class TeldeFenActivity extends ListActivity implements
		AbsListView.OnScrollListener {
	boolean bound = false;
	boolean startupChecked = false, whatsNewShown = false;
	static TipPopup playEntirePopup, seeContentsPopup;
	TipItem playEntireTip, seeContentsTip;

	boolean restoreDone = true;
	static boolean goHome = false;
	private WindowManager windowManager;
	TextView positionView;
	public static LinearLayout batchLayout;

	static long lastTime = 0;
	static boolean batchVisible = false;
	FPServiceReceiver receiver;
	boolean terminateApp = false;
	private ServiceConnection serviceConnection = new ServiceConnectionImpl(
			this);

	OrientationEventListener orientationListener;

	@Override
	public synchronized void onActivityResult(final int requestCode,
			int resultCode, final Intent data) {
		// Only request code 101 is handled here. Its result carries the destination folder in
		// RESULT_PATH, and the file to move is held on the application.
		if (resultCode == RESULT_OK) {
			TeldeFen application = (TeldeFen) getBaseContext()
					.getApplicationContext();
			if (requestCode == 101) {

				String destinationPath = data.getStringExtra("RESULT_PATH");

				if (application.fileToMove.exists()) {
					// This applies only when the file being moved is the active entry. In that
					// case playback has to leave it before it is renamed or deleted.
					if (application.service.activeItemInFolder < application.service.currentList.size()
							&& application.service.activeItemInFolder != -1
							&& (application.service.currentList.elementAt(application.service.activeItemInFolder).getFullPath())
									.equals(application.fileToMove.getPath())) {
						if (application.service.crossfadePlayer != null
								&& application.service.crossfadePlayer.isPlaying()) {
							// Both cached list bitmaps are dropped so that the row being moved
							// does not keep drawing the old track's art.
							application.listBitmap = null;
							FolderListAdapter.cachedBitmap = null;
							try {
								application.service.crossfadePlayer.stop();
								// Playback jumps to the next slot in the play order,
								// order[orderIndex + 1], rather than to the next row of the list.
								application.service.play(application.service.playlist
										.get(application.service.order[application.service.orderIndex + 1]));
								application.service.currentPath = application.service.playlist
										.elementAt(
												application.service.order[application.service.orderIndex + 1])
										.getFullPath();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The file being moved is no longer current, so a resume must not seek
						// into it.
						application.service.savedPosition = 0;
					}

					try {
						OutputStream out = null;
						String targetPath = destinationPath + "/"
								+ application.fileToMove.getName();

						// needsWriteStream records whether a plain FileOutputStream could be
						// opened. The later delete uses the same route that opened the stream.
						boolean needsWriteStream = false;
						try {
							out = new FileOutputStream(targetPath);
							needsWriteStream = true;
						} catch (Exception e) {
						}

						// On SDK 11 and up, a path under /mnt that could not be opened directly is
						// opened through SdCardHelper instead.
						if (!needsWriteStream && TeldeFen.getSdkVersion() >= 11
								&& targetPath.startsWith("/mnt")) {
							out = SdCardHelper.openOutputStream(TeldeFenActivity.this, targetPath);
						}
						// Renaming is tried first. Only when it fails are the bytes copied through
						// the stream and the source then deleted.
						if (!application.fileToMove
								.renameTo(new File(targetPath))) {
							TeldeFen.copyFile(
									application.fileToMove, out);
							if (needsWriteStream) {
								application.fileToMove.delete();
							} else {
								SdCardHelper.deleteFile(TeldeFenActivity.this, application.fileToMove
										.getAbsolutePath());
							}
						}

						application.service
								.onFileMoved(application.fileToMove);
						application.service.movedToFolder = destinationPath;
					} catch (Exception e) {
					}
					((FolderListAdapter) application.getListActivity()
							.getListAdapter()).notifyDataSetChanged();
				}
			}

		}
	}
	
	@Override
	protected void onStart() {
		Log.d("TeldeFen", "FPA: OnStart");
		final TeldeFen application = (TeldeFen) getApplication();
		super.onStart();
		try {
			application.packageInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Starting the service before binding keeps it running after this activity unbinds in
		// onStop. Clearing bound there lets the next onStart bind again.
		if (!bound) {
			Intent intent = new Intent(this, FPService.class);
			Log.d("TeldeFen", "FPA: Requesting starting service");
			this.startService(intent);
			Log.d("TeldeFen", "FPA: binding service ...");
			this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

			if (application.service.notificationManager == null) {
				application.service.notificationManager = (NotificationManager) application
						.getSystemService(NOTIFICATION_SERVICE);
			}
			Notification notifier = application.service.buildNotification(
					application.service.notificationArt, false,
					application.service.notificationSubtitle,
					application.service.notificationTitle
							.equals("") ? getResources().getString(
							R.string.fpservicestarted)
							: application.service.notificationTitle);
			// The foreground call and notify both use id 10, and onDestroy cancels id 10. These
			// three ids must stay equal.
			application.service.startForeground(10,
					notifier);
			application.service.notificationManager.notify(10, notifier);
		} else {
			Log.d("TeldeFen", "FPA, skipping binding service - already bound");
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		invalidateOptionsMenu();

		Log.d("TeldeFen", "FPA: New Intent");
		TeldeFen application = (TeldeFen) getApplication();

		// A path already pending on the application takes priority. The intent's extras fill in
		// only the values that are still null.
		if (application.updatePath == null)
			application.updatePath = intent
					.getStringExtra("updatePath");
		if (application.updateFullPath == null)
			application.updateFullPath = intent
					.getStringExtra("updateFullPath");

		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);

		if (application.updatePath != null
				&& application.updatePath.length() > 0) {
			try {
				application.loadFolder(
						application.updatePath,
						application.updatePending ? false
								: application.useTags);
				int track = 0;
				boolean found = false;
				for (SongEntry e : application.service.currentList) {
					if ((e.getFullPath()).equals(application.updateFullPath)) {
						found = true;
						break;
					}
					track++;
				}
				// a path that is not in the folder selects the first item
				if (!found)
					track = 0;

				// The offset centres the selected row. For example, with a 1920 px screen and 120
				// px rows, the row sits 900 px from the top.
				application.getListActivity()
						.getListView().setSelectionFromTop(track,
								metrics.heightPixels / 2 - application.itemHeight / 2);

				application.service.currentFolder = application.updatePath;
				application.service.selectedPosition = track;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			((FolderListAdapter) application.getListActivity()
					.getListAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {

		Log.d("TeldeFen", "FPA: OnResume started");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galbenia.service.action.startsong");
		// A new receiver is registered on every resume.
		receiver = new FPServiceReceiver(TeldeFenActivity.this);
		registerReceiver(receiver, filter);

		super.onResume();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		TeldeFen application = (TeldeFen) getApplication();
		application.useTags = application.prefTagsEnable.equals("on");

		if (application.service.currentFolder != null
				&& application.service.currentList != null) {
			application.attachActivity(this);

			FolderListAdapter t = (FolderListAdapter) application.getListActivity()
					.getListAdapter();
			if (application.service.crossfadePlayer != null
					&& !application.service.crossfadePlayer.isPlaying()) {
				
				// The player is paused here, so this seeks to the position saved by the stop/start
				// handler without starting playback.
				application.service.crossfadePlayer.seekTo(application.service.savedPosition, false);
			}
			// The message's what field carries the text width: the list width minus twice round(65
			// * density + 0.5). At density 2 this is 1080 - 2 * 131 = 818. The hasMessages check
			// keeps a second identical message from being queued.
			if (!FolderListAdapter.handler
					.hasMessages(application.listWidth
							- Math.round(65 * FolderListAdapter.density + 0.5f) * 2)) {
				FolderListAdapter.handler
						.sendEmptyMessage(application.listWidth
								- Math.round(65 * FolderListAdapter.density + 0.5f) * 2);
			}

			Log.d("TeldeFen", "Setting Orientation");
			if (application.orientation.equals("Auto")) {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else if (application.orientation.equals("Landscape")) {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// This applies a pending external play request once. updatePending is cleared only
			// after playback has started.
			if (application.updatePending && application.service.crossfadePlayer != null) {
				Intent intent = getIntent();
				if (application.updatePath == null)
					application.updatePath = intent
							.getStringExtra("updatePath");
				if (application.updateFullPath == null)
					application.updateFullPath = intent
							.getStringExtra("updateFullPath");
				Log.d("TeldeFen", "FPA: received new path: "
						+ application.updatePath);

				Log.d("TeldeFen",
						"!!!FPA onResume: received new fullpath: "
								+ application.updateFullPath);

				if (application.updatePath != null
						&& application.updatePath.length() > 0) {
					try {
						DisplayMetrics metrics = new DisplayMetrics();
						((WindowManager) getSystemService(WINDOW_SERVICE))
								.getDefaultDisplay().getMetrics(metrics);

						application.loadFolder(application.updatePath,
								application.updatePending ? false : application.useTags);
						int track = 0;
						boolean found = false;
						for (SongEntry e : application.service.currentList) {
							if ((e.getFullPath()).equals(application.updateFullPath)
									) {
								found = true;
								break;
							}
							track++;
						}
						// a path that is not in the folder selects the first item
						if (!found)
							track = 0;

						application.service.currentFolder = application.updatePath;
						application.service.activeItemInFolder = track;
						application.service.currentPath = application.updateFullPath;
						application.service.activeItemInFolder = track;
						application.service.playingFolder = application.updatePath;
						// The playlist is a clone, so browsing other folders afterwards changes
						// currentList but not what is playing.
						application.service.playlist = (Vector<SongEntry>) application.service.currentList
								.clone();
						// The order is rebuilt for the new playlist before play, because next and
						// previous read order.
						application.service.initOrder();
						application.service.savedPosition = 0;
						if (application.service.crossfadePlayer.isPlaying())
							application.service.crossfadePlayer.stop();
						application.service
								.play(new SongEntry(
										application.service.currentPath,
										application.useTags));

						application.service.onPlaybackStarted();
						application.updatePending = false;

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					t.notifyDataSetChanged();
				}
			}
			TeldeFen.refreshControls();

			TeldeFen application1 = (TeldeFen) getApplication();

			if (application1.listBitmap == null) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				float density = getResources().getDisplayMetrics().density;
				// The bitmap has the same width as the text area and is 0.8 of a 64 dp row high.
				// At density 2 that is 102 px.
				application1.listBitmap = Bitmap
						.createBitmap(
								metrics.widthPixels - Math.round(65 * density + 0.5f) * 2,
								(int) (density * 64 * 0.8),
								Bitmap.Config.ARGB_8888);
			}
			application1.listBitmap.eraseColor(Color.TRANSPARENT);

			if (orientationListener != null)
				orientationListener.enable();

			// The batch overlay's visibility is kept in a static field, so it survives the
			// activity being recreated.
			if (batchVisible) {
				batchLayout.setVisibility(View.VISIBLE);
			} else {
				batchLayout.setVisibility(View.INVISIBLE);
			}

		} else {
			// The service has no folder or list, so start-up is rerun and this activity is closed.
			Log.d("TeldeFen",
					"Data is missing, rerun StartActivity");
			startActivityForResult(new Intent(this, StartActivity.class), 0);
			finish();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		saveState();
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TeldeFen application = (TeldeFen) getApplication();

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				&& application.prefSkipByVolumeKey.equals("on")) {
			application.volumeDownTime = System
					.currentTimeMillis();
			// Pressing volume up and then volume down within 900 ms skips back. The difference
			// must be positive, so the reverse order or a stale timestamp does nothing. This works
			// only while playing.
			if (application.volumeDownTime
					- application.volumeUpTime < 900
					&& application.volumeDownTime
							- application.volumeUpTime > 0
					&& application.service.crossfadePlayer != null && application.service.crossfadePlayer.isPlaying())
				application.service.previous(true);

		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				&& application.prefSkipByVolumeKey.equals("on")) {
			application.volumeUpTime = System
					.currentTimeMillis();
			// This is the mirror case: pressing volume down and then volume up within 900 ms skips
			// forward.
			if (application.volumeUpTime
					- application.volumeDownTime < 900
					&& application.volumeUpTime
							- application.volumeDownTime > 0
					&& application.service.crossfadePlayer != null && application.service.crossfadePlayer.isPlaying())
				application.service.next();
		}

		// The menu key hides the "where was I" overlay so it does not sit over the options menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			try {
				positionView.setVisibility(View.INVISIBLE);
			} catch (Exception e) {

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Log.d("TeldeFen", "Destroying process, terminateApp is " + terminateApp);
		super.onDestroy();
		try {
			TeldeFen application = (TeldeFen) getApplication();
			application.service.stopForeground(true);
			application.service.notificationManager.cancel(10);
		} catch (Exception e) {

		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
		Handler handler = new Handler();
		// DelayedExitTask runs one second after teardown, once the service has left the
		// foreground.
		handler.postDelayed(new DelayedExitTask(this), 1000);

	}

	@Override
	protected void onStop() {
		try {
			// The overlay windows are attached to the window manager and not to the activity. They
			// are removed only on a user exit; otherwise they stay across a stop.
			if (terminateApp) {
				windowManager.removeView(positionView);
				windowManager.removeView(batchLayout);
			}
		} catch (Exception e) {

		}

		saveState();
		super.onStop();
		Log.d("TeldeFen", "FPActivity: onStop: Bound=" + bound);
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}

	private void saveState() {
		TeldeFen application = (TeldeFen) getApplication();
		// When there is no sub-list, the activity finishes instead of writing preferences.
		if (application.service.getSubList() == null)
			finish();
		else {
			SharedPreferences prefs = getSharedPreferences("app",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();

			prefsEditor.putInt("StartCounter", 1);
			prefsEditor.putString("orientation", application.orientation);
			prefsEditor.putString("prefDuckNavVoice",
					application.prefDuckNavVoice);
			prefsEditor.putString("prefShufflePopup",
					application.prefShufflePopup);
			prefsEditor.putString("prefSkipByVolumeKey",
					application.prefSkipByVolumeKey);
			prefsEditor.putString("prefKeepScreenUnlocked",
					application.prefKeepScreenUnlocked);
			prefsEditor.putString("prefAllowDeleting",
					application.prefAllowDeleting);
			prefsEditor.putString("prefEqBassEnable",
					application.prefEqBassEnable);
			prefsEditor.putString("prefEqVirtEnable",
					application.prefEqVirtEnable);
			prefsEditor.putString("prefTagsEnable",
					application.prefTagsEnable);
			prefsEditor.putString("prefAnimEnable",
					application.prefAnimEnable);
			prefsEditor.putBoolean("prefLargeFontEnable",
					application.prefLargeFontEnable);
			prefsEditor.putString("prefEqEnable",
					application.prefEqEnable);
			prefsEditor.putString("prefStartInHomeDir",
					application.prefStartInHomeDir);
			// The equalizer levels are narrowed to short before being stored as ints.
			prefsEditor.putInt("prefEqBass",
					application.prefEqBass.shortValue());
			prefsEditor.putInt("prefEqVirt",
					application.prefEqVirt.shortValue());
			prefsEditor.putInt("prefCrossFadeOffset",
					application.prefCrossFadeOffset);
			prefsEditor.putString("prefHomeDir",
					application.prefHomeDir);
			prefsEditor.putBoolean("isOnTop", application.isOnTop);
			prefsEditor.putBoolean("isShuffle",
					application.isShuffle);
			prefsEditor.putBoolean("isFromLastTimeOptionUsed",
					application.isShuffle);

			// commit writes synchronously, so the values are on disk before onStop returns.
			prefsEditor.commit();
			Log.d("TeldeFen", "FPA: onPauseMy");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		if (TeldeFen.isPro) {
			inflater.inflate(R.menu.list_menu_pro, menu);
		} else {
			inflater.inflate(R.menu.list_menu, menu);
		}

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		TeldeFen application = (TeldeFen) getApplication();
		switch (item.getItemId()) {
		case android.R.id.home: {
			goUp();
			break;
		}
		case R.id.search:
			onSearchRequested();
			break;
		case R.id.equalizer:
			try {
				startActivity(new Intent(this.getBaseContext(),
						FPEqualizer.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.prefs:
			try {
				startActivity(new Intent(this.getBaseContext(),
						Settings.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.donate:
			String donateMessage = getResources().getString(R.string.popup_donate);
			SpannableString s = new SpannableString(donateMessage);
			Linkify.addLinks(s, Linkify.ALL);
			AlertDialog.Builder donateBuilder = new AlertDialog.Builder(this);
			donateBuilder.setPositiveButton("OK", new DonateOkListener(this));
			AlertDialog donateAlert = donateBuilder.create();
			donateAlert.setMessage(s);
			donateAlert.show();
			((TextView) donateAlert.findViewById(android.R.id.message))
					.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		case R.id.about: {
			AlertDialog.Builder aboutbuilder = new AlertDialog.Builder(this);
			aboutbuilder.setPositiveButton("OK", new AboutOkListener(this));
			AlertDialog aboutalert = aboutbuilder.create();
			LayoutInflater aboutinflater = aboutalert.getLayoutInflater();
			View aboutlayout = aboutinflater.inflate(R.layout.tips_layout, null);
			aboutbuilder.setView(aboutlayout);
			((TextView) aboutlayout.findViewById(R.id.fpversion))
					.setText("Version: " + application.packageInfo.versionName);
			aboutbuilder.show();
			break;
		}
		// Jumps to the home folder. restoreDone = false makes the next onScroll restore that
		// folder's saved scroll position.
		case R.id.homedir:
			// HOMEDIR pressed

			restoreDone = false;
			application.service.currentFolder = application.prefHomeDir;
			File check = new File(application.service.currentFolder);

			try {
				if (check.isDirectory()) {
					application.loadFolder(
							check.getPath(),
							application.useTags);
					getActionBar().setSubtitle(check.getPath());
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			((TeldeFen) getApplication())
					.attachActivity(TeldeFenActivity.this);

			// The "where was I" overlay shows only when browsing a folder other than the playing
			// one while an item is active.
			if (application.service.currentFolder
					.equals(application.service.playingFolder)
					|| application.service.activeItemInFolder == -1) {
				positionView.setVisibility(View.INVISIBLE);
			} else {
				positionView.setVisibility(View.VISIBLE);
			}

			batchVisible = false;
			batchLayout.setVisibility(View.INVISIBLE);

			((FolderListAdapter) getListAdapter())
					.notifyDataSetChanged();
			break;
		case R.id.addtag:
			TagStore tagstore = new TagStore();
			SparseArray<String> tags = tagstore.getTags();
			// Without the pro flag, at most two tags can be added. Reaching two shows the upgrade
			// dialog instead of the input.
			if (!TeldeFen.isPro && tags.size() >= 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TeldeFenActivity.this);
				AlertDialog alert;
				builder.setMessage(Html.fromHtml(getResources().getString(
						R.string.popup_upgrade_pro)));
				builder.setNegativeButton("Cancel", new CancelListener(this));
				alert = builder.show();
				((TextView) alert.findViewById(android.R.id.message))
						.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			} else {

				final EditText input = new EditText(this);

				new AlertDialog.Builder(this)
						.setTitle(R.string.menu_addtag_pro)
						.setView(input)
						.setPositiveButton("Ok",
								new AddTagOkListener(this, input, application))
						.setNegativeButton("Cancel", new AddTagCancelListener(this))
						.show();
			}
			break;
		case R.id.header_button_shuffle: {
			// showToast lets onPrepareOptionsMenu show a toast for this user press and then clear
			// the flag.
			application.showToast = true;

			TeldeFen application1 = (TeldeFen) getApplication();
			Vector<String> subList = application1.service.getSubList();
			if (application1.service.order == null)
				application1.service.order = new int[application1.service.playlist
						.size()];

			if (application1.service.playlist == null
					|| application1.service.playlist.size() == 0
					|| application1.service.orderIndex < 0
					|| application1.service.order[application1.service.orderIndex] < 0) {
				Toast.makeText(getApplicationContext(),
						R.string.popup_shufflewarning,
						Toast.LENGTH_SHORT).show();
				invalidateOptionsMenu();
				break;
			}

			// The state is toggled according to what the current order slot points at. For a
			// folder entry, its sub-list is sorted or shuffled. For a file, the order array is
			// changed.
			if (application1.isShuffle) { // currently shuffle on
				if (application1.service.playlist
						.elementAt(
								application1.service.order[application1.service.orderIndex])
						.isDirectory()) {
					synchronized (subList) {
						Collections.sort(subList);
					}
				} else {
					// Turning shuffle off restores the identity order, 0 to n-1, so order
					// positions equal list positions again.
					for (int i = 0; i < application1.service.order.length; i++) {
						application1.service.order[i] = i;
					}// numbers in sequence from 0 to x
				}
				application1.isShuffle = false;
				if (application1.showToast) {
					Toast.makeText(getApplicationContext(),
							R.string.popup_shuffleoff,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				application1.isShuffle = true;
				if (application1.service.playlist
						.elementAt(
								application1.service.order[application1.service.orderIndex])
						.isDirectory()) {
					Collections.shuffle(subList);
				} else {
					TeldeFen
							.shuffleArray(application1.service.order);
				}
				if (application1.showToast) {
					Toast.makeText(getApplicationContext(),
							R.string.popup_shuffleon,
							Toast.LENGTH_SHORT).show();
				}
			}

			// When the active entry is a folder, the playing file is looked up in its sub-list.
			// With shuffle on, that file is swapped to index 0. With shuffle off,
			// activeItemInFolder is set to its sorted index.
			if (application1.service != null
					&& application1.service.currentSong != null && application1.service.activeItemInFolder >= 0 && application1.service.activeItemInFolder < application1.service.playlist.size()
					&& application1.service.playlist
							.elementAt(
									application1.service.activeItemInFolder)
							.isDirectory()) {

				for (int i = 0; i < subList.size(); i++) {
					if (subList.elementAt(
							i).equals(
							application1.service.currentSong.path)) {
						application1.service.currentSong = new SongEntry(subList
								.elementAt(i),
								application1.useTags);
						if (application1.isShuffle) {
							String temp = subList.elementAt(0);
							subList.set(0, subList.elementAt(i));
							subList.set(i, temp);
						} else
							application1.service.activeItemInFolder = i;
					}
				}
				application1.service.setSubList(subList);
			}

			if (application1.service.orderIndex >= 0 && !application1.service.playlist
					.elementAt(
							application1.service.order[application1.service.orderIndex])
					.isDirectory()) { // if is not an subdirectory
				// Turning shuffle on moves the playing track to order[0]. The slot that held it
				// receives the old order[0], so the array stays a permutation. For example,
				// [3,0,2,1] with active 2 becomes [2,0,3,1].
				int afterShuffledPlayIndex = application1.service.order[0];
				if (application1.isShuffle) { // shuffle on
					application1.service.orderIndex = 0;
				} else { // shuffle off
					// The order is now the identity, so the order index equals the active list
					// index.
					application1.service.orderIndex = application1.service.activeItemInFolder;
				}

				if (application1.isShuffle) {
					application1.service.order[0] = application1.service.activeItemInFolder;
					for (int i = 1; i < application1.service.playlist.size(); i++) {
						if (application1.service.order[i] == application1.service.activeItemInFolder)
							application1.service.order[i] = afterShuffledPlayIndex;
					}
				}
			}
			application1.showToast = false;
			invalidateOptionsMenu();
			break;
		}
		case R.id.header_button_repeat: {
			application.showToast = true;

			TeldeFen application1 = (TeldeFen) getApplication();
			int temp = application1.service.repeatMode;
			// The repeat mode cycles 0, 1, 2, 3 and back to 0. onPrepareOptionsMenu maps these to
			// next, all, one and stop.
			if (temp < 3)
				temp++;
			else
				temp = 0;
			application1.service.repeatMode = temp;
			application1.service.applyRepeatMode();
			invalidateOptionsMenu();
			break;
		}

		case R.id.stopstart:
			if (application.service.crossfadePlayer != null) {
				if (application.service.crossfadePlayer.isPlaying()) {
					// The position is saved before pausing so that onResume can seek back to it.
					application.service.savedPosition = application.service.crossfadePlayer
							.getCurrentPosition();
					application.service.crossfadePlayer.pause();
					application.service.onPlaybackStopped(true);

				} else {
					application.service.crossfadePlayer.start();
					application.service.onPlaybackStarted();

				}
			}
			((FolderListAdapter) getListAdapter()).notifyDataSetChanged();
			break;
		case R.id.exit:

			try {
				Intent count = new Intent(getBaseContext(),
						FPWidgetProvider.class);
				// The widget's play button is rebound to a broadcast that restarts the app and
				// plays, because the service is being stopped.
				count.setAction("com.galbenia.widget.START_FP_AND_PLAY");
				PendingIntent pending = PendingIntent.getBroadcast(
						getBaseContext(), 0, count,
						PendingIntent.FLAG_UPDATE_CURRENT);
				application.service.widgetViews
						.setOnClickPendingIntent(R.id.play_button, pending);
				application.service.appWidgetManager.updateAppWidget(
						application.service.widgetIds, application.service.widgetViews);
			} catch (Exception e) {

			}

			if (application.service.crossfadePlayer != null) {
				if (application.service.crossfadePlayer.isPlaying()) {
					application.service.crossfadePlayer.stop();
					application.service.onPlaybackStopped(true);
				}
				// The player is released and set to null. Other handlers treat a null player as
				// having nothing to play.
				application.service.crossfadePlayer.release();
				application.service.crossfadePlayer = null;
			}

			Log.d("TeldeFen", "Unregistering Service Receiver ...");
			try {
				if (receiver != null) {
					unregisterReceiver(receiver);
				}
				Log.d("TeldeFen", "Unregistering Successful ...");
			} catch (Exception e) {
				e.printStackTrace();
			}
			application.service.stopService(new Intent(this,
					FPService.class));
			this.finish();
			// terminateApp tells the onStop that follows finish() to remove the overlay windows.
			terminateApp = true;
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		goUp();
	}

	private void goUp() {
		restoreDone = false;
		TeldeFen application = (TeldeFen) getApplication();
		application.service.selectedPosition = -1;
		File check = new File(application.service.currentFolder);

		// At the root without a home request, the task is moved to the back instead of the app
		// leaving.
		if(!application.service.currentFolder.equals("/") || goHome){
			try {
				// The parent is loaded only if it exists and is a directory. goHome goes to the
				// preference home folder instead.
				if (!goHome && check.getParentFile() != null
						&& check.getParentFile().isDirectory()) {
					application.loadFolder(
							check.getParentFile().getPath(),
							application.useTags);
					getActionBar().setSubtitle(
							check.getParentFile().getPath());
				}

				if (goHome) {
					application.loadFolder(application.prefHomeDir,
							application.useTags);

					getActionBar().setSubtitle(application.prefHomeDir);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			((TeldeFen) getApplication())
					.attachActivity(TeldeFenActivity.this);

			if (application.service.currentFolder
					.equals(application.service.playingFolder)
					|| application.service.activeItemInFolder == -1) {
				positionView.setVisibility(View.INVISIBLE);
			} else {
				positionView.setVisibility(View.VISIBLE);
			}

			batchVisible = false;
			batchLayout.setVisibility(View.INVISIBLE);

			((FolderListAdapter) getListAdapter()).notifyDataSetChanged();
		} else {
			moveTaskToBack(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		unnamed.ActivityHelper.applyTheme(this, 2);
		super.onCreate(savedInstanceState);

		TeldeFen application = (TeldeFen) getApplication();
		if (application.prefKeepScreenUnlocked.equals("on"))
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
									| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		application.itemList = new ArrayList<>();

		if (application.service == null
				|| application.service.currentFolder == null) {
			// Without a service folder there is nothing to list, so start-up runs first.
			startActivityForResult(new Intent(this, StartActivity.class), 0);
			finish();
		} else {
			FolderListAdapter adapter = new FolderListAdapter(this);
			setListAdapter(adapter);
			getListView().setOnScrollListener(this);
			ActionBar ab = getActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setSubtitle(application.service.currentFolder);

			windowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			positionView = (TextView) inflater.inflate(R.layout.list_position, null);		
			positionView.setOnClickListener(adapter.positionClickListener);
			positionView.setVisibility(View.INVISIBLE);
			positionView.setText(R.string.popup_wherewasi);
			WindowManager.LayoutParams positionlp =
					new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT);
			// For these gravity bits, adding them gives the same value as OR. The vertical margin
			// lifts the overlay by 11% of the screen height.
			positionlp.gravity = Gravity.BOTTOM + Gravity.RIGHT;
			positionlp.verticalMargin = 0.11f;
			windowManager.addView(positionView, positionlp);

			inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			batchLayout =  (LinearLayout) inflater.inflate(R.layout.play_delete_toggle, null);
			batchLayout.findViewById(R.id.batch_delete_cancel_btn).
			setOnClickListener(new BatchDeleteCancelListener(this));
			batchLayout.setVisibility(View.INVISIBLE);
			
			WindowManager.LayoutParams batchLayoutLp =
					new WindowManager.LayoutParams(
						          WindowManager.LayoutParams.WRAP_CONTENT, 
						          WindowManager.LayoutParams.WRAP_CONTENT, 
						          WindowManager.LayoutParams.TYPE_APPLICATION, 
						          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
						          PixelFormat.RGB_888
						          );
			batchLayoutLp.gravity = Gravity.CENTER;
			windowManager.addView(batchLayout, batchLayoutLp);
			
			orientationListener = new OrientationListener(this, this);
			
			ListTouchListener touchListener = new ListTouchListener(this);

			getListView().setOnTouchListener(touchListener);
			new Thread(new StartupThread(this)).start();

			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(metrics);

			// This height is 0.7 of a 64 dp row, while onResume uses 0.8 for the same bitmap.
			application.listBitmap = Bitmap.createBitmap(
					metrics.widthPixels - Math.round(65 * FolderListAdapter.density + 0.5f)
							* 2, (int) (64 * FolderListAdapter.density * 0.7f),
					Bitmap.Config.ARGB_8888);

			application.listBitmap.eraseColor(Color.TRANSPARENT);

			// This message refreshes the active row one second after creation. arg1 is the active
			// index and arg2 is the index inside the folder. It is sent only when the active index
			// is above 0.
			if (application.service.activeItemInFolder > 0) {
				FolderListAdapter.handler.sendMessageDelayed(
						Message.obtain(
								FolderListAdapter.handler,
								metrics.widthPixels - Math.round(65 * FolderListAdapter.density + 0.5f)
										* 2, application.service.activeItemInFolder,
								application.service.activeItemInFolder, null), 1000);
			}
			if (application.orientation.equals("Auto")) {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

			} else if (application.orientation.equals("Landscape")) {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			} else {
				TeldeFenActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			}

			playEntireTip = new TipItem(7, this
					.getResources().getString(
							R.string.popup_actionitem_tips_playentire),
					null);
			seeContentsTip = new TipItem(7, this
					.getResources().getString(
							R.string.popup_actionitem_tips_seecontents),
					null);

			playEntirePopup = new TipPopup(this);
			playEntirePopup.addItem(playEntireTip);
			seeContentsPopup = new TipPopup(this);
			seeContentsPopup.addItem(seeContentsTip);

			if (orientationListener.canDetectOrientation()) {
				orientationListener.enable();
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		TeldeFen application = (TeldeFen) getApplication();
		Handler actionHandler = new ScrollHandler(this);
		// On a first run, the stored version becomes the installed one, so What's New is not shown
		// until the version code grows.
		if (application.lastVersionCode == 0 && application.packageInfo != null)
			application.lastVersionCode = application.packageInfo.versionCode;

		if (!startupChecked) {
			if (application.service.currentFolder.equals("/")) {
				TagStore t = new TagStore();
				// check again on a later scroll until the list is filled
				if (t.count() > 0 || getListView().getChildCount() == 0) {
					return;
				}
				// The messages fire by delay rather than by number: 1 at 0 ms, 3 at 2.5 s, 2 at 3
				// s and 4 at 5.5 s.
				actionHandler.sendEmptyMessageDelayed(1, 0);
				actionHandler.sendEmptyMessageDelayed(2, 3000);
				actionHandler.sendEmptyMessageDelayed(3, 2500);
				actionHandler.sendEmptyMessageDelayed(4, 5500);
				startupChecked = true;
			} else {
				startupChecked = true;
				return;
			}
		} else if (!whatsNewShown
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

		// The scroll position is restored once after each folder change. restoreDone is cleared by
		// the home and up navigation.
		if (!restoreDone) {
			Integer scrollTo = (Integer) application.scrollPositions
					.get(application.service.currentFolder);

			if (scrollTo != null) {
				new ScrollRestorer(application, getListView())
						.sendEmptyMessageDelayed(1, 0);
				Log.d("TeldeFen", "FPA: scrollTo is " + scrollTo
						+ " for " + application.service.currentFolder);
			} else
				Log.d("TeldeFen", "FPA: scrollTo is null for "
						+ application.service.currentFolder);

			restoreDone = true;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	  { 
	  TeldeFen application1 =
	  (TeldeFen) getApplication();
	  
	  MenuItem shuffleItem = menu.findItem(R.id.header_button_shuffle);
	  shuffleItem.setIcon(application1.isShuffle ?
			  R.drawable.ic_action_shuffle_on :
				  R.drawable.ic_action_shuffle_off);

	  
	  // Collapsing the search view on every rebuild keeps it from staying open after the menu is
	  // invalidated.
	  menu.findItem(R.id.search).collapseActionView();

	  switch (application1.service.repeatMode) { 
	  case 0: 
		  MenuItem repeatItem = menu.findItem(R.id.header_button_repeat);
		  repeatItem.setIcon(R.drawable.ic_action_repeat_next);
		  if (application1.showToast) {
			  Toast.makeText(getApplicationContext(),
					  R.string.actionbar_repeat_regular, 
					  Toast.LENGTH_SHORT).show(); 
		  } break; 
	  case 1: 
		  MenuItem repeatItem1 = menu.findItem(R.id.header_button_repeat);
		  repeatItem1.setIcon(R.drawable.ic_action_repeat_all); 
		  if (application1.showToast) {
			  Toast.makeText(getApplicationContext(), R.string.actionbar_repeat_all,
					  Toast.LENGTH_SHORT).show(); 
		  } break; 
	  case 2: 
		  MenuItem repeatItem2 = menu.findItem(R.id.header_button_repeat);
		  repeatItem2.setIcon(R.drawable.ic_action_repeat_one);
		  if (application1.showToast) {
			  Toast.makeText(getApplicationContext(), R.string.actionbar_repeat_one,Toast.LENGTH_SHORT).show();
		  } break; 
	  case 3: 
		  MenuItem repeatItem3 = menu.findItem(R.id.header_button_repeat);
		  repeatItem3.setIcon(R.drawable.ic_action_repeat_stop);
		  if (application1.showToast) {
			  Toast.makeText(getApplicationContext(), R.string.actionbar_repeat_stop, Toast.LENGTH_SHORT).show(); 
		  } break; 
	  default: 
		  break; 
		  } 
	  
	  // The flag is cleared so that rebuilding the menu for other reasons shows no toast.
	  application1.showToast = false;
	  
	  return true; 
	}
	  
	 

	public static class FPServiceReceiver extends BroadcastReceiver {

		final TeldeFenActivity activity;
	
		public FPServiceReceiver(TeldeFenActivity activity){
			super();
			this.activity = activity;
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			TeldeFen application = (TeldeFen)activity.getApplication();
			if(intent.getAction().equals("com.galbenia.service.action.startsong")) {
				// A missing ActiveItem gives -1, meaning no active entry. A missing ActiveItemInFolder
				// gives 0.
				int active = intent.getIntExtra("ActiveItem", -1);
				int activeFromFolder = intent.getIntExtra("ActiveItemInFolder", 0);

				View currentFocus = null;
				currentFocus = application.getListActivity().getCurrentFocus();

				DisplayMetrics metrics = new DisplayMetrics();
				((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
						.getMetrics(metrics);

				// The focused view's width is used when one exists, and otherwise the screen width.
				// onResume reuses this value.
				application.listWidth = currentFocus != null ? currentFocus.getWidth()
						: metrics.widthPixels;

				FolderListAdapter t = (FolderListAdapter) application.getListActivity()
						.getListAdapter();
				// what is the text width after the 65 dp margins on both sides. For example, 720 - 2 *
				// round(65 * 1.5 + 0.5) = 720 - 196 = 524.
				FolderListAdapter.handler.sendMessage(Message.obtain(
						FolderListAdapter.handler, application.listWidth
								- Math.round(65 * FolderListAdapter.density + 0.5f) * 2,
						active, activeFromFolder, null));
				t.notifyDataSetChanged();
			
			} else if (intent.getAction().equals("com.galbenia.service.action.completedallsongs")) {
				TeldeFen.clearPlayingState();
				application.reloadList();
				TeldeFen.refreshControls();
			} else if(intent.getAction().equals("com.galbenia.service.action.completedsong")) {
				((FolderListAdapter) application.getListActivity()
						.getListAdapter()).notifyDataSetChanged();
			}

		}

	}

}
