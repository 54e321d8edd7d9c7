package unnamed;

import com.teldefen.FPService;

/**
 * A task a view posts after a touch. Kind 4 follows a seek near the end of the track while a
 * crossfade is on: once the seek has landed, the crossfade is scheduled again from the new
 * position.
 */
public final class PostedTask implements Runnable {
    public final byte kind;

    public PostedTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        CrossfadePlayer player = FPService.crossfadePlayer;
        if (kind == 4 && player != null && player.playing) {
            player.scheduleOnComplete();
        }
    }
}
