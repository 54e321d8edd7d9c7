package unnamed;

import com.teldefen.FPService;

import java.io.File;
import java.util.Vector;

/**
 * The two steps around the shuffle dialog, by kind: 0 loads the tracks of the task's folder as the
 * playlist in their original order (in the background); 1 ends the loading display.
 */
public final class PlaylistLoadTask implements Runnable {
    public final ShufflePlaybackTask task;
    public final byte kind;

    public PlaylistLoadTask(ShufflePlaybackTask task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            Vector tracks = FPService.getFolderTracks(new SongEntry(new File(task.folderPath), false));
            FPService.unshuffledItems = new Vector(tracks);
            FPService.playlist = tracks;
            FPService.activeItemPath = task.folderPath;
        } else {
            task.activity.endLoading(task.shouldShowPopup);
        }
    }
}
