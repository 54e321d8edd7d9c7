package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * kind 0: one step of a crossfade. The active player rises by fadeStep towards its full balanced
 * volume while the other one falls by fadeStep; once the other one is silent it is paused and the
 * fade ends.
 */
public final class VolumeFadeTask extends TimerTask {
    public final CrossfadePlayer player;
    public final Timer timer;
    public final byte kind;
    public float inactiveLevel = -1f;
    public float activeLevel = -1f;

    public VolumeFadeTask(CrossfadePlayer player, Timer timer, byte kind) {
        this.player = player;
        this.timer = timer;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (player.cancelled || player.volumeTimer != timer) {
            cancel();
            return;
        }
        AudioEngine engine = com.teldefen.FPService.getAudioEngine(player.context);
        short active = player.playerIndex == 2 ? (short) 2 : (short) 1;
        short other = active == 2 ? (short) 1 : (short) 2;
        AudioEngine.Balance otherBalance = engine.slots[AudioEngine.indexOf(other)].balance;
        AudioEngine.Balance activeBalance = engine.slots[AudioEngine.indexOf(active)].balance;
        if (inactiveLevel < 0f) {
            inactiveLevel = Math.max(otherBalance.left, otherBalance.right);
            activeLevel = Math.max(activeBalance.left, activeBalance.right);
        }
        // Levels are the louder channel; the balance between the channels stays as set.
        float left = CrossfadePlayer.getLeftVolume();
        float right = CrossfadePlayer.getRightVolume();
        float full = Math.max(left, right);
        inactiveLevel = Math.max(0f, inactiveLevel - CrossfadePlayer.fadeStep);
        activeLevel = Math.min(full, activeLevel + CrossfadePlayer.fadeStep);
        left /= full;
        right /= full;
        engine.post(AudioEngine.indexOf(active), new FadeTask(engine, active,
                CrossfadePlayer.clampVolume(activeLevel * left), CrossfadePlayer.clampVolume(activeLevel * right)));
        engine.post(AudioEngine.indexOf(other), new FadeTask(engine, other,
                CrossfadePlayer.clampVolume(inactiveLevel * left), CrossfadePlayer.clampVolume(inactiveLevel * right)));
        if (inactiveLevel <= 0f) {
            engine.post(AudioEngine.indexOf(other), new VolumeStateTask(engine, other, (byte) 2));
            if (activeLevel >= full) {
                player.restoreFullVolume("fade done");
                cancel();
                timer.cancel();
            }
        }
    }
}
