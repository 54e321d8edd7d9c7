/*
 * Reads a playlist file and shows its existing entries on the main screen, in playlist order.
 * onPreExecute starts the loading display, call builds the entry map and keeps it in entries, and
 * onPostExecute reads that field to record the playlist path in FPService, show it and refresh the
 * list.
 */
package unnamed;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Reads an .m3u playlist in the background (PlaylistParser) and shows its entries on the main
 * screen, in the playlist's order; paths that do not exist are left out.
 */
public final class PathLoadTask extends AsyncTaskBase {
    public final TeldeFenActivity activity;
    public final String path;
    public final TrackCountHandler uiHandler;
    public LinkedHashMap entries;

    public PathLoadTask(TeldeFenActivity activity, String path, TrackCountHandler uiHandler) {
        this.activity = activity;
        this.path = path;
        this.uiHandler = uiHandler;
    }

    @Override
    public void onPreExecute() {
        activity.beginLoading();
    }

    @Override
    public Object call() {
        // A LinkedHashMap keeps the playlist's order; a path listed twice keeps its first
        // position, with the later entry as its value.
        LinkedHashMap map = new LinkedHashMap();
        for (Object entryPath : new PlaylistParser(new File(path)).paths) {
            File file = new File((String) entryPath);
            if (file.exists()) {
                map.put(file.getPath(), new SongEntry(file, TeldeFen.tagsEnabled));
            }
        }
        this.entries = map;
        return map;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (uiHandler != null) {
            // Passing null drops every callback and message still pending on this handler.
            uiHandler.removeCallbacksAndMessages(null);
        }
        DialogHelper.dismiss();
        FPService.currentFolder = path;
        FPService.playlistPath = path;
        TeldeFenActivity.showPath(activity.pathLabel, path);
        activity.scrollTarget = "";
        // The entries field is read here rather than obj; call set both to the same map.
        activity.refreshList(entries, Long.valueOf(activity.refreshGeneration));
        activity.endLoading(false);
    }
}
