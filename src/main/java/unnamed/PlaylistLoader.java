/*
 * Runs one of two steps on a shared FileLoadTask. Mode 0 ends loading on the activity using the
 * task's refresh flag. Any other mode treats the task's lock field as a path string, loads its
 * entries into songs and passes them to the activity.
 */
package unnamed;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

/**
 * Mode 0 refreshes the activity; any other mode loads the entries for the
 * stored path and hands them to the activity.
 */
public final class PlaylistLoader implements Runnable {
    public final byte mode;
    public final FileLoadTask state;

    public PlaylistLoader(FileLoadTask state, byte mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        FileLoadTask state = this.state;
        switch (mode) {
            case 0: {
                TeldeFenActivity activity = state.activity;
                boolean needsRefresh = state.needsRefresh;
                int marker = TeldeFenActivity.staticMarker; /* preserve access */
                activity.endLoading(needsRefresh);
                break;
            }
            default: {
                TeldeFenActivity activity = state.activity;
                try {
                    // Any slashes are removed from search paths, e.g. "/## Searched ###/x" becomes
                    // "## Searched ###x", which then starts with "#" and goes to
                    // resolvePathEntries.
                    if (((String) state.lock).contains("## Searched ###"))
                        state.lock = ((String) state.lock).replace("/", "");

                    if (((String) state.lock).startsWith("#"))
                        state.songs = TeldeFen.resolvePathEntries(activity, (String) state.lock, TeldeFen.tagsEnabled);
                    else
                        state.songs = TeldeFen.loadFolderMap(activity, (String) state.lock, TeldeFen.tagsEnabled, 15);
                } catch (Exception ex) {
                    TeldeFen.logDebug(ex.getMessage());
                }
                // This runs even after a failure, so the activity receives whatever songs held
                // before, possibly null.
                activity.refreshList(state.songs, null);
                break;
            }
        }
    }
}
