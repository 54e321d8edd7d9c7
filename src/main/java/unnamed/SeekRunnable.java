package unnamed;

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
        // Looks up the player by the slot derived from playerId. The thread is checked before any
        // state is read.
        PlayerImpl player = this.engine.slots[AudioEngine.slotIndex(this.playerId)].player;
        player.verifyApplicationThread();
        PlaybackParameters current = player.playbackInfo.playbackParameters;
        Object defaults = PlaybackParameters.DEFAULT;
        // Change only the speed and keep the current pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(this.speed, current.pitch);
        player.verifyApplicationThread();
        // Equal parameters return early, so no message is posted and the pending count is not
        // raised.
        if (player.playbackInfo.playbackParameters.equals(playbackParameters)) {
            return;
        }
        PlaybackPosition updated = player.playbackInfo.copyWithPlaybackParameters(playbackParameters);
        // Raised once for the message-4 post below.
        player.pendingOperationAcks++;
        player.internalPlayer.handler.obtainMessage(4, playbackParameters).sendToTarget();
        player.updatePlaybackInfo(updated, 0, false, 5, -9223372036854775807L, -1);
    }
}
