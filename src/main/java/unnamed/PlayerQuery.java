package unnamed;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.concurrent.Callable;

/**
 * Reads one value of a player on its thread, chosen by kind: 0 whether it plays, 1 its playback
 * state, 2 the track duration in ms, 3 the position in ms, 4 its audio session id.
 */
public final class PlayerQuery implements Callable<Object> {
    public final AudioEngine engine;
    public final short player;
    public final byte kind;

    public PlayerQuery(AudioEngine engine, short player, byte kind) {
        this.engine = engine;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public Object call() {
        ExoPlayer exo = engine.slots[AudioEngine.indexOf(player)].player;
        switch (kind) {
            case 0:
                return exo.isPlaying();
            case 1:
                return exo.getPlaybackState();
            case 2:
                // C.TIME_UNSET (unknown) would turn positive when cut to int: it reads -1.
                return exo.getDuration() == C.TIME_UNSET ? -1L : exo.getDuration();
            case 3:
                return exo.getCurrentPosition();
            default:
                return exo.getAudioSessionId();
        }
    }
}
