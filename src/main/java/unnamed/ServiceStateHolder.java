package unnamed;

import android.media.MediaMetadataRetriever;

import com.teldefen.FPService;

import java.util.Vector;

/**
 * Works out, after the playlist changed, the folder time shown beside the progress: the minutes of
 * all tracks of the playlist and those before the current one. A holder replaced by a newer one is
 * flagged (cancelled or released) and drops its result.
 */
public final class ServiceStateHolder extends AsyncTaskBase {
    public volatile boolean released;

    @Override
    public final Object call() {
        Vector tracks = new Vector(FPService.playlist == null ? new Vector() : FPService.playlist);
        int current = FPService.activeItemInFolder;
        long totalMs = 0L;
        long elapsedMs = 0L;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            for (int i = 0; i < tracks.size() && !this.cancelled && !this.released; i++) {
                long duration = 0L;
                try {
                    retriever.setDataSource(String.valueOf(tracks.elementAt(i)));
                    String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = value == null ? 0L : Long.parseLong(value);
                } catch (Exception e) {
                    // unreadable track: counts as 0
                }
                totalMs += duration;
                if (i < current) {
                    elapsedMs += duration;
                }
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
        return new int[]{(int) (totalMs / 60000L), (int) (elapsedMs / 60000L)};
    }

    @Override
    public final void onResult(Object result) {
        if (!this.cancelled && !this.released && result instanceof int[]) {
            FPService.folderTotalMinutes = ((int[]) result)[0];
            FPService.folderElapsedMinutes = ((int[]) result)[1];
        }
    }
}
