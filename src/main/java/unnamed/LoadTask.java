/*
 * Runs PlaybackState.restoreSession off the main thread and reports back only through mainHandler.
 * A success posts a PlaybackRunnable carrying the restored state with the request's fields; a
 * failure posts a lambda that shows the error.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.teldefen.FPService;
import com.teldefen.StartActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * The startup load, on StartActivity's single thread: restores the saved session (or opens the
 * file of a VIEW intent), then hands the result to the start screen on the main thread, or shows
 * the error there. An interrupted load hands on nothing.
 */
public final class LoadTask implements Runnable {
    public final Context context;
    public final boolean freshStart;
    public final String folder;
    public final String itemPath;
    public final Uri data;
    public final boolean openTrack;
    public final boolean tagsEnabled;
    public final boolean shuffle;
    public final Handler mainHandler;
    /**
     * A weak reference, so a queued load does not keep the start screen alive; get() returns null
     * once it has been collected.
     */
    public final WeakReference<StartActivity> activityRef;
    /**
     * With service, it is checked by isReadyFor before an error is shown, and it is passed on to
     * PlaybackRunnable with a successful result.
     */
    public final int expectedId;
    public final FPService service;
    public final LinkedHashMap folderMap;
    public final long songPosition;

    public LoadTask(Context context, boolean freshStart, String folder, String itemPath, Uri data, boolean openTrack, boolean tagsEnabled, boolean shuffle, Handler mainHandler, WeakReference<StartActivity> activityRef, int expectedId, FPService service, LinkedHashMap folderMap, long songPosition) {
        this.context = context;
        this.freshStart = freshStart;
        this.folder = folder;
        this.itemPath = itemPath;
        this.data = data;
        this.openTrack = openTrack;
        this.tagsEnabled = tagsEnabled;
        this.shuffle = shuffle;
        this.mainHandler = mainHandler;
        this.activityRef = activityRef;
        this.expectedId = expectedId;
        this.service = service;
        this.folderMap = folderMap;
        this.songPosition = songPosition;
    }

    @Override
    public final void run() {
        PlaybackState state;
        try {
            state = PlaybackState.restoreSession(this.context, this.freshStart, this.folder, this.itemPath, this.data, this.openTrack, this.tagsEnabled, this.shuffle);
        } catch (InterruptedException e) {
            return;
        } catch (Exception e) {
            // The error is shown from the main thread because the activity's views must be touched
            // there.
            this.mainHandler.post(() -> {
                StartActivity activity = this.activityRef.get();
                // The activity may be gone or may now be waiting on another load (a different id
                // or service); in either case the error is dropped.
                if (activity != null && activity.isReadyFor(this.expectedId, this.service)) {
                    activity.showStartupError(e);
                }
            });
            return;
        }
        // The restored state goes with the original request's fields to PlaybackRunnable, which
        // then runs on the main thread.
        this.mainHandler.post(new PlaybackRunnable(this.activityRef, this.expectedId, this.service, this.folderMap, this.folder, this.itemPath, this.freshStart, this.songPosition, state));
    }
}
