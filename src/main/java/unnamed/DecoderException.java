/*
 * Wraps a MediaCodec failure as a media3 decoder exception whose message names the codec's MIME
 * type, or null when no codec info is given, and keeps the codec's error code.
 */
package unnamed;

import android.media.MediaCodec;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

public class DecoderException extends androidx.media3.decoder.DecoderException {

    public final int errorCode;

    public DecoderException(IllegalStateException cause, MediaCodecInfo formatInfo) {
        super(
                "Decoder failed: " + (formatInfo == null ? null : formatInfo.mimeType), cause);

        // Stays 0 unless the cause is a CodecException.
        int errorCode = 0;

        if (cause instanceof MediaCodec.CodecException) {
            MediaCodec.CodecException codecEx = (MediaCodec.CodecException) cause;
            codecEx.getDiagnosticInfo();
            errorCode = codecEx.getErrorCode();
        }

        this.errorCode = errorCode;
    }
}
