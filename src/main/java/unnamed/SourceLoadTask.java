package unnamed;

import android.net.Uri;

import androidx.media3.common.MediaItem;

import java.io.File;

/**
 * kind 0: puts a file on the player of a slot without preparing or starting it.
 */
public final class SourceLoadTask implements Runnable {
    public final AudioEngine engine;
    public final int index;
    public final String path;
    public final byte kind;

    public SourceLoadTask(AudioEngine engine, int index, String path, byte kind) {
        this.engine = engine;
        this.index = index;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void run() {
        AudioEngine.Slot slot = engine.slots[index];
        slot.source = path;
        slot.player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
    }
}
