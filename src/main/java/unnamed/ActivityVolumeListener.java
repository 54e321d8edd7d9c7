package unnamed;

import android.media.AudioManager;

import com.teldefen.TeldeFenActivity;

/**
 * The internal volume slider's listener: the main screen whose popup shows the level, and the
 * audio manager whose music stream the slider sets.
 */
public final class ActivityVolumeListener implements ProgressListener {
    public final TeldeFenActivity activity;
    public final AudioManager audioManager;

    public ActivityVolumeListener(TeldeFenActivity activity, AudioManager audioManager) {
        this.activity = activity;
        this.audioManager = audioManager;
    }
}
