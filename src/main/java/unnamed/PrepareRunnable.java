package unnamed;

import com.teldefen.FPService;

/**
 * kind 7: prepares the successor on the other player once that player has finished playing out
 * its fade; until then it looks again every 250 ms.
 */
public final class PrepareRunnable implements Runnable {
    public final CrossfadePlayer player;
    public final byte kind;

    public PrepareRunnable(CrossfadePlayer player, byte kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (player.deferredPrepareRunnable != this || !player.awaitingSuccessor) {
            return;
        }
        if (player.hasPlayerLoaded()) {
            player.handler.postDelayed(this, 250);
            return;
        }
        player.deferredPrepareRunnable = null;
        player.awaitingSuccessor = false;
        FPService.prepareNext(FPService.currentSong);
    }
}
