/*
 * A Handler whose kind byte, fixed at construction, decides how each message is handled and what
 * type target is cast to. Kind 0 runs MediaCodec queue and parameter calls on the handler thread
 * and keeps the first failure. Kinds 1, 2 and 5 run or repost a callback, kind 3 redraws a
 * confirmation view on a timer, and kind 4 draws a playback progress bar into a shared bitmap and
 * reposts itself while playback is recent. Kind 6 serves media browser requests that arrive as
 * Messenger messages, with sendMessageAtTime stamping the caller's uid and pid into each message
 * before handleMessage reads them. Kind 7 toggles play and pause, and any other kind attaches a
 * preference screen adapter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.os.ResultReceiver;
import android.support.wearable.view.DelayedConfirmationView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Choreographer;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media3.common.util.ConditionVariable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskHandler extends Handler {
   /**
    * Never changes after construction; every branch in handleMessage and sendMessageAtTime is
    * chosen by it.
    */
   public final byte kind;
   /**
    * Public and not final, so it can be set after construction; the Looper-only and no-argument
    * constructors leave it null.
    */
   public Object target;
   /** Kind 0: the first error of a codec call on this handler's thread, for the queueing side. */
   public final AtomicReference<RuntimeException> pendingError = new AtomicReference<>();
   /** Kind 0: serializes secure queueing below API 31 and pools the queued buffers of every handler. */
   public static final Object codecLock = new Object();
   /**
    * Buffers are added back here after their queue call, whether the call threw or not; access is
    * synchronized on the deque itself, not on codecLock.
    */
   public static final ArrayDeque<SampleBuffer> paramsPool = new ArrayDeque<>();

   /**
    * Handler() binds to the looper of the constructing thread, so that thread must already have
    * one.
    */
   public TaskHandler(Object o, byte b) {
      super();
      this.kind = b;
      this.target = o;
   }

   /**
    * On this handler's looper thread the work runs inline and is done on return; from any other
    * thread it is only queued, so callers must not expect it to have run.
    */
   public final void runOrPost(Runnable runnable) {
      if (Thread.currentThread() == this.getLooper().getThread()) {
         runnable.run();
      } else {
         this.post(runnable);
      }
   }

   @Override
   public final void handleMessage(Message msg) {
      byte kind = this.kind;
      switch (kind) {
         case 0: {
            MediaCodec codec = (MediaCodec)this.target;
            int what = msg.what;
            SampleBuffer params;

            // Codes: 1 queues a plain input buffer, 2 a secure one, 3 opens the waiter's
            // condition, 4 sets codec parameters, and any other code records an
            // IllegalStateException whose message is the code number.
            if (what != 1) {
               if (what != 2) {
                  if (what != 3) {
                     if (what != 4) {
                        AtomicReference pendingError = this.pendingError;
                        IllegalStateException error = new IllegalStateException(String.valueOf(what));
                        // Stores the error only if none is stored yet. A failed compareAndSet
                        // means another error is already there, so the loop ends and the first
                        // error wins; later ones are dropped.
                        while (!pendingError.compareAndSet(null, error) && pendingError.get() == null) {
                        }
                     } else {
                        Bundle parameters = (Bundle)msg.obj;

                        try {
                           codec.setParameters(parameters);
                        } catch (RuntimeException e) {
                           AtomicReference pendingError = this.pendingError;
                           while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                           }
                        }
                     }
                  } else {
                     // The waiting side hands its condition in the message.
                     ((ConditionVariable)msg.obj).open();
                  }

                  params = null;
               } else {
                  params = (SampleBuffer)msg.obj;
                  // The codec buffer index is read from the size field; the codec offset passed is
                  // always 0.
                  int index = params.size;
                  MediaCodec.CryptoInfo cryptoInfo = params.cryptoInfo;
                  long presentationTimeUs = params.presentationTimeUs;
                  int flags = params.flags;

                  try {
                     if (Build.VERSION.SDK_INT >= 31) {
                        codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                     } else {
                        Object codecLock = TaskHandler.codecLock;
                        synchronized(codecLock) {
                           codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                        }
                     }
                  } catch (RuntimeException e) {
                     AtomicReference pendingError = this.pendingError;
                     while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                     }
                  }
               }
            } else {
               params = (SampleBuffer)msg.obj;
               // For code 1 the index comes from size and the byte count from offset, the opposite
               // of what the names suggest.
               int index = params.size;
               int size = params.offset;
               long presentationTimeUs = params.presentationTimeUs;
               int flags = params.flags;

               try {
                  codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
               } catch (RuntimeException e) {
                  AtomicReference pendingError = this.pendingError;
                  while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                  }
               }
            }

            // Only codes 1 and 2 carry a buffer, and it goes back to the shared pool even when the
            // codec call threw.
            if (params != null) {
               ArrayDeque pool = TaskHandler.paramsPool;
               synchronized(pool) {
                  pool.add(params);
               }
            }
            break;
         }
         // Runs the target only for code 0; every other code is ignored.
         case 1:
            if (msg.what == 0) {
               ((Runnable)this.target).run();
            }
            break;
         // Runs the target for any message code.
         case 2:
            ((Runnable)this.target).run();
            break;
         case 3: {
            // Stamps the current elapsed realtime into view.I, redraws, and sends code 0 again
            // after view.G ms while view.I - view.H stays below view.F.
            DelayedConfirmationView view = (DelayedConfirmationView)this.target;
            view.I = SystemClock.elapsedRealtime();
            view.invalidate();
            // Example: with H 1000 and F 3000, a tick at I 3900 gives 2900 and reposts; a tick at
            // I 4000 gives 3000, which is not below 3000, so the ticks stop.
            if (view.I - view.H < view.F) {
               view.J.sendEmptyMessageDelayed(0, view.G);
            }
            break;
         }
         case 4: {
            String zero = "0";
            // msg.what carries the bar width in pixels, and the delayed repost at the end passes
            // it on.
            Reference activityRef = (WeakReference)this.target;
            super.handleMessage(msg);
            // Nothing is drawn unless the activity is visible and still reachable through the weak
            // reference.
            if (TeldeFenActivity.activityVisible && activityRef.get() != null) {
               ((TeldeFenActivity)activityRef.get()).ensureProgressBitmap();
               if (TeldeFen.coverBitmap != null) {
                  int width = msg.what;
                  ((TeldeFenActivity)activityRef.get()).ensureProgressBitmap();
                  // When the bitmap width has changed, msg.what is rewritten to the current width,
                  // so the repost below carries the new width.
                  if (width != TeldeFen.coverBitmap.getWidth()) {
                     ((TeldeFenActivity)activityRef.get()).ensureProgressBitmap();
                     msg.what = TeldeFen.coverBitmap.getWidth();
                  }

                  CrossfadePlayer player = FPService.crossfadePlayer;
                  if (player != null) {
                     long position = player.getCurrentPosition();
                     int duration = FPService.crossfadePlayer.getDuration();
                     // While paused at position 0, a saved resume position strictly between 0 and
                     // the duration is shown instead.
                     if (!FPService.crossfadePlayer.playing && position == 0L) {
                        long resumePosition = FPService.resumePosition;
                        if (resumePosition < duration && resumePosition > 0L) {
                           position = resumePosition;
                        }
                     }

                     // The duration is scaled by the prefSpeed percentage; for example, 200000 ms
                     // at 150 gives 300000.
                     double scaledDuration = (double)duration * PreferenceDefaults.getInt("prefSpeed").intValue() * 0.01;
                     if (position < 30L) {
                        position = 1L;
                     }

                     long progressWidth;
                     // A track shorter than 30 ms gets a 1-pixel bar. Otherwise the width is
                     // round(barWidth × position / scaledDuration); for example, 300 × 150000 /
                     // 300000 gives 150.
                     if (FPService.crossfadePlayer.getDuration() < 30) {
                        progressWidth = 1L;
                     } else {
                        progressWidth = Math.round(msg.what * position * 1.0 / scaledDuration);
                     }

                     // Any computed width below 3 pixels is drawn as 1.
                     if (progressWidth < 3L) {
                        progressWidth = 1L;
                     }

                     // When the canvas or the bitmap is missing, the bitmap is made sure of first
                     // and the canvas is rebuilt over it.
                     if (TeldeFenActivity.progressCanvas == null || TeldeFen.coverBitmap == null) {
                        Log.d("TeldeFen", "canvas or pbar are null");
                        ((TeldeFenActivity)activityRef.get()).ensureProgressBitmap();
                        Bitmap bitmap = TeldeFen.coverBitmap;
                        TeldeFenActivity.progressCanvas = new Canvas(bitmap);
                     }

                     if (TeldeFenActivity.progressPaint == null) {
                        Log.d("TeldeFen", "paint is null");
                        TeldeFenActivity.progressPaint = new Paint();
                     }

                     // Cleared to transparent, so nothing from the previous frame shows through.
                     TeldeFen.coverBitmap.eraseColor(0);
                     TeldeFenActivity.progressPaint.setColor(TeldeFenActivity.barBackgroundColor);
                     int centerY = TeldeFen.coverBitmap.getHeight() / 2;
                     // The bar is 20 dp tall and centered vertically; at density 2, halfHeight is
                     // 20 px above and below the center.
                     int halfHeight = (int)(TeldeFenActivity.density * 10.0F);
                     Canvas canvas = TeldeFenActivity.progressCanvas;
                     float right = (float)msg.what;
                     Paint barPaint = TeldeFenActivity.progressPaint;
                     float bottom = (float)(centerY + halfHeight);
                     float top = (float)(centerY - halfHeight);
                     canvas.drawRect(0.0F, top, right, bottom, barPaint);
                     TeldeFenActivity.progressPaint.setColor(TeldeFenActivity.barIdleColor);
                     double elapsed = (double)position;
                     // The progress fill is drawn unless the position equals the scaled duration
                     // exactly.
                     if (elapsed != scaledDuration) {
                        TeldeFenActivity.progressPaint.setColor(TeldeFenActivity.barProgressColor);
                        TeldeFenActivity.progressCanvas.drawRect(0.0F, top, (float)progressWidth, bottom, TeldeFenActivity.progressPaint);
                     }

                     Paint textPaint = new Paint();
                     textPaint.setColor(TeldeFenActivity.barTextColor);
                     textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                     textPaint.setAntiAlias(true);
                     textPaint.setTextSize((float)((int)(TeldeFenActivity.density * 12.0F)));
                     boolean showRemaining = PreferenceDefaults.getBoolean("prefShowRemainingTime");
                     // Right text is the total, or with prefShowRemainingTime the total minus the
                     // elapsed time with a leading "-". Example: scaled 300000 and elapsed 61500
                     // give ceil 62 and total 300, so remaining 238 shows as "-3:58".
                     int elapsedSeconds = (int)Math.ceil(elapsed * 1.0 / 1000.0);
                     int totalSeconds = (int)scaledDuration / 1000;
                     double shownSeconds = showRemaining ? totalSeconds - elapsedSeconds : totalSeconds;
                     double shownMinutesExact = shownSeconds * 1.0 / 60.0;
                     int shownMinutes = (int)Math.floor(shownMinutesExact);
                     int seconds = (int)(shownSeconds - Math.floor(shownMinutesExact) * 60.0);
                     String sign = showRemaining ? "-" : "";

                     StringBuilder totalBuilder = new StringBuilder(sign);
                     totalBuilder.append(shownMinutes).append(":");
                     String totalPad;
                     if (seconds < 10) {
                        totalPad = "0";
                     } else {
                        totalPad = "";
                     }

                     totalBuilder.append(totalPad).append(seconds);
                     String totalText = totalBuilder.toString();
                     // Width estimate of 6 dp per character plus 5 px, used to right-align the
                     // text; at density 2, "-3:58" gives 5 × 6 × 2 + 5 = 65.
                     int textWidth = (int)((float)(totalText.length() * 6) * TeldeFenActivity.density) + 5;
                     // Skipped when the minutes fall outside 0 to 999, as a negative remaining
                     // time does.
                     if (shownMinutes < 1000 && shownMinutes >= 0) {
                        TeldeFenActivity.progressCanvas.drawText(totalText, (float)(msg.what - textWidth), (float)((int)(TeldeFenActivity.density * 20.0F)), textPaint);
                     }

                     // Splits the elapsed seconds into minutes and seconds; 62 gives 1 and 2,
                     // drawn as "1:02".
                     int elapsedMinutes = (int)Math.floor(elapsedSeconds * 1.0 / 60.0);
                     int elapsedSecondsPart = elapsedSeconds - elapsedMinutes * 60;
                     // Near the end the elapsed clock shows the total
                     if (!(scaledDuration - elapsed < 3000.0)) {
                        seconds = elapsedSecondsPart;
                     } else {
                        elapsedMinutes = totalSeconds / 60;
                        seconds = totalSeconds % 60;
                     }

                     StringBuilder elapsedBuilder = new StringBuilder();
                     elapsedBuilder.append(elapsedMinutes).append(":");
                     String elapsedPad;
                     if (seconds >= 10) {
                        elapsedPad = "";
                     } else {
                        elapsedPad = zero;
                     }

                     elapsedBuilder.append(elapsedPad).append(seconds);
                     String elapsedText = elapsedBuilder.toString();
                     // Drawn at x = 4 unless the position equals the scaled duration exactly or
                     // the minutes reach 900000.
                     if (elapsed != scaledDuration && elapsedMinutes < 900000) {
                        TeldeFenActivity.progressCanvas.drawText(elapsedText, 4.0F, (float)((int)(TeldeFenActivity.density * 20.0F)), textPaint);
                     }

                     // Folder line: the folder's elapsed minutes plus this track's, shown as
                     // two-digit hours:minutes over the folder total. Example: 125 + 1 = 126 gives
                     // "02:06", and a total of 300 gives "05:00". It sits left of center by 1.15
                     // text widths.
                     if (FPService.folderTotalMinutes > 0 && FPService.currentFolder != null && PreferenceDefaults.getBoolean("prefShowFolderTime")) {
                        Object[] args = new Object[2];
                        int folderElapsed = FPService.folderElapsedMinutes + elapsedMinutes;
                        int folderTotal = FPService.folderTotalMinutes;
                        args[0] = folderElapsed / 60;
                        args[1] = folderElapsed % 60;
                        String folderElapsedText = String.format("%02d:%02d", args);
                        String folderTotalText = String.format("%02d:%02d", Integer.valueOf(folderTotal / 60), Integer.valueOf(folderTotal % 60));
                        TeldeFenActivity.progressCanvas.drawText(TextUtils.concat(folderElapsedText, " / ", folderTotalText).toString(), (float)msg.what / 2.0F - (float)textWidth * 1.15F, (float)((int)(TeldeFenActivity.density * 20.0F)), textPaint);
                     }

                     long now = System.currentTimeMillis();
                     boolean redrawDue;
                     // A redraw repost is allowed only when at least 166 ms have passed since the
                     // last allowed one, and only an allowed redraw updates the stamp.
                     if (now - TeldeFen.lastPositionMs < 166L) {
                        redrawDue = false;
                     } else {
                        TeldeFen.lastPositionMs = now;
                        redrawDue = true;
                     }

                     if (FPService.crossfadePlayer.playing) {
                        TeldeFen.elapsedTimeMs = now;
                     }

                     // The redraw is reposted 500 ms later with the same width, only while the
                     // player is playing or stopped less than 5000 ms ago, so updates stop about 5
                     // s after a pause.
                     if (now - TeldeFen.elapsedTimeMs < 5000L && redrawDue) {
                        Handler progressHandler = TeldeFenActivity.uiHandler;
                        progressHandler.sendMessageDelayed(Message.obtain(progressHandler, msg.what, 0, 0, (Object)null), 500L);
                     }

                     // A pending focus clear takes precedence over invalidating the cover view
                     // this round, and it posts a follow-up runnable 500 ms later.
                     if (TeldeFenActivity.clearFocusPending) {
                        TeldeFenActivity.focusView.clearFocus();
                        TeldeFenActivity.focusView.postDelayed(new TaskRunnable(this, (byte)27), 500L);
                        TeldeFenActivity.clearFocusPending = false;
                     } else if (FPService.crossfadePlayer.playing) {
                        View coverView = TeldeFen.coverView;
                        if (coverView != null) {
                           coverView.invalidate();
                           TeldeFen.coverView.requestLayout();
                        }
                     }
                  }
               }
            }
            break;
         }
         case 5:
            // Only code 0 reposts, and the target must be a FrameCallback.
            if (msg.what == 0) {
               Choreographer.FrameCallback scheduler = (Choreographer.FrameCallback)this.target;
               // Removing it first keeps at most one frame callback posted from here.
               Choreographer.getInstance().removeFrameCallback(scheduler);
               Choreographer.getInstance().postFrameCallback(scheduler);
            }
            break;
         case 6: {
            MediaBrowserServiceCompat browserService = (MediaBrowserServiceCompat)this.target;
            // With no service set, every pending callback and message of this handler is removed
            // instead of being dispatched.
            if (browserService != null) {
               MediaBrowserServiceCompat serviceBinder = browserService;
               Bundle data = msg.getData();
               switch (msg.what) {
                  case 1: {
                     Bundle rootHints = data.getBundle("data_root_hints");
                     MediaSessionCompat.ensureClassLoader(rootHints);
                     String packageName = data.getString("data_package_name");
                     int pid = data.getInt("data_calling_pid");
                     int uid = data.getInt("data_calling_uid");
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     MediaBrowserServiceCompat service = serviceBinder;
                     boolean packageMatches = false;
                     // The claimed package must be one of the packages the PackageManager lists
                     // for the calling uid; a null package name never matches, so it throws below.
                     if (packageName != null) {
                        String[] packages = service.getPackageManager().getPackagesForUid(uid);
                        int length = packages.length;

                        for (int index = 0; index < length; ++index) {
                           if (packages[index].equals(packageName)) {
                              packageMatches = true;
                              break;
                           }
                        }
                     }

                     if (packageMatches) {
                        // When the looper dispatches a message, handleMessage is already on this
                        // handler's thread, so runOrPost runs the connect inline.
                        runOrPost(() -> connectClient(service, callbacks, packageName, uid, rootHints));
                     } else {
                        StringBuilder error = new StringBuilder("Package/uid mismatch: uid=");
                        error.append(uid).append(" package=").append(packageName);
                        // A mismatch throws out of handleMessage on the looper thread, and the
                        // client gets no reply.
                        throw new IllegalArgumentException(error.toString());
                     }
                     break;
                  }
                  case 2: {
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     MediaBrowserServiceCompat service = serviceBinder;
                     // This handler keeps no connection records, so nothing is left to drop.
                     break;
                  }
                  case 3: {
                     Bundle options = data.getBundle("data_options");
                     MediaSessionCompat.ensureClassLoader(options);
                     String mediaId = data.getString("data_media_item_id");
                     IBinder token = data.getBinder("data_callback_token");
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     MediaBrowserServiceCompat service = serviceBinder;
                     // The id and options are only forwarded to onSubscribe, and no items are sent
                     // back to the client here.
                     runOrPost(() -> service.onSubscribe(mediaId, options));
                     break;
                  }
                  case 4: {
                     String mediaId = data.getString("data_media_item_id");
                     IBinder token = data.getBinder("data_callback_token");
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     MediaBrowserServiceCompat service = serviceBinder;
                     runOrPost(() -> service.onUnsubscribe(mediaId));
                     break;
                  }
                  case 5: {
                     String mediaId = data.getString("data_media_item_id");
                     ResultReceiver receiver = (ResultReceiver)data.getParcelable("data_result_receiver");
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     // A request with an empty id or no receiver is dropped without any reply.
                     if (!TextUtils.isEmpty(mediaId) && receiver != null) {
                        // The service's item, search and custom action hooks take a library-made
                        // Result, so here the request is answered as not handled.
                        runOrPost(() -> receiver.send(MediaBrowserServiceCompat.RESULT_ERROR, null));
                     }
                     break;
                  }
                  case 6: {
                     Bundle rootHints = data.getBundle("data_root_hints");
                     MediaSessionCompat.ensureClassLoader(rootHints);
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     String packageName = data.getString("data_package_name");
                     int pid = data.getInt("data_calling_pid");
                     int uid = data.getInt("data_calling_uid");
                     MediaBrowserServiceCompat service = serviceBinder;
                     // Unlike code 1, this path does not check the package against the uid, and the
                     // client, connected through the platform, gets no reply.
                     runOrPost(() -> service.onGetRoot(packageName, uid, rootHints));
                     break;
                  }
                  case 7: {
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     MediaBrowserServiceCompat service = serviceBinder;
                     // This handler keeps no connection records, so nothing is left to drop.
                     break;
                  }
                  case 8: {
                     Bundle searchExtras = data.getBundle("data_search_extras");
                     MediaSessionCompat.ensureClassLoader(searchExtras);
                     String query = data.getString("data_search_query");
                     ResultReceiver receiver = (ResultReceiver)data.getParcelable("data_result_receiver");
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     // A search with an empty query or no receiver is dropped without any reply;
                     // otherwise it is answered as not handled.
                     if (!TextUtils.isEmpty(query) && receiver != null) {
                        runOrPost(() -> receiver.send(MediaBrowserServiceCompat.RESULT_ERROR, null));
                     }
                     break;
                  }
                  case 9: {
                     Bundle actionExtras = data.getBundle("data_custom_action_extras");
                     MediaSessionCompat.ensureClassLoader(actionExtras);
                     String action = data.getString("data_custom_action");
                     ResultReceiver receiver = (ResultReceiver)data.getParcelable("data_result_receiver");
                     Messenger replyTo = msg.replyTo;
                     Messenger callbacks = replyTo;
                     // A custom action with an empty name or no receiver is dropped; otherwise it
                     // is answered as not handled.
                     if (!TextUtils.isEmpty(action) && receiver != null) {
                        runOrPost(() -> receiver.send(MediaBrowserServiceCompat.RESULT_ERROR, null));
                     }
                     break;
                  }
                  default: {
                     StringBuilder text = new StringBuilder("Unhandled message: ");
                     // The client version in the log is taken from arg1.
                     text.append(msg).append("\n  Service version: 2\n  Client version: ");
                     text.append(msg.arg1);
                     Log.w("MBServiceCompat", text.toString());
                  }
               }
            } else {
               removeCallbacksAndMessages((Object)null);
            }
            break;
         }
         case 7:
            if (msg.what == 1) {
               MediaSessionCompat session;
               MediaControllerCompat controller;
               // Session and controller are read under this handler's lock; the playback state is
               // read after it is released.
               synchronized(this) {
                  session = (MediaSessionCompat)this.target;
                  // A null session leaves the controller null, and the isActive check below keeps
                  // the controller from being used in that case.
                  controller = session != null ? session.getController() : null;
               }

               // A pending single play/pause tap goes, while the session is active, to the
               // session's current callback through its transport controls: pause while playing,
               // else play.
               if (session != null && session.isActive()) {
                  PlaybackStateCompat state = controller.getPlaybackState();
                  if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                     controller.getTransportControls().pause();
                  } else {
                     controller.getTransportControls().play();
                  }
               }
            }
            break;
         default:
            // For any other kind, code 1 gives the fragment's list a new adapter over the current
            // preference screen and then tells the screen it is attached; nothing happens while no
            // screen is set.
            if (msg.what == 1) {
               PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)this.target;
               PreferenceGroup screen = fragment.getPreferenceManager().getPreferenceScreen();
               if (screen != null) {
                  fragment.getListView().setAdapter(new PreferenceGroupAdapter(screen));
                  screen.onAttached();
               }
            }
      }

   }

   @Override
   public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
      // sendMessage and sendMessageDelayed both end here, so for kind 6 the caller's identity is
      // stamped at enqueue time, still on the incoming binder thread, before handleMessage reads
      // it.
      switch (this.kind) {
         case 6:
            Bundle data = msg.getData();
            // Set so that parcelables inside the data unpack with the media library's classes.
            data.setClassLoader(MediaBrowserCompat.class.getClassLoader());
            data.putInt("data_calling_uid", Binder.getCallingUid());
            // A pid of 0 or less leaves any pid already in the data in place and otherwise stores
            // -1.
            int callingPid = Binder.getCallingPid();
            if (callingPid > 0) {
               data.putInt("data_calling_pid", callingPid);
            } else {
               if (!data.containsKey("data_calling_pid")) {
                  data.putInt("data_calling_pid", -1);
               }
            }

            return super.sendMessageAtTime(msg, uptimeMillis);
         default:
            return super.sendMessageAtTime(msg, uptimeMillis);
      }
   }

   /**
    * Kind 6 connect: the service's root goes back to the client as its root id, session token and
    * extras (what 1), a refused connection as what 2.
    */
   private static void connectClient(MediaBrowserServiceCompat service, Messenger client, String packageName, int uid, Bundle rootHints) {
      MediaBrowserServiceCompat.BrowserRoot root = service.onGetRoot(packageName, uid, rootHints);
      // what is 1 when a root comes back and 2 when it is refused; arg1 is 2 in both cases.
      Message reply = Message.obtain(null, root == null ? 2 : 1, 2, 0);
      if (root != null) {
         Bundle data = new Bundle();
         data.putString("data_media_item_id", root.getRootId());
         data.putParcelable("data_media_session_token", service.getSessionToken());
         data.putBundle("data_root_hints", root.getExtras());
         reply.setData(data);
      }
      try {
         client.send(reply);
      } catch (RemoteException e) {
         Log.w("MBServiceCompat", "Reply to client " + packageName + " failed", e);
      }
   }

   /**
    * Kind 4 on the given looper, with the target left null.
    */
   public TaskHandler(Looper looper) {
      super(looper);
      this.kind = 4;
   }

   /**
    * Kind 6 on the current thread's looper, with a null target, so messages are removed until a
    * service is assigned.
    */
   public TaskHandler() {
      super();
      this.kind = 6;
   }

   /**
    * Uses an explicit looper, so messages run on that looper's thread rather than the constructing
    * thread's.
    */
   public TaskHandler(Object o, Looper looper, byte b) {
      super(looper);
      this.kind = b;
      this.target = o;
   }
}
