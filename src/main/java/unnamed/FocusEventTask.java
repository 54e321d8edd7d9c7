package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * kind 3 empties the player of an engine slot (stops it and drops its track). (kind 0, an audio
 * focus change for FocusChangeForwarder's delegate, comes with that class.)
 */
public final class FocusEventTask implements Runnable {
    public final Object owner;
    public final int value;
    public final byte kind;

    public FocusEventTask(Object owner, int value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                AudioEngine.Slot slot = ((AudioEngine) owner).slots[value];
                ExoPlayer player = slot.player;
                player.stop();
                player.clearMediaItems();
                slot.source = null;
            }
        }
    }
}
