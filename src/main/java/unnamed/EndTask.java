package unnamed;

import java.util.TimerTask;

/**
 * Fires shortly after the track should have ended and completes it, unless a newer track
 * (another generation) has started meanwhile.
 */
public final class EndTask extends TimerTask {
    public final CrossfadePlayer player;
    public final int generation;

    public EndTask(CrossfadePlayer player, int generation) {
        this.player = player;
        this.generation = generation;
    }

    @Override
    public void run() {
        CrossfadePlayer.mainHandler.post(() -> {
            if (generation == player.generation) {
                player.completeTrack("end timer");
            }
        });
    }
}
