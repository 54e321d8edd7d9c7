package unnamed;

import java.util.TimerTask;

/**
 * The two schedulers of a track's crossfade, by kind: 0 runs at the fade point and reports the
 * boundary; 1 runs at the start and fades this track in over the one still playing out. Both do
 * nothing once a newer track (generation) has started or the tasks were cancelled.
 */
public final class FadeStepTask extends TimerTask {
    public final CrossfadePlayer player;
    public final int generation;
    public final OffloadResultBuilder builder;
    public final byte kind;

    public FadeStepTask(CrossfadePlayer player, int generation, OffloadResultBuilder builder, byte kind) {
        this.player = player;
        this.generation = generation;
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (player.cancelled || generation != player.generation) {
            return;
        }
        if (kind == 0) {
            new PlaybackNotifier(player, builder).run();
        } else if (builder.fadeIn) {
            player.scheduleFade(builder);
        }
    }
}
