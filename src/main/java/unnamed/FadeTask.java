/*
 * A Runnable that keeps a player id and two levels and, only when run, writes them into that
 * slot's balance; the slot is looked up through AudioEngine.indexOf at run time, not at
 * construction.
 */
package unnamed;

/**
 * Sets the left and right volume of a player.
 */
public final class FadeTask implements Runnable {
    public final AudioEngine engine;
    public final short player;
    public final float left;
    public final float right;

    public FadeTask(AudioEngine engine, short player, float left, float right) {
        this.engine = engine;
        this.player = player;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        AudioEngine.Balance balance = engine.slots[AudioEngine.indexOf(player)].balance;
        balance.left = left;
        balance.right = right;
    }
}
