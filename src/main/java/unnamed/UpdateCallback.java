package unnamed;

/** Runs on the main thread once FolderListAdapter holds a new list. */
public interface UpdateCallback extends Runnable {
}
