package unnamed;

/**
 * A track that plays next: its entry and path, its index in the folder played (-1 when it is not
 * from there), whether it comes from the queue, the folder it starts (when it is the first track
 * of another folder), and the player it is staged on (0 when none).
 */
public final class QueuedTrack {
    public final SongEntry file;
    public final String path;
    public final int index;
    public final boolean fromQueue;
    public String folder;
    public int player;

    public QueuedTrack(SongEntry file, String path, int index, boolean fromQueue) {
        this.file = file;
        this.path = path;
        this.index = index;
        this.fromQueue = fromQueue;
    }
}
