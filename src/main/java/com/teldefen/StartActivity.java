/*
 * Shows a splash screen while it starts and binds FPService, runs a LoadTask on a single
 * background thread, and then moves on to the main player screen. A static launch counter and the
 * per-instance launchId let a newer launch invalidate older ones: isReadyFor compares both, and
 * onStart finishes any instance that is no longer the latest. Work that arrives while the activity
 * is stopped is stored in pendingAction and run on the next onStart. finishStartup copies a
 * PlaybackState into static service and application fields, starts playback or a folder watcher
 * when needed, then opens the next activity and finishes this one.
 */
package com.teldefen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.ActionRunnable;
import unnamed.ActivityHelper;
import unnamed.CancelListener;
import unnamed.CrossfadePlayer;
import unnamed.DeviceUtils;
import unnamed.DialogHelper;
import unnamed.FolderServiceConnection;
import unnamed.FolderWatcher;
import unnamed.LayoutIds;
import unnamed.LoadTask;
import unnamed.PendingAction;
import unnamed.PlaybackStarter;
import unnamed.PlaybackState;
import unnamed.PreferenceDefaults;
import unnamed.ServiceStateHolder;
import unnamed.StartupDialogListener;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class StartActivity extends Activity {

        /**
         * Incremented by every onCreate and every startLoading. Only the instance whose launchId
         * equals it is current. Example: instance A gets 1 and a later instance B gets 2; A's next
         * onStart sees 1 != 2 and finishes.
         */
        public static int launchSequence;
        /**
         * A static single-thread executor, so load tasks from successive launches run one at a
         * time in the order they were submitted.
         */
        public static final ExecutorService startupExecutor = Executors.newSingleThreadExecutor();
        /**
         * Kept so onDestroy can cancel a load that is still running, interrupting it.
         */
        public Future loadTask;
        public int launchId;
        public boolean started;
        /**
         * Stops startLoading from submitting a second task. showStartupError clears it so a retry
         * can load again.
         */
        public boolean loading;
        /**
         * True from onStart until onStop. runWhenReady runs its task at once only while this is
         * true.
         */
        public boolean resumed;
        public PendingAction pendingAction;
        /**
         * isReadyFor requires this flag, and onDestroy clears it so callbacks that arrive late are
         * dropped.
         */
        public boolean serviceBound = false;
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public final FolderServiceConnection serviceConnection = new FolderServiceConnection(this, (byte) 3);

        // True while this launch is still the current one and the bound service is unchanged
        public final boolean isReadyFor(int expectedId, FPService service) {
            // Example: a task submitted with expectedId 2 is rejected after a retry has moved both
            // launchId and launchSequence to 3.
            return expectedId == this.launchId && expectedId == launchSequence && !this.isFinishing() && !this.isDestroyed() && this.serviceBound && TeldeFen.service == service;
        }

        /**
         * Fields guarded by isFreshStart are replaced only on a fresh start. Folder data, the
         * folder watcher and the hand-off to the next screen apply on every call.
         */
        public final void finishStartup(PlaybackState state, boolean isFreshStart, FPService service, int expectedId) {
            
            if (isFreshStart) {
                FPService.queue = state.queue;
                FPService.folderQueue = state.folderQueue;
                FPService.playbackHistory = state.history;
                FPService.deletedDirs = state.deletedDirs;
                TeldeFen.eqBandLevels = state.eqSettings;
                TeldeFen.eqPresets = state.eqSettingsCustom;
                service.trackPositions = state.trackPositions;
                FPService.afPlaylist = state.afPlaylist;
                // The new playlist is assigned and hashed in one expression, so playlistHash
                // always matches FPService.playlist.
                service.playlistHash = (FPService.playlist = state.playlist).hashCode();
                FPService.startItem = state.startItem;
                FPService.activeItemInFolder = state.activeIndex;
            }
            // The folder's resource is used as a String path and its secondary value as the
            // LinkedHashMap of the folder.
            if (state.folder != null) {
                FPService.currentFolder = (String) state.folder.resource;
                FPService.folderMap = (LinkedHashMap) state.folder.secondary;
                TeldeFenActivity.fileKeys = state.trackNames;
                TeldeFenActivity.loadedFromFolder = state.loadedFromFolder;
            }
            if (isFreshStart) {
                // The player is created only when none exists. Its playing flag and pausePlayback
                // call are skipped only on devices below API 26 whose manufacturer string contains
                // huawei.
                if (FPService.crossfadePlayer == null) {
                    FPService.crossfadePlayer = FPService.createPlayer(this.getApplicationContext());
                    if (Build.VERSION.SDK_INT >= 26 || !Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("huawei")) {
                        FPService.crossfadePlayer.playing = true;
                        FPService.crossfadePlayer.pausePlayback(false);
                    }
                    // Equalizer setup and audio effects run only together with creating a new
                    // player.
                    TeldeFen setupApp = (TeldeFen)this.getApplication();
                    setupApp.setupEqualizer();
                    setupApp.applyAudioEffects();
                }
                FPService.songPosition = state.songPosition;
                // The previous holder is marked released before a new one takes its place in
                // FPService.serviceState.
                ServiceStateHolder previousState = FPService.serviceState;
                if (previousState != null) {
                    previousState.released = true;
                }
                FPService.serviceState = new ServiceStateHolder();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // A new cached pool is made on each fresh start. An exception thrown by execute,
                // such as a rejection, is only logged.
                Executor executorService = Executors.newCachedThreadPool();
                ServiceStateHolder holder = FPService.serviceState;
                try {
                    executorService.execute(new ActionRunnable(mainHandler, holder, (byte) 12));
                }
                catch (Exception ex) {
                    TeldeFen.logDebug(ex.getMessage());
                }
            }
            // The folder is watched unless its path ends in .m3u, compared case-insensitively; for
            // example a path ending in list.M3U is not watched.
            if (state.folder != null && !((String) state.folder.resource).toLowerCase(Locale.ROOT).endsWith(".m3u")) {
                String watchedPath = (String) state.folder.resource;
                (service.folderWatcher = new FolderWatcher(service, watchedPath, watchedPath, null)).startWatching();
            }
            // Tablets go straight to TeldeFenActivity, and other devices go to UISelector.
            Intent updIntent = new Intent(StartActivity.this, DeviceUtils.isTablet(StartActivity.this) ? TeldeFenActivity.class : UISelector.class);
            // When folderPath is set, the paths are passed on to the next activity and
            // updatePending is raised. Otherwise, when a file item exists and the player is not
            // playing, playback starts on a separate named thread.
            String updatePath = state.folderPath;
            if (updatePath != null) {
                updIntent.putExtra("updatePath", updatePath);
                updIntent.putExtra("updateFullPath", state.filePath);
                TeldeFen.updatePending = true;
            } else if (state.fileItem != null) {
                CrossfadePlayer crossfadePlayer = FPService.crossfadePlayer;
                if (crossfadePlayer != null && !crossfadePlayer.playing) {
                    String playState = FPService.activeItemPath;
                    PlaybackStarter startThread = new PlaybackStarter(this, expectedId, service, playState, state);
                    new Thread(startThread, "TeldeFen-start-playback").start();
                }
            }
            // isRefreshing is cleared only when the state carries no file path.
            if (state.filePath == null) {
                TeldeFen.isRefreshing = false;
            }
            // The session is reset and dialogs are cleared before the next screen starts.
            // Finishing removes the splash from the back stack.
            FPService.resetSession();
            DialogHelper.clearDialogs();
            this.startActivityForResult(updIntent, 0);
            StartActivity.this.finish();
        }

        /**
         * Stale calls are dropped. The task runs at once while the activity is started; otherwise
         * it is kept in the single pendingAction field, so a second deferred call replaces the
         * first.
         */
        public final void runWhenReady(int expectedId, FPService service, Runnable task) {
            if (!this.isReadyFor(expectedId, service)) {
                return;
            }
            if (this.resumed) {
                task.run();
                return;
            }
            this.pendingAction = new PendingAction(this, expectedId, service, task, (byte) 2);
        }

        /**
         * Clearing loading lets the retry button call startLoading again. The dialog's buttons and
         * cancel are handled by StartupDialogListener and CancelListener.
         */
        public final void showStartupError(Exception e) {
            this.loading = false;
            String logMessage = "Startup failed: " + String.valueOf(e);
            Log.d("TeldeFen", logMessage);
            String message = this.getString(StringResourceIds.startup_load_failed);
            TextView statusView = (TextView)this.findViewById(ViewIds.loadingStatus);
            if (statusView != null) {
                statusView.setText(message);
            }
            new AlertDialog.Builder(this).setMessage(StringResourceIds.startup_load_failed)
                    .setPositiveButton(StringResourceIds.startup_retry, new StartupDialogListener(this, (byte) 0))
                    .setNegativeButton(android.R.string.cancel, new StartupDialogListener(this, (byte) 1))
                    .setOnCancelListener(new CancelListener(this, (byte) 2)).show();
        }

        /**
         * Returns without action while a load is running, while the activity is closing, or before
         * TeldeFen.service is set. Otherwise it takes a new launch id, which makes any earlier
         * task stale, and reads the static folder, item and position values on the main thread
         * before handing them to the task.
         */
        public final void startLoading(boolean isFreshStart) {
            if (this.loading || this.isFinishing() || this.isDestroyed()) {
                return;
            }
            FPService fpService = TeldeFen.service;
            if (fpService == null) {
                return;
            }
            this.loading = true;
            int expectedId = ++launchSequence;
            this.launchId = expectedId;
            String resourcePath = FPService.currentFolder;
            String playState = FPService.activeItemPath;
            LinkedHashMap folderMap = FPService.folderMap;
            long songPosition = FPService.songPosition;
            boolean startPlayback = false;
            // Only a fresh start considers starting playback automatically.
            if (isFreshStart) {
                boolean activityTop = false;
                // If TeldeFenActivity is on top of any app task, startPlayback stays false.
                ActivityManager am = (ActivityManager)this.getSystemService("activity");
                if (am != null) {
                    Iterator<ActivityManager.AppTask> iterator = am.getAppTasks().iterator();
                    while (iterator.hasNext()) {
                        ComponentName topActivity = iterator.next().getTaskInfo().topActivity;
                        if (topActivity == null || !topActivity.getClassName().equals(TeldeFenActivity.class.getName())) continue;
                        activityTop = true;
                        break;
                    }
                }
                // Start playback only when the player UI is not on top and nothing is playing yet
                if (!activityTop) {
                    CrossfadePlayer crossfadePlayer = FPService.crossfadePlayer;
                    startPlayback = crossfadePlayer == null || !crossfadePlayer.playing;
                }
            }
            // && binds tighter than ||. Example: with isRefreshing false and prefPlayOnStartEnable
            // true the result is true.
            boolean shouldPlayOnStart = TeldeFen.isRefreshing && "play".equals(TeldeFen.lastPlayState) || PreferenceDefaults.getBoolean("prefPlayOnStartEnable");
            boolean tagsEnabled = TeldeFen.tagsEnabled;
            boolean isShuffle = TeldeFen.isShuffle;
            Intent incomingIntent = this.getIntent();
            Uri data = incomingIntent.getData();
            Context appContext = this.getApplicationContext();
            // The task holds only a weak reference, so a queued load does not keep a destroyed
            // activity in memory.
            WeakReference<StartActivity> weakActivity = new WeakReference<StartActivity>(this);
            TextView statusView = (TextView)this.findViewById(ViewIds.loadingStatus);
            if (statusView != null) {
                statusView.setText("Loading tracks ...");
            }
            LoadTask task = new LoadTask(appContext, startPlayback, resourcePath, playState, data, shouldPlayOnStart, tagsEnabled, isShuffle, this.mainHandler, weakActivity, expectedId, fpService, folderMap, songPosition);
            this.loadTask = startupExecutor.submit(task);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            ActivityHelper.applyTheme(this, 1);
            super.onCreate(savedInstanceState);
            // Each new instance takes the next launch id, which makes any older instance stale.
            this.launchId = ++launchSequence;
            TeldeFenActivity.exitOnLaunch = false;
            Intent startIntent = this.getIntent();
            // An intent with EXIT set to true closes the activity before the layout is set.
            boolean exitRequested = startIntent.getBooleanExtra("EXIT", false);
            if (exitRequested) {
                this.finish();
                return;
            }
            this.setContentView(LayoutIds.splash);
            this.getCacheDir();
        }

        @Override
        public final void onDestroy() {
            // Cancels the load with interruption, drops any deferred work and clears serviceBound
            // so that isReadyFor rejects late results. unbindService throws if the connection was
            // never bound, and that is only logged.
            Future future = this.loadTask;
            if (future != null) {
                future.cancel(true);
            }
            this.pendingAction = null;
            this.serviceBound = false;
            try {
                this.getApplicationContext().unbindService(this.serviceConnection);
            }
            catch (Exception ex) {
                String logMessage = "(438) " + ex.getMessage();
                Log.d("TeldeFen", logMessage);
            }
            super.onDestroy();
        }

        @Override
        public final void onStart() {
            super.onStart();
            // A stale instance finishes here instead of starting the service a second time.
            if (this.launchId != launchSequence) {
                this.finish();
                return;
            }
            this.resumed = true;
            // Deferred work runs on every start, before the started check. It can finish the
            // activity, which is why isFinishing is checked next.
            PendingAction pending = this.pendingAction;
            if (pending != null) {
                this.pendingAction = null;
                pending.run();
            }
            if (this.isFinishing()) {
                return;
            }
            // The service start and bind below run once per instance, not again on later starts.
            if (this.started) {
                return;
            }
            this.started = true;
            if (this.getResources().getConfiguration().locale.getLanguage().equals("ru") || this.getResources().getConfiguration().locale.getLanguage().equals("uk")) {
                TeldeFen.isInitialized = true;
            }
            // Settings are restored from the app preferences before the service is started.
            TeldeFen.restoreSettings(this.getSharedPreferences("app", 0));
            Intent intent = new Intent(this, FPService.class);
            intent.setAction("android.media.browse.MediaBrowserService");
            Log.d("TeldeFen", "SA: Starting service...");
            // API 26 and later require startForegroundService. The flag 1 passed to bindService is
            // Context.BIND_AUTO_CREATE.
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(this, intent);
            } else {
                this.startService(intent);
            }
            Log.d("TeldeFen", "FPSA: Binding service...");
            this.getApplicationContext().bindService(intent, this.serviceConnection, 1);
            Log.d("TeldeFen", "FPSA: OnStart finished");
            Intent i = this.getIntent();
            if (i != null) {
                Log.d("TeldeFen", "> SA: Got intent : " + String.valueOf(i));
                Log.d("TeldeFen", "> SA: Getdatastring : " + i.getDataString());
                Uri uri = i.getData();
                if (uri != null) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(this, uri.getPath(), 1).show();
                }
            }
            TeldeFen.currentArtist = null;
            TeldeFen.currentTitle = null;
        }

        @Override
        public final void onStop() {
            // Once this is cleared, runWhenReady keeps tasks as pendingAction until the next
            // onStart.
            this.resumed = false;
            super.onStop();
        }

}
