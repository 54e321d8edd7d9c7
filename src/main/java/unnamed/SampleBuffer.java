/*
 * Mutable holder for one media sample's offset, size, flags and timestamp in microseconds. The
 * CryptoInfo is created once with the holder, and the other fields start at zero.
 */
package unnamed;

import android.media.MediaCodec;

public final class SampleBuffer {
    public final MediaCodec.CryptoInfo cryptoInfo;
    public int flags;
    public int offset;
    public long presentationTimeUs;
    public int size;

    public SampleBuffer() {
        this.cryptoInfo = new MediaCodec.CryptoInfo();
    }
}
