/*
 * Exception raised when an audio track cannot be set up. Its message lists sample rate, channel
 * config, encoding, buffer size and format, and isRecoverable tells callers whether a retry may
 * succeed.
 */
package unnamed;

public final class AudioTrackInitException extends Exception {

   public final boolean isRecoverable;

   public AudioTrackInitException(final int sampleRate, final int channelConfig, final int encoding, final int bufferSizeInBytes, final androidx.media3.common.Format audioFormat, final boolean isRecoverable, final Exception cause) {
      // Always writes 0 after the prefix. For example, (44100, 12, 2, 8192, format, true) gives
      // "AudioTrack init failed 0 Config(44100, 12, 2, 8192) <format> (recoverable)".
      super(new StringBuilder().append("AudioTrack init failed ").append(0).append(" Config(").toString().concat(sampleRate + ", " + channelConfig + ", " + encoding + ", " + bufferSizeInBytes + ") ") + audioFormat + (isRecoverable ? " (recoverable)" : ""), cause);
      this.isRecoverable = isRecoverable;
   }


}
