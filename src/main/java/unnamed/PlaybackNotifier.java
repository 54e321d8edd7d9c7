package unnamed;

import java.util.TimerTask;

/**
 * Fires at the crossfade point and reports the boundary on the main thread while the player still
 * plays and the current track is to fade out.
 */
public final class PlaybackNotifier extends TimerTask {
    public final CrossfadePlayer player;
    public final OffloadResultBuilder builder;

    public PlaybackNotifier(CrossfadePlayer player, OffloadResultBuilder builder) {
        this.player = player;
        this.builder = builder;
    }

    @Override
    public void run() {
        CrossfadePlayer.mainHandler.post(new DispatchTask(this, builder, (byte) 6));
    }
}
