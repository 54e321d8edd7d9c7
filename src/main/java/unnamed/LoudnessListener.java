/*
 * Answers every loudness codec update by returning the offered parameter Bundle unchanged.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
   @Override
   public final Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle parameters) {
      return parameters;
   }
}
