/*
 * Loads a folder's song list for the activity. onPreExecute stores the result of
 * activity.beginLoading in needsRefresh, and call then hands a kind-1 PlaylistLoader and that flag
 * to activity.startFileLoad. onPostExecute runs loadFiles, then either posts a kind-0
 * PlaylistLoader to the static file list view or ends the load. call and onPostExecute see
 * needsRefresh as false unless onPreExecute ran first. loadFiles clears pending handler messages
 * and the dialog, shows the songs map, scrolls to the active item and sets the playing indicator
 * from FPService's static folder state.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class FileLoadTask extends AsyncTaskBase {
    /**
     * Selects the code path: 1 takes the second branch, and every other value falls into branch 0.
     */
    public final byte variant;

    public FileLoadTask(byte variant) {
        super();
        this.variant = variant;
    }

    public boolean needsRefresh;

    public Handler handler;
    public TeldeFenActivity activity;
    public Object lock;
    public LinkedHashMap songs;

    @Override
    public void onPreExecute() {
        switch (variant) {
            default:
            case 0:
                TeldeFenActivity activity = this.activity;
                // activity is dereferenced without a null check, so it must be set before
                // execution. The cleanup runs only when beginLoading returns true, and in this
                // branch handler must be a TrackCountHandler or the cast fails.
                if (needsRefresh = activity.beginLoading()) {
                    ((TrackCountHandler)handler).removeCallbacksAndMessages(null);
                    DialogHelper.dismiss();
                }
                break;
            case 1:
                TeldeFenActivity activity1 = this.activity;
                if (needsRefresh = activity1.beginLoading()) {
                    handler.removeCallbacksAndMessages(null);
                    DialogHelper.dismiss();
                }
                break;
        }
    }
    @Override
    public void onPostExecute(Object obj) {
        switch (variant) {
            default:
            case 0:
                TeldeFenActivity activity = this.activity;
                // The finally block makes sure the list view gets its loader, or the load is
                // ended, even when loadFiles throws; the exception still propagates afterwards.
                try {
                    loadFiles();
                } finally {
                    // endLoading is called here only when the static fileListView is null.
                    if (TeldeFenActivity.fileListView != null) {
                        TeldeFenActivity.fileListView.post(new PlaylistLoader(this, (byte) 0));
                    } else {
                        activity.endLoading(this.needsRefresh);
                    }
                }
                break;
            case 1:
                TeldeFenActivity activity1 = this.activity;
                try {
                    loadFiles();
                } finally {
                    if (TeldeFenActivity.fileListView != null) {
                        TeldeFenActivity.fileListView.post(new PlaylistLoader(this, (byte) 0));
                    } else {
                        activity1.endLoading(this.needsRefresh);
                    }
                }
                break;
        }
    }

    public void loadFiles() {
        switch (variant) {
            default:
            case 0:
                final TeldeFenActivity activity = this.activity;
                // Dismiss failures are logged through TeldeFen.logDebug rather than thrown, and
                // the static dialog reference is cleared only when dismiss returns normally.
                try {
                    DialogHelper.dismiss();
                    DialogHelper.dialog = null;
                } catch (Exception e) {
                    TeldeFen.logDebug(e.getMessage());
                }
                ((TrackCountHandler)handler).removeCallbacksAndMessages(null);
                // A second dismiss runs only if DialogHelper still reports a dialog as showing.
                if (DialogHelper.isShowing()) {
                    DialogHelper.dismiss();
                }
                activity.refreshList(this.songs, null);

                // Scrolling happens only while the browsed folder is the playing one. The index
                // comes from the LinkedHashMap's key order, so an active path missing from songs
                // yields -1, which is passed on unchanged; a null folder or map is caught and
                // logged.
                try {
                    if (FPService.currentFolder.equals(FPService.playingFolder))
                        TeldeFenActivity.scrollToItem(new ArrayList<>(this.songs.keySet()).indexOf(FPService.activeItemPath), activity);
                } catch (Exception e) {
                    TeldeFen.logDebug(e.getMessage());
                }
                // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so the indicator shows
                // only when a folder other than the playing one is browsed and an item is active.
                if (!FPService.currentFolder.equals(FPService.playingFolder) && !FPService.activeItemPath.isEmpty())
                    activity.playingIndicator.setVisibility(0);
                else activity.playingIndicator.setVisibility(4);
                Log.d("TeldeFen", "notifyDataSetChanged, onPostExecute, loadfiletask");
                break;
            case 1:
                final TeldeFenActivity activity1 = this.activity;
                try {
                    handler.removeCallbacksAndMessages(null);
                    if (DialogHelper.isShowing()) {
                        DialogHelper.dismiss();
                    }
                } catch (Exception e) {
                    TeldeFen.logDebug(e.getMessage());
                }
                // Unlike branch 0, this branch does not call refreshList. It scrolls whenever an
                // item is active, whatever the folder, and leaves exceptions from scrolling
                // uncaught.
                if (!FPService.activeItemPath.isEmpty())
                    TeldeFenActivity.scrollToItem(new ArrayList<>(this.songs.keySet()).indexOf(FPService.activeItemPath), activity1);

                if (!FPService.currentFolder.equals(FPService.playingFolder) && !FPService.activeItemPath.isEmpty())
                    activity1.playingIndicator.setVisibility(0);
                else activity1.playingIndicator.setVisibility(4);
                break;
        }
    }

    @Override
    public Object call() {
        switch (variant) {
            default:
            case 0:
                // Both branches pass the same loader kind and the flag set in onPreExecute; the
                // task itself returns null.
                this.activity.startFileLoad(new PlaylistLoader(this, (byte) 1), this.needsRefresh);
                return null;
            case 1:
                this.activity.startFileLoad(new PlaylistLoader(this, (byte) 1), this.needsRefresh);
                return null;
        }
    }
}
