package unnamed;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Changes the run state of a player by kind: 0 stops it, 1 starts it (preparing it again after a
 * stop), 2 pauses it.
 */
public final class VolumeStateTask implements Runnable {
    public final AudioEngine engine;
    public final short player;
    public final byte kind;

    public VolumeStateTask(AudioEngine engine, short player, byte kind) {
        this.engine = engine;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        ExoPlayer exo = engine.slots[AudioEngine.indexOf(player)].player;
        switch (kind) {
            case 0:
                exo.stop();
                return;
            case 1:
                if (exo.getPlaybackState() == Player.STATE_IDLE) {
                    exo.prepare();
                }
                exo.play();
                return;
            default:
                exo.pause();
        }
    }
}
