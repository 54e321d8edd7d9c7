/*
 * Supplies a new, unstarted HandlerThread whose name comes from a prefix and the stored index.
 * Mode 0 picks the async-adapter prefix, and any other mode picks the queueing-thread prefix.
 * Callers must start the thread themselves.
 */
package unnamed;

import android.os.HandlerThread;

/**
 * Supplies a new MediaCodec {@link HandlerThread} whose name ends with the given index.
 */
public final class HandlerThreadFactory implements ObjectSupplier {
    public final byte mode;
    public final int index;

    public HandlerThreadFactory(int index, byte mode) {
        this.mode = mode;
        this.index = index;
    }

    @Override
    public final Object get() {
        byte mode = this.mode;
        int index = this.index;
        switch (mode) {
            case 0:
                return new HandlerThread(ThreadNames.withIndex(index, "ExoPlayer:MediaCodecAsyncAdapter:"));
            default:
                return new HandlerThread(ThreadNames.withIndex(index, "ExoPlayer:MediaCodecQueueingThread:"));
        }
    }
}
