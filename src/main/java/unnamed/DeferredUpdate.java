/*
 * Holds an adapter, an ordered entry map and a callback until run(), which passes the map and
 * callback to adapter.updateFileList; run() does not read mode.
 */
package unnamed;

import java.util.LinkedHashMap;

/** A list update reposted to the main thread (mode 3: FolderListAdapter.updateFileList). */
public final class DeferredUpdate implements Runnable {
    public final FolderListAdapter adapter;
    public final LinkedHashMap entries;
    public final UpdateCallback callback;
    public final byte mode;

    public DeferredUpdate(FolderListAdapter adapter, LinkedHashMap entries, UpdateCallback callback, byte mode) {
        this.adapter = adapter;
        this.entries = entries;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        adapter.updateFileList(entries, callback);
    }
}
