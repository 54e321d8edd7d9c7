package unnamed;

import android.media.AudioManager;

/**
 * Holds the AudioManager that DispatchTask type 0 fetches off the main thread.
 */
public final class AudioHelper {
    public static AudioManager audioManager;
}
