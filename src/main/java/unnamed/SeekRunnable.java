package unnamed;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.ExoPlayer;

public final class SeekRunnable implements Runnable {
    public final AudioEngine engine;
    public final short playerId;
    public final float speed;

    public SeekRunnable(AudioEngine audioEngine, short s, float f) {
        this.engine = audioEngine;
        this.playerId = s;
        this.speed = f;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Looks up the player by the slot derived from playerId.
        ExoPlayer player = this.engine.slots[AudioEngine.indexOf(this.playerId)].player;
        PlaybackParameters current = player.getPlaybackParameters();
        // Change only the speed and keep the current pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(this.speed, current.pitch);
        // Equal parameters return early, so the player is not touched.
        if (current.equals(playbackParameters)) {
            return;
        }
        player.setPlaybackParameters(playbackParameters);
    }
}
