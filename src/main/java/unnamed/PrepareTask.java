package unnamed;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;

/**
 * Loads a file on the player of a slot and prepares it. An inactive load (the successor waiting
 * on the other player) also keeps that player paused.
 */
public final class PrepareTask implements Runnable {
    public final AudioEngine engine;
    public final int index;
    public final String path;
    public final boolean inactive;

    public PrepareTask(AudioEngine engine, int index, String path, boolean inactive) {
        this.engine = engine;
        this.index = index;
        this.path = path;
        this.inactive = inactive;
    }

    @Override
    public void run() {
        AudioEngine.Slot slot = engine.slots[index];
        ExoPlayer player = slot.player;
        if (inactive) {
            player.pause();
        }
        slot.source = path;
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        player.prepare();
    }
}
