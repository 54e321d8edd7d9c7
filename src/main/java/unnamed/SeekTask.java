/*
 * Seeks one engine player to positionMs when run.
 */
package unnamed;

/**
 * Moves a player to a position in ms.
 */
public final class SeekTask implements Runnable {
    public final AudioEngine engine;
    public final short player;
    public final long positionMs;

    public SeekTask(AudioEngine engine, short player, long positionMs) {
        this.engine = engine;
        this.player = player;
        this.positionMs = positionMs;
    }

    @Override
    public void run() {
        // indexOf turns the player id into its slot index in engine.slots.
        engine.slots[AudioEngine.indexOf(player)].player.seekTo(positionMs);
    }
}
