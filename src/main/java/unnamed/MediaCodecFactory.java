/*
 * Creates a MediaCodec by name for a CodecSetup and wraps it in an AsyncCodecAdapter, together
 * with a callback thread and a buffer queue. Each thread source is either a name, which becomes a
 * new HandlerThread, or a HandlerThreadFactory. The queue type and the configure flags depend on
 * useAsync and the API level. If any step fails, whatever was created is released and the
 * exception is rethrown.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;

public final class MediaCodecFactory implements CodecAdapterFactory {
  
  public final Object playbackThread;
  
  public boolean useAsync;
  
  public final Object callbackThread;
  
  /**
   * Only this constructor lets the caller choose useAsync; the factory constructor always sets it
   * to true.
   */
  public MediaCodecFactory(String callbackName, String playbackName, boolean useAsync) {
    this.callbackThread = callbackName;
    this.playbackThread = playbackName;
    this.useAsync = useAsync;
  }
  
  public MediaCodecFactory(HandlerThreadFactory callbackThread, HandlerThreadFactory playbackThread) {
    this.callbackThread = callbackThread;
    this.playbackThread = playbackThread;
    this.useAsync = true;
  }
  
  @Override
  public final AsyncCodecAdapter createCodec(CodecSetup config) throws IOException {
    int j;
    String codecName = ((FormatInfo)config.codecInfo).name;
    AsyncCodecAdapter codecAdapter = null;
    MediaCodec codec = null;
    try {
      Trace.beginSection("createCodec:" + codecName);
      codec = MediaCodec.createByCodecName(codecName);
      BufferQueue queue;
      int i = 0;
      // Here j becomes 4 with FontRequestHolder on API 36 and later when useAsync is set;
      // otherwise it is 0 and a ThreadedBufferQueue runs on the playback thread.
      if (this.useAsync && Build.VERSION.SDK_INT >= 36) {
          queue = new FontRequestHolder(codec);
          j = 4;
      } else {
          queue = new ThreadedBufferQueue(codec, handlerThread(this.playbackThread));
          j = 0;
      }
      codecAdapter = new AsyncCodecAdapter(codec, handlerThread(this.callbackThread), queue, (CodecController)config.controller);
      Trace.endSection();
      Surface surface = (Surface)config.surface;
      i = j;
      // without an output surface, request a detached surface where supported
      if (surface == null) {
          i = j;
          if (((FormatInfo)config.codecInfo).supportsDetachedSurface) {
              i = j;
              // Worked flags: async on API 36 with no surface and detached support gives 4|8 = 12,
              // while the threaded queue in the same case gives 8.
              if (Build.VERSION.SDK_INT >= 35) i = j | 8;
          } 
      } 
      codecAdapter.configure((MediaFormat)config.format, surface, (MediaCrypto)config.crypto, i);
      return codecAdapter;
    } catch (Exception exception) {
      // Releases the adapter when it exists and the bare codec only when the adapter was never
      // built.
      if (codecAdapter == null) {
            if (codec != null) {
                codec.release();
            }
        } else {
            codecAdapter.release();
        } 
        throw exception;
    } 
  }

  /**
   * A name yields a fresh HandlerThread on every call, so each codec gets its own threads; any
   * other source must be a HandlerThreadFactory, whose get() result is cast.
   */
  private static HandlerThread handlerThread(Object source) {
    if (source instanceof String) {
      return new HandlerThread((String) source);
    }
    return (HandlerThread)((HandlerThreadFactory) source).get();
  }
}
