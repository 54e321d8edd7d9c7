/*
 * Forwards MediaCodec frame-rendered callbacks to a CodecCallbackHandler. Below SDK 30 the
 * presentation time travels as a what-0 message placed at the front of the owner's handler queue.
 * From SDK 30 on, handleFrameRendered is called directly. Both type values behave identically, and
 * neither the codecAdapter argument nor nanoTime is used.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

public final class FrameRenderListener implements MediaCodec.OnFrameRenderedListener {
    public final byte type;
    public final CodecCallbackHandler owner;

    public FrameRenderListener(CodecAdapter codecAdapter, CodecCallbackHandler owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onFrameRendered(MediaCodec mediaCodec, long presentationTimeUs, long nanoTime) {
        byte type = this.type;
        CodecCallbackHandler owner = this.owner;
        switch (type) {
            case 0:
            default:
                Handler handler = owner.handler;
                if (Build.VERSION.SDK_INT < 30) {
                    // The 64-bit time is split into arg1, the high word, and arg2, the low word:
                    // 5,000,000 us gives arg1 0 and arg2 5000000. Rebuilding the value needs the
                    // low word masked to avoid sign extension.
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    break;
                }
                owner.handleFrameRendered(presentationTimeUs);
                break;
            case 1:
                Handler handler2 = owner.handler;
                if (Build.VERSION.SDK_INT < 30) {
                    handler2.sendMessageAtFrontOfQueue(Message.obtain(handler2, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    break;
                }
                owner.handleFrameRendered(presentationTimeUs);
                break;
        }
    }
}
