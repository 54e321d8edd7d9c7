package unnamed;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.util.LinkedHashMap;

/**
 * Reads a folder in the background (TeldeFen.scanFolderEntries: the sort order, hidden and
 * .nomedia folders, tags and shortcuts of the home folder) and shows it on the main screen;
 * selectPath, when given and listed, is scrolled to.
 */
public final class FolderLoadTask extends AsyncTaskBase {
    public final TeldeFenActivity activity;
    public final String folder;
    public final TrackCountHandler uiHandler;
    public final boolean tagsEnabled;
    public final String selectPath;
    public final long generation;
    public MixedHolder result;

    public FolderLoadTask(TeldeFenActivity activity, String folder, TrackCountHandler uiHandler, boolean tagsEnabled, String selectPath) {
        this.activity = activity;
        this.folder = folder;
        this.uiHandler = uiHandler;
        this.tagsEnabled = tagsEnabled;
        this.selectPath = selectPath;
        this.generation = activity.loadGeneration;
    }

    @Override
    public void onPreExecute() {
        activity.beginLoading();
    }

    @Override
    public Object call() {
        try {
            this.result = TeldeFen.scanFolderEntries(activity, folder, tagsEnabled, 15);
        } catch (Exception e) {
            // an unreadable folder: the listing stays as it was
            TeldeFen.logDebug(e.getMessage());
        }
        return result;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        DialogHelper.dismiss();
        // a later load started meanwhile: its listing wins
        if (result == null || generation != activity.loadGeneration) {
            activity.endLoading(false);
            TeldeFenActivity.showPath(activity.pathLabel, FPService.currentFolder);
            return;
        }
        FPService.currentFolder = (String) result.resource;
        TeldeFenActivity.showPath(activity.pathLabel, FPService.currentFolder);
        activity.scrollTarget = selectPath == null ? "" : selectPath;
        activity.refreshList(homeListing((LinkedHashMap) result.secondary), Long.valueOf(activity.refreshGeneration));
        activity.endLoading(false);
    }

    /** The home folder's last row (key "isShortcut") adds shortcuts: it flags the folder shortcuts listed there. */
    public static LinkedHashMap homeListing(LinkedHashMap listing) {
        if (listing.containsKey("isShortcut") && FPService.shortcutQueue != null) {
            for (Object shortcut : FPService.shortcutQueue) {
                ((SongEntry) shortcut).isShortcut = true;
            }
        }
        return listing;
    }
}
