package unnamed;

/**
 * kind 0: reports the end of the player's track to the completion listener.
 */
public final class CompletionRunnable implements Runnable {
    public final CrossfadePlayer player;
    public final byte kind;

    public CompletionRunnable(CrossfadePlayer player, byte kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        TaggedHolder listener = CrossfadePlayer.listener;
        if (listener != null) {
            listener.onComplete();
        }
    }
}
