package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.StartActivity;

/**
 * Plays, once startup is done, the track the saved state or the play-on-start setting asks for
 * (state.fileItem, at the saved position), on the main thread where the player lives, unless
 * something started playing meanwhile.
 */
public final class PlaybackStarter implements Runnable {
    public final StartActivity activity;
    public final int expectedId;
    public final FPService service;
    public final String itemPath;
    public final PlaybackState state;

    public PlaybackStarter(StartActivity activity, int expectedId, FPService service, String itemPath, PlaybackState state) {
        this.activity = activity;
        this.expectedId = expectedId;
        this.service = service;
        this.itemPath = itemPath;
        this.state = state;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            CrossfadePlayer player = FPService.crossfadePlayer;
            if (player == null || player.playing || this.state.fileItem == null) {
                return;
            }
            try {
                FPService.songPosition = this.state.songPosition;
                this.service.playSong(this.state.fileItem);
            } catch (RuntimeException e) {
                Log.d("TeldeFen", "Start playback of " + this.itemPath + ": " + e);
            }
        });
    }
}
