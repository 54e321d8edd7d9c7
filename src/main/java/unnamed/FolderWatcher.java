/*
 * Watches a directory and, on each CREATE event, adds the new file to the shown list and asks the
 * service to refresh. When FPService.displayedFiles exists, a copy gains a SongEntry built with
 * TeldeFen.tagsEnabled and is passed to the activity, if one is set.
 */
package unnamed;

import android.os.FileObserver;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.util.LinkedHashMap;

public final class FolderWatcher extends FileObserver {
    public final String folderPath;
    public final TeldeFenActivity activity;
    public final FPService service;

    public FolderWatcher(FPService service, String observedPath, String folderPath, TeldeFenActivity activity) {
        super(observedPath);
        this.service = service;
        this.folderPath = folderPath;
        this.activity = activity;
    }

    @Override
    public void onEvent(int event, String path) {
        if (event != CREATE) return;
        if (FPService.displayedFiles != null) {
            // The copy leaves FPService.displayedFiles unchanged; the new entry is keyed by folderPath +
            // "/" + name.
            LinkedHashMap ntMap = new LinkedHashMap<>(FPService.displayedFiles);
            ntMap.put(folderPath + "/" + path, new SongEntry(folderPath + "/" + path, TeldeFen.tagsEnabled));
            if (this.activity != null) this.activity.refreshList(ntMap, null);
        }
        // Runs even when no list or activity exists.
        this.service.refreshFolder();
    }
}
