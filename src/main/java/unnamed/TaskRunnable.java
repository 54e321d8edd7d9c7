package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.teldefen.FPEqualizer;
import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

/**
 * Runs one of many small tasks chosen by action. The type of target must match the action, or the
 * cast in run() throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
   public final Object target;
   // selects which task run() performs
   public final byte action;

   public TaskRunnable(Object target, byte action) {
      this.action = action;
      this.target = target;
   }

   public TaskRunnable(AudioPlayer player, int variant) {
      this.action = 18;
      this.target = player;
   }

   /**
    * For action 19 the target is the message, not the player.
    */
   public TaskRunnable(AudioPlayer player, DeliveryMessage message) {
      this.action = 19;
      this.target = message;
   }

   public TaskRunnable(PlaylistSwitcher switcher, androidx.media3.common.PlaybackException failure) {
      this.action = 21;
      this.target = switcher;
   }

   /**
    * Fetches the emoji font, builds its typeface and metadata, and reports to the worker's
    * callback. If no callback is set there is nothing to report, so nothing is fetched.
    */
   private final void loadFontAndNotify() {
      FontRequestWorker worker = (FontRequestWorker) this.target;
      synchronized (worker.lock) {
         if (worker.callback == null) {
            return;
         }
      }

      try {
         FetchedFont font = worker.fetchFont();
         int resultCode = font.resultCode;
         if (resultCode == 2) {
            synchronized (worker.lock) {
            }
         }
         // Any non-zero result ends in the catch below and is reported through onFailed.
         if (resultCode != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
         }

         EmojiMetadataHolder metadata;
         Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
         try {
            Context context = worker.context;
            FetchedFont[] fonts = new FetchedFont[]{font};
            EmojiUtils.beginSection("TypefaceCompat.createFromFontInfo");
            Typeface typeface;
            try {
               typeface = TypefaceBuilder.backend.createFromFontInfo(context, fonts, 0);
            } finally {
               Trace.endSection();
            }

            MappedByteBuffer buffer = FileUtil.mapFile(worker.context, font.uri);
            if (buffer == null || typeface == null) {
               throw new RuntimeException("Unable to open file.");
            }

            Trace.beginSection("EmojiCompat.MetadataRepo.create");
            try {
               metadata = new EmojiMetadataHolder(typeface, EmojiUtils.readMetadata(buffer));
            } finally {
               Trace.endSection();
            }
         } finally {
            Trace.endSection();
         }

         // The callback is read again under the lock, so one cleared while the font was loading is
         // not called.
         synchronized (worker.lock) {
            MetadataLoadCallback callback = worker.callback;
            if (callback != null) {
               callback.onLoaded(metadata);
            }
         }

         // cleanup runs on both the success and the failure path.
         worker.cleanup();
      } catch (Throwable failure) {
         synchronized (worker.lock) {
            MetadataLoadCallback callback = worker.callback;
            if (callback != null) {
               callback.onFailed(failure);
            }
         }

         worker.cleanup();
      }
   }

   @Override
   public final void run() {
      byte action = this.action;
      switch (action) {
         case 0: {
            FrameScheduler scheduler = (FrameScheduler) ((FrameScheduler) this.target).provider.scheduler;
            long frameTime = SystemClock.uptimeMillis();
            ArrayList callbacks = scheduler.callbacks;
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i < callbacks.size(); i++) {
               SpringChannel channel = (SpringChannel) callbacks.get(i);
               if (channel != null) {
                  IndexedMap delayedStarts = scheduler.delayedStartTimes;
                  Long startTime = (Long) delayedStarts.get(channel);
                  if (startTime != null) {
                     // A channel with a delayed start is skipped until its start time has passed.
                     // After that its entry is dropped and it animates from this frame on.
                     if (startTime >= now) {
                        continue;
                     }

                     delayedStarts.remove(channel);
                  }

                  long lastFrameTime = channel.lastFrameTime;
                  // A lastFrameTime of 0 marks the first frame after a start. There is no earlier
                  // time to measure from, so this frame only records the time and pushes the
                  // current value without a physics step.
                  if (lastFrameTime == 0L) {
                     channel.lastFrameTime = frameTime;
                     channel.applyValue(channel.value);
                  } else {
                     channel.lastFrameTime = frameTime;
                     float durationScale = SpringChannel.getScheduler().durationScale;
                     // Frame time is divided by the system animation duration scale, so a 16 ms
                     // frame at scale 0.5 advances the spring by 32 ms. A scale of 0 becomes a
                     // 2147483647 ms step, which avoids the float division by zero that would give
                     // infinity.
                     long deltaT = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastFrameTime) / durationScale);
                     float pendingPosition = channel.pendingFinalPosition;
                     boolean finished;
                     if (channel.endRequested) {
                        if (pendingPosition != Float.MAX_VALUE) {
                           channel.spring.finalPosition = pendingPosition;
                           channel.pendingFinalPosition = Float.MAX_VALUE;
                        }

                        channel.value = (float) channel.spring.finalPosition;
                        channel.velocity = 0.0F;
                        channel.endRequested = false;
                        finished = true;
                     } else {
                        SpringConfig spring = channel.spring;
                        float value = channel.value;
                        float velocity = channel.velocity;
                        float newValue;
                        // When a new final position is pending, the step is split in two. The
                        // first half moves toward the old target and the second half toward the
                        // new one. With deltaT 33 each half is 16 ms, so integer division drops 1
                        // ms.
                        if (pendingPosition != Float.MAX_VALUE) {
                           long halfDelta = deltaT / 2L;
                           SpringState halfState = spring.updateValues(halfDelta, value, velocity);
                           SpringConfig updatedSpring = channel.spring;
                           updatedSpring.finalPosition = channel.pendingFinalPosition;
                           channel.pendingFinalPosition = Float.MAX_VALUE;
                           SpringState state = updatedSpring.updateValues(halfDelta, halfState.value, halfState.velocity);
                           newValue = state.value;
                           channel.value = newValue;
                           channel.velocity = state.velocity;
                        } else {
                           SpringState state = spring.updateValues(deltaT, value, velocity);
                           newValue = state.value;
                           channel.value = newValue;
                           channel.velocity = state.velocity;
                        }

                        // Keeps the value within the finite float range; -3.4028235E38F is
                        // -Float.MAX_VALUE.
                        channel.value = Math.max(newValue, -3.4028235E38F);
                        channel.value = Math.min(channel.value, Float.MAX_VALUE);
                        float clamped = channel.value;
                        float currentVelocity = channel.velocity;
                        SpringConfig currentSpring = channel.spring;
                        // The spring counts as settled only when both velocity and distance to the
                        // target are under their thresholds. It then snaps exactly onto the final
                        // position with zero velocity.
                        if (Math.abs(currentVelocity) < currentSpring.velocityThreshold
                              && Math.abs(clamped - (float) currentSpring.finalPosition) < currentSpring.valueThreshold) {
                           channel.value = (float) channel.spring.finalPosition;
                           channel.velocity = 0.0F;
                           finished = true;
                        } else {
                           finished = false;
                        }
                     }

                     channel.value = Math.min(channel.value, Float.MAX_VALUE);
                     channel.value = Math.max(channel.value, -3.4028235E38F);
                     channel.applyValue(channel.value);
                     if (finished) {
                        ArrayList endListeners = channel.endListeners;
                        channel.running = false;
                        FrameScheduler owner = SpringChannel.getScheduler();
                        owner.delayedStartTimes.remove(channel);
                        ArrayList ownerCallbacks = owner.callbacks;
                        int index = ownerCallbacks.indexOf(channel);
                        if (index >= 0) {
                           // The slot is nulled rather than removed so that the index-based loop
                           // over callbacks is not shifted. listDirty makes the list be compacted
                           // once the loop ends.
                           ownerCallbacks.set(index, null);
                           owner.listDirty = true;
                        }

                        channel.lastFrameTime = 0L;
                        channel.startValueSet = false;
                        for (int j = 0; j < endListeners.size(); j++) {
                           if (endListeners.get(j) != null) {
                              throw SpringUtils.unexpectedListener(endListeners, j);
                           }
                        }

                        // Walks backwards so that removing a null entry does not shift entries not
                        // yet visited.
                        for (int j = endListeners.size() - 1; j >= 0; j--) {
                           if (endListeners.get(j) == null) {
                              endListeners.remove(j);
                           }
                        }
                     }
                  }
               }
            }

            if (scheduler.listDirty) {
               // Compacts backwards for the same reason, dropping the slots nulled by finished
               // channels.
               for (int i = callbacks.size() - 1; i >= 0; i--) {
                  if (callbacks.get(i) == null) {
                     callbacks.remove(i);
                  }
               }

               // Once no channel is left on API 33 or later, the duration scale listener is
               // unregistered and its holder cleared.
               if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                  ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) scheduler.scaleListenerHolder.value);
                  scheduler.scaleListenerHolder.value = null;
               }

               scheduler.listDirty = false;
            }

            // The next frame is requested only while some channel is still animating, so the loop
            // stops by itself when the list is empty.
            if (callbacks.size() > 0) {
               ((Choreographer) scheduler.choreographerHolder.value).postFrameCallback(new FrameCallback(scheduler.frameRunnable));
            }
            return;
         }
         case 1: {
            RetryCounter counter = (RetryCounter) this.target;
            // Each run counts down once under the lock, and a cancelled counter is left alone.
            // Reaching exactly 0 fires; going below 0 records an IllegalStateException instead of
            // firing again. For example, remaining 1 fires on this run, and the next run records
            // the failure.
            synchronized (counter.lock) {
               if (!counter.cancelled) {
                  long remaining = counter.remaining - 1L;
                  counter.remaining = remaining;
                  if (remaining <= 0L) {
                     if (remaining < 0L) {
                        IllegalStateException failure = new IllegalStateException();
                        synchronized (counter.lock) {
                           counter.failure = failure;
                        }
                     } else {
                        counter.fire();
                     }
                  }
               }
            }
            return;
         }
         case 2: {
            TrackingRendererProxy proxy = (TrackingRendererProxy) this.target;
            ((Context) proxy.delegate).unregisterReceiver((RendererWorker) proxy.scratch);
            return;
         }
         case 3: {
            RendererWorker worker = (RendererWorker) this.target;
            if (worker.owner.receiverRegistered) {
               worker.callback.player.updatePlayWhenReady(3, false);
            }
            return;
         }
         case 4:
            ((HdmiAudioState) this.target).refresh();
            return;
         case 5: {
            DispatchQueue queue = (DispatchQueue) this.target;
            // Dispatches only when running on the queue's own thread.
            if (Thread.currentThread() == queue.thread) {
               queue.dispatch(-1, new ListenerEvent((byte) 7));
            }
            return;
         }
         case 6:
            ((CarouselLayoutManager) this.target).c1();
            return;
         case 7:
            ((SheetHelper) this.target).update(true);
            return;
         case 8:
            ((ComponentActivity) this.target).invalidateMenu();
            return;
         case 9: {
            androidx.activity.a executor = (androidx.activity.a) this.target;
            Runnable pending = executor.f;
            // The pending runnable runs once and is then cleared.
            if (pending != null) {
               pending.run();
               executor.f = null;
            }
            return;
         }
         case 10:
            PendingAction.execute((PendingAction) this.target);
            return;
         case 11: {
            CrossfadePlayer player = (CrossfadePlayer) this.target;
            // Cleared first, since this task is the pending boundary task and has now run.
            player.boundaryRunnable = null;
            if (!CrossfadePlayer.crossFadeDisabled && CrossfadePlayer.getCrossFadeOffset() != 0) {
               FadeInfo boundary = player.computeFadeInfo(Math.max(0L, player.getCurrentPosition()));
               int style = PreferenceDefaults.getInt("prefCrossFadeStyle");
               boolean hasNext = player.hasPlayerLoaded();
               boolean immediate = boundary.finalFade;
               // Fading the current track is off for an immediate boundary, suppressed fades,
               // gapless playback, or style 1 or 3. The flag for the next track also needs a next
               // track and a style other than 2 or 3.
               OffloadResultBuilder change = new OffloadResultBuilder(true,
                     !immediate && !FPService.fadeSuppressed && !FPService.gaplessPlayback && style != 1 && style != 3,
                     !immediate && !FPService.fadeSuppressed && hasNext && style != 3 && style != 2);
               player.inFinalFade = immediate;
               player.trackLength = boundary.duration;
               // Waits at least 250 ms: a boundary due in 100 ms is scheduled in 250 ms.
               long delay = Math.max(250L, boundary.delay);
               Log.d("TeldeFen", "EXO: scheduling deferred crossfade boundary in " + delay + " ms");
               player.boundaryTimer = new Timer();
               PlaybackNotifier task = player.boundaryTask = new PlaybackNotifier(player, change);
               player.boundaryTimer.schedule(task, delay);
            }
            return;
         }
         case 12: {
            View view = (EditText) this.target;
            // Focus is requested first; the follow-up action is posted so it runs after this task.
            view.requestFocus();
            view.post(new ViewAction(view, (byte) 2));
            return;
         }
         case 13: {
            EventDispatcher dispatcher = (EventDispatcher) this.target;
            dispatcher.sendEvent(dispatcher.newEventTime(), 1028, new ListenerEvent((byte) 25));
            dispatcher.listeners.flush();
            return;
         }
         case 14: {
            IdleWatcher watcher = (IdleWatcher) this.target;
            // 300000 ms is five minutes of idle time; the counter restarts after the flag is set.
            if (watcher.idleMs >= 300000L) {
               ((PlaybackSession) watcher.service.session).idleTimeoutReached = true;
               watcher.idleMs = 0L;
            }
            return;
         }
         case 15: {
            SpatialAudioHelper helper = (SpatialAudioHelper) this.target;
            if (helper.options.spatializationEnabled && Build.VERSION.SDK_INT >= 32) {
               SpatializerState state = helper.state;
               if (state != null && state.available) {
                  AudioPlayer player = helper.player;
                  if (player != null) {
                     player.handler.obtainMessage(10, null).sendToTarget();
                  }
               }
            }
            return;
         }
         case 16:
            ((EventSource) this.target).queue.flush();
            return;
         case 17: {
            DropdownHelper dropdown = (DropdownHelper) this.target;
            boolean popupShowing = dropdown.textView.isPopupShowing();
            dropdown.updateIcon(popupShowing);
            dropdown.popupShowing = popupShowing;
            return;
         }
         case 18: {
            EventDispatcher dispatcher = ((AudioPlayer) this.target).eventDispatcher;
            dispatcher.sendEvent(dispatcher.newEventTime(), 1034, new ErrorPayload((byte) 27));
            return;
         }
         case 19: {
            DeliveryMessage message = (DeliveryMessage) this.target;
            try {
               if (false) {
                  throw (PlayerFailure) null;
               }
               synchronized (message) {
               }
               // markAsProcessed runs in finally, so the message is marked even when the recipient
               // throws.
               try {
                  message.recipient.handleMessage(message.messageType, message.payload);
               } finally {
                  message.markAsProcessed(true);
               }
            } catch (PlayerFailure failure) {
               LogUtil.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
               Failures.propagate(failure);
            }
            return;
         }
         case 20: {
            AudioEngine engine = (AudioEngine) this.target;
            ExoPlayer timeline = engine.slots[engine.activeIndex].player;
            // Keeps the entries up to and including the current index and drops the rest from the
            // end. With 10 entries and current index 3, 4 remain. A negative index is treated as
            // 0, so one entry is kept.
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
            // Skips setup when the activity is already finishing or destroyed.
            if (!equalizer.isFinishing() && !equalizer.isDestroyed()) {
               equalizer.initEqualizer();
            }
            return;
         }
         case 23: {
            TeldeFen teldeFen = (TeldeFen) this.target;
            // Cleared first so that a later retry can be scheduled anew.
            TeldeFen.retryRunnable = null;
            CrossfadePlayer player = FPService.crossfadePlayer;
            if (player != null) {
               try {
                  // Effects are attached only when both audio sessions have a positive id. If
                  // either is not ready, or the check throws, the retry is scheduled again.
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
               FileCollector collector = new FileCollector((byte) 2);
               TeldeFen.collectFiles(path, null, collector);
               Vector files = (Vector) collector.items;
               // Files are stored per path in the reverse of the order they were collected in.
               Collections.reverse(files);
               FPService.folderCache.put(path, files);
            } catch (InterruptedException e) {
               Failures.propagate(e);
            }
            return;
         }
         case 26: {
            TeldeFenActivity.FPServiceReceiver receiver = (TeldeFenActivity.FPServiceReceiver) this.target;
            TeldeFenActivity activity = receiver.outerActivity;
            // The list is not refreshed for an activity that is finishing.
            if (!activity.isFinishing()) {
               activity.refreshList(null, null);
               Log.d("TeldeFen", "notifyDataSetChanged, BroadcastReceiver delayed");
            }
            return;
         }
         case 27: {
            Reference activityRef = (WeakReference) ((TaskHandler) this.target).target;
            // The activity is held weakly and may already be gone.
            if (activityRef.get() != null) {
               TeldeFenActivity activity = (TeldeFenActivity) activityRef.get();
               // Scrolls to the playing file only when the user is not scrolling, the browsed
               // folder is the playing one, and a file is playing.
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
         default:
            ((MaterialButton) this.target).e();
            return;
      }
   }
}
