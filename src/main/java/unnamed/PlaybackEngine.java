/*
 * Keeps position, window-index and pending-flush state for a media engine built from
 * `EngineSettings`. The constructor copies settings, builds a `ListenerSet` from the input source,
 * stream factory and clock, and starts with unset times and `playbackState` 0.
 * `flushPendingEvents` acts only in state 1. It flushes the `ListenerSet`, jumps to the newest
 * queued `Interval` and re-registers input there. It then clears the pending seek and posts a
 * `DelayedPauseTask`, so `pendingHandler` must be set before a flush in that state.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArraySet;

public final class PlaybackEngine {
   public static final EngineConfig DEFAULT_CONFIG = new EngineConfig((byte)0);
   public HandlerWrapper pendingHandler;
   public int pendingWindowIndex;
   public Pair pendingPosition;
   public int pendingFlushCount;
   public boolean pendingResetFlag;
   public int stateVersion;
   public final Context context;
   public MatrixBuffer pendingQueue;
   public final EngineListener listener;
   public final SparseArray pendingSleepInfos;
   public final UriList currentTrackGroups;
   public final MediaFormat mediaStoragePath;
   public final boolean useLowestBitrateDrmSession;
   public final HandlerFactory clock;
   public final long offsetUs;
   public final StreamFactory streamFactory;
   public final ListenerSet playbackStore;
   public final CopyOnWriteArraySet surfaceListeners;
   public final androidx.media3.common.b playbackInfoBuilder;
   public long positionUs;
   public long pendingSeekUs;
   public int currentWindowIndex;
   public byte playbackState;

   public PlaybackEngine(EngineSettings settings) {
      this.context = settings.context;
      this.pendingQueue = new MatrixBuffer();
      EngineListener settingsListener = settings.listener;
      // `getClass()` serves as a null check: a missing listener throws `NullPointerException`
      // here, before any field depends on it.
      settingsListener.getClass();
      this.listener = settingsListener;
      this.pendingSleepInfos = new SparseArray();
      TrackSelection emptySelection = UriUtils.EMPTY_SELECTION;
      this.currentTrackGroups = UriList.EMPTY;
      this.mediaStoragePath = MediaFormat.DEFAULT;
      this.useLowestBitrateDrmSession = settings.useLowestBitrateDrmSession;
      this.clock = settings.clock;
      long startOffsetUs = settings.startOffsetUs;
      long offset;
      // -9223372036854775807L marks an unset time.
      if (startOffsetUs == -9223372036854775807L) {
         offset = -9223372036854775807L;
      } else {
         // The offset is stored negated; a start offset of 5000 gives `offsetUs` -5000.
         offset = -startOffsetUs;
      }

      this.offsetUs = offset;
      this.streamFactory = settings.streamFactory;
      this.playbackStore = new ListenerSet(settings.inputSource, this.streamFactory, this.clock);
      new StubTrack(this);
      this.surfaceListeners = new CopyOnWriteArraySet();
      MediaFormat2 format = new MediaFormat2();
      this.playbackInfoBuilder = new androidx.media3.common.b(format);
      // Both times begin unset, the window index begins at -1 and the state at 0, so flushes are
      // ignored until the state becomes 1.
      this.positionUs = -9223372036854775807L;
      this.pendingSeekUs = -9223372036854775807L;
      this.currentWindowIndex = -1;
      this.playbackState = 0;
   }

   public final void flushPendingEvents(boolean resetPending) {
      if (this.playbackState == 1) {
         // Counts every flush that actually runs.
         ++this.pendingFlushCount;
         this.playbackStore.flush(resetPending);

         // Drop all queued intervals except the most recent one.
         MatrixBuffer queue;
         while (true) {
            int size = this.pendingQueue.size();
            queue = this.pendingQueue;
            if (size <= 1) {
               break;
            }

            queue.poll();
         }

         // For example, with three queued intervals the loop polls two and the third sets
         // `positionUs` and `pendingWindowIndex`. With an empty queue, the position keeps its
         // previous value and no input is re-registered.
         if (queue.size() == 1) {
            Interval interval = (Interval)this.pendingQueue.poll();
            interval.getClass();
            this.positionUs = interval.startTime;
            this.pendingWindowIndex = interval.index;
            long position = this.positionUs;
            int windowIndex = this.pendingWindowIndex;
            TrackSelection emptySelection = UriUtils.EMPTY_SELECTION;
            UriList trackGroups = UriList.EMPTY;
            this.playbackStore.registerInput(this.playbackInfoBuilder, position, windowIndex, trackGroups);
         }

         this.pendingSeekUs = -9223372036854775807L;
         // The reset flag is cleared only when the caller asked for a reset.
         if (resetPending) {
            this.pendingResetFlag = false;
         }

         HandlerWrapper handler = this.pendingHandler;
         // Null check: a flush in state 1 with no `pendingHandler` throws here, after the state
         // above has already changed.
         handler.getClass();
         handler.post(new DelayedPauseTask(this, (byte)3));
      }

   }

   /**
    * Surface size changes are ignored.
    */
   public final void onSurfaceSizeChanged(Surface surface, int width, int height) {
   }
}
