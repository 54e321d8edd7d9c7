/*
 * Bundles many small deferred jobs into one Runnable: each instance holds a target object and a
 * one-byte action code, and run() casts the target to the type that code expects and does one step
 * on it. The constructors fix the action code, either taken from the caller or set to 18, 19 or
 * 21. Several cases read and write static fields of FPService, TeldeFen and TeldeFenActivity, so
 * this shared state is changed from wherever the task runs. Case 0 reposts the same instance as a
 * frame callback, and case 23 runs another TaskRunnable directly.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.media.AudioManager;
import android.media.Spatializer;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.core.util.Pair;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.emoji2.text.EmojiCompat;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.teldefen.FPEqualizer;
import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class TaskRunnable implements Runnable {
   /**
    * The object the chosen task acts on; its runtime type must match the cast run() makes for the
    * action code, or run() throws ClassCastException.
    */
   public final Object target;
   // selects which task run() performs
   public final byte action;

   /**
    * General constructor: the caller supplies both the target and the code, so keeping the two
    * matched is up to the caller.
    */
   public TaskRunnable(Object target, byte action) {
      this.action = action;
      this.target = target;
   }

   /**
    * Always selects action 18; variant is not stored, so every value gives the same task.
    */
   public TaskRunnable(ExoPlayer player, int variant) {
      this.action = 18;
      this.target = player;
   }

   /**
    * Selects action 19; only the message is kept as target, and the player argument is not stored.
    */
   public TaskRunnable(ExoPlayer player, PlayerMessage message) {
      this.action = 19;
      this.target = message;
   }

   /**
    * Selects action 21; the failure is not stored, only the switcher whose engine listener gets
    * the status.
    */
   public TaskRunnable(PlaylistSwitcher switcher, androidx.media3.common.PlaybackException failure) {
      this.action = 21;
      this.target = switcher;
   }

   /**
    * Fetches the emoji font, builds its typeface and metadata, and reports to the loader's
    * callback: the target pairs a font loader (a FontRequestEmojiCompatConfig's) with that callback.
    */
   private final void loadFontAndNotify() {
      Pair<EmojiCompat.MetadataRepoLoader, EmojiCompat.MetadataRepoLoaderCallback> worker = (Pair) this.target;
      worker.first.load(worker.second);
   }

   @Override
   public final void run() {
      // Every case ends in a return, so each call performs exactly one task.
      byte action = this.action;
      switch (action) {
         case 0: {
            DynamicAnimation scheduler = (DynamicAnimation) this.target;
            // Uptime is used rather than wall-clock time, so clock changes do not shift the frame
            // time.
            long frameTime = SystemClock.uptimeMillis();
            // The animation advances by one frame; it returns true once it has settled at its
            // final position, and it is then no longer running.
            boolean finished = scheduler.doAnimationFrame(frameTime);
            // The next frame is requested only while the animation is still running, so the loop
            // stops by itself.
            if (!finished && scheduler.isRunning()) {
               // Reposting this same instance keeps its target and action, so the next frame runs
               // case 0 again.
               scheduler.getScheduler().postFrameCallback(this);
            }
            return;
         }
         case 1: {
            CountDownLatch counter = (CountDownLatch) this.target;
            // Each run counts down once; reaching 0 releases the threads waiting on the counter,
            // and further runs leave it at 0.
            counter.countDown();
            return;
         }
         case 2: {
            Pair<Context, BroadcastReceiver> proxy = (Pair) this.target;
            // Unregisters from the same context the receiver was paired with; Android throws
            // IllegalArgumentException if it is not registered there.
            proxy.first.unregisterReceiver(proxy.second);
            return;
         }
         case 3: {
            ExoPlayer worker = (ExoPlayer) this.target;
            // Audio becoming noisy pauses playback.
            if (worker.getPlayWhenReady()) {
               worker.setPlayWhenReady(false);
            }
            return;
         }
         case 4:
            ((AudioCapabilitiesReceiver) this.target).register();
            return;
         case 5: {
            ExoPlayer queue = (ExoPlayer) this.target;
            // Dispatches only when running on the player's own thread.
            if (Thread.currentThread() == queue.getApplicationLooper().getThread()) {
               queue.getAnalyticsCollector().notifySeekStarted();
            }
            return;
         }
         case 6:
            ((CarouselLayoutManager) this.target).notifyItemSizeChanged();
            return;
         case 7:
            ((TextInputLayout) this.target).setEndIconVisible(true);
            return;
         case 8:
            ((ComponentActivity) this.target).invalidateMenu();
            return;
         case 9: {
            ComponentActivity executor = (ComponentActivity) this.target;
            // The pending report runs once: a reported activity is not reported again.
            if (!executor.getFullyDrawnReporter().isFullyDrawnReported()) {
               executor.reportFullyDrawn();
            }
            return;
         }
         case 10:
            ((PendingAction) this.target).run();
            return;
         case 11: {
            CrossfadePlayer player = (CrossfadePlayer) this.target;
            // The stored boundary task is cleared first, so it is cleared even when crossfade is
            // off and nothing new is scheduled.
            player.boundaryRunnable = null;
            // The global disable flag or a zero crossfade offset means no boundary is scheduled.
            if (!CrossfadePlayer.crossFadeDisabled && CrossfadePlayer.getCrossFadeOffset() != 0) {
               // A negative current position is clamped to 0 before the fade boundary is computed.
               FadeInfo boundary = player.computeFadeInfo(Math.max(0L, player.getCurrentPosition()));
               int style = PreferenceDefaults.getInt("prefCrossFadeStyle");
               boolean hasNext = player.hasPlayerLoaded();
               boolean immediate = boundary.finalFade;
               // The first flag is always true; the second needs a non-final fade, no suppression,
               // no gapless playback and a style other than 1 or 3; the third needs a non-final
               // fade, no suppression, a loaded next player and a style other than 2 or 3.
               // Example: style 1 with a loaded player and no suppression gives true, false, true.
               OffloadResultBuilder change = new OffloadResultBuilder(true,
                     !immediate && !FPService.fadeSuppressed && !FPService.gaplessPlayback && style != 1 && style != 3,
                     !immediate && !FPService.fadeSuppressed && hasNext && style != 3 && style != 2);
               player.inFinalFade = immediate;
               player.trackLength = boundary.duration;
               // The delay never drops below 250 ms: a computed delay of 100 or a negative one
               // both schedule at 250 ms.
               long delay = Math.max(250L, boundary.delay);
               Log.d("TeldeFen", "EXO: scheduling deferred crossfade boundary in " + delay + " ms");
               // A new Timer and task are stored on the player, so the pending boundary can be
               // reached later through those fields.
               player.boundaryTimer = new Timer();
               PlaybackNotifier task = player.boundaryTask = new PlaybackNotifier(player, change);
               player.boundaryTimer.schedule(task, delay);
            }
            return;
         }
         case 12: {
            View view = (EditText) this.target;
            // Focus is requested first, and the keyboard request is posted so it runs later on the
            // view's message queue rather than inside this call.
            view.requestFocus();
            view.post(() -> ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
            return;
         }
         case 13: {
            AnalyticsCollector dispatcher = (AnalyticsCollector) this.target;
            dispatcher.release();
            return;
         }
         case 14: {
            IdleWatcher watcher = (IdleWatcher) this.target;
            // Only when 300000 ms (five minutes) of idle time has built up is the timeout flagged
            // and the counter reset to 0; below that nothing changes.
            if (watcher.idleMs >= 300000L) {
               watcher.idleTimeoutReached = true;
               watcher.idleMs = 0L;
            }
            return;
         }
         case 15: {
            DefaultTrackSelector helper = (DefaultTrackSelector) this.target;
            // Spatializer exists only from API 32, so older devices skip this, as does any
            // selector not limiting channel counts to the device.
            if (helper.getParameters().constrainAudioChannelCountToDeviceCapabilities && Build.VERSION.SDK_INT >= 32) {
               Spatializer state = ((AudioManager) helper.context.getSystemService(Context.AUDIO_SERVICE)).getSpatializer();
               if (state != null && state.isAvailable()) {
                  DefaultTrackSelector.Parameters.Builder player = helper.buildUponParameters();
                  if (player != null) {
                     // Reapplies the current parameters through a fresh builder, only when a
                     // spatializer is present and available.
                     helper.setParameters(player);
                  }
               }
            }
            return;
         }
         case 16:
            ((ListenerSet) this.target).flushEvents();
            return;
         case 17: {
            TextInputLayout dropdown = (TextInputLayout) this.target;
            // Assumes the layout's edit text is an AutoCompleteTextView; the end icon's activated
            // state then mirrors whether its dropdown is open.
            boolean popupShowing = ((AutoCompleteTextView) dropdown.getEditText()).isPopupShowing();
            dropdown.setEndIconActivated(popupShowing);
            return;
         }
         case 18: {
            ExoPlayer player = (ExoPlayer) this.target;
            AnalyticsCollector dispatcher = player.getAnalyticsCollector();
            // Forwards the player's current error, which is null when no error is set.
            dispatcher.onPlayerErrorChanged(player.getPlayerError());
            return;
         }
         case 19: {
            PlayerMessage message = (PlayerMessage) this.target;
            try {
               if (false) {
                  throw (ExoPlaybackException) null;
               }
               synchronized (message) {
               }
               // A canceled message is dropped without being handled or marked as processed.
               if (message.isCanceled()) {
                  return;
               }
               try {
                  message.getTarget().handleMessage(message.getType(), message.getPayload());
               } finally {
                  // Marked as processed even when the handler throws, so the message's state is
                  // settled either way.
                  message.markAsProcessed(true);
               }
            } catch (ExoPlaybackException failure) {
               androidx.media3.common.util.Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
               // The failure is logged, then rethrown unchecked, because run() cannot throw
               // checked exceptions.
               throw new RuntimeException(failure);
            }
            return;
         }
         case 20: {
            AudioEngine engine = (AudioEngine) this.target;
            ExoPlayer timeline = engine.slots[engine.activeIndex].player;
            // Keeps the current item and all before it; an index of -1 counts as 0, so one item
            // stays. Example: current index 2 with 6 items removes items 5, 4 and 3, one at a time
            // from the end, leaving 3.
            int keep = Math.max(timeline.getCurrentMediaItemIndex(), 0) + 1;
            while (timeline.getMediaItemCount() > keep) {
               int count = timeline.getMediaItemCount();
               timeline.removeMediaItems(count - 1, count);
            }
            return;
         }
         case 21:
            ((CrossfadePlayer) ((PlaylistSwitcher) this.target).engine.listener.value).status = "cantplay";
            return;
         case 22: {
            FPEqualizer equalizer = (FPEqualizer) this.target;
            // Setup is skipped when the activity is finishing or destroyed, since the task can run
            // after the activity has closed.
            if (!equalizer.isFinishing() && !equalizer.isDestroyed()) {
               equalizer.initEqualizer();
            }
            return;
         }
         case 23: {
            TeldeFen teldeFen = (TeldeFen) this.target;
            // The stored retry reference is cleared first, so it no longer points at this task
            // once it runs.
            TeldeFen.retryRunnable = null;
            CrossfadePlayer player = FPService.crossfadePlayer;
            if (player != null) {
               try {
                  // Both audio sessions 1 and 2 must have positive IDs; a zero or negative ID, or
                  // any exception while reading them, defers the work to a new retry.
                  if (player.getAudioSessionId((short) 1) <= 0 || FPService.crossfadePlayer.getAudioSessionId((short) 2) <= 0) {
                     TeldeFen.appendDebugLog("Optional effect retry deferred: audio sessions not ready");
                     teldeFen.scheduleRetry();
                     return;
                  }
               } catch (Exception e) {
                  TeldeFen.appendDebugLog("Optional effect retry deferred: " + e);
                  teldeFen.scheduleRetry();
                  return;
               }

               // The recorded failures of both optional effects are dropped so that binding
               // creates them again.
               TeldeFen.bassBoostFailure = null;
               TeldeFen.virtualizerFailure = null;
               TeldeFen.appendDebugLog("Retry optional effects " + TeldeFen.backoffState.attempts);
               // Sessions are bound, then effects applied, then any secondary task runs on this
               // same thread rather than being posted.
               teldeFen.bindAudioSessions();
               teldeFen.applyAudioEffects();
               TaskRunnable effectsRetried = TeldeFen.secondaryRunnable;
               if (effectsRetried != null) {
                  effectsRetried.run();
               }
            }
            return;
         }
         case 24:
            ((TeldeFenActivity) this.target).loadingView.setVisibility(View.INVISIBLE);
            return;
         case 25: {
            SongEntry entry = (SongEntry) this.target;
            try {
               if (false) {
                  throw (InterruptedException) null;
               }
               String path = entry.path;
               // The folder cache is created on first use.
               if (FPService.folderCache == null) {
                  FPService.folderCache = new HashMap<>();
               }
               ControllerBase collector = new ControllerBase((byte) 2);
               TeldeFen.collectTrackPaths(path, null, collector);
               Vector files = (Vector) collector.items;
               // Reversed in place, so the cached list holds the paths in the opposite order from
               // collection.
               Collections.reverse(files);
               // An existing entry for the same folder path is replaced.
               FPService.folderCache.put(path, files);
            } catch (InterruptedException e) {
               throw new RuntimeException(e);
            }
            return;
         }
         case 26: {
            TeldeFenActivity.FPServiceReceiver receiver = (TeldeFenActivity.FPServiceReceiver) this.target;
            TeldeFenActivity activity = receiver.outerActivity;
            // A finishing activity is not refreshed, since this delayed update can arrive after it
            // has started closing.
            if (!activity.isFinishing()) {
               activity.refreshList(null, null);
               Log.d("TeldeFen", "notifyDataSetChanged, BroadcastReceiver delayed");
            }
            return;
         }
         case 27: {
            // The activity is held only weakly; if it has been collected, nothing happens.
            Reference activityRef = (WeakReference) ((TaskHandler) this.target).target;
            if (activityRef.get() != null) {
               TeldeFenActivity activity = (TeldeFenActivity) activityRef.get();
               // Scrolls only when the user is not scrolling, the shown folder is the playing one
               // and a file is current; indexOf gives -1 when the file is not in fileKeys.
               if (!activity.isScrolling() && FPService.currentFolder.equals(FPService.playingFolder) && !FPService.currentFile.isEmpty()) {
                  TeldeFenActivity.scrollToItem(TeldeFenActivity.fileKeys.indexOf(FPService.currentFile),
                        (TeldeFenActivity) activityRef.get());
               }
            }
            return;
         }
         case 28:
            this.loadFontAndNotify();
            return;
         // Any code not listed, including every value above 28, makes the button re-measure and
         // redraw.
         default:
            MaterialButton button = (MaterialButton) this.target;
            button.requestLayout();
            button.invalidate();
            return;
      }
   }
}
