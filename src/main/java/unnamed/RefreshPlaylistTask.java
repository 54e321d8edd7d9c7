/*
 * When sorting is not custom and the map holds at least 15 entries, call() copies it in order into
 * a new map and passes that map to the activity. The cancelled flag is checked for each track and
 * again before the hand-off, so setting it stops the work without delivering a result. A re-read
 * entry gets a new SongEntry built from its path, and the old position is copied onto it.
 */
package unnamed;

import android.util.Log;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Rebuilds the track list, re-reading the tags of plain entries after the first 15,
 * and hands the result to the activity.
 */
public final class RefreshPlaylistTask extends AsyncTaskBase {
    public final TeldeFenActivity activity;
    public final LinkedHashMap<String, SongEntry> tracks;
    /**
     * Read by call() on every track and once more before the result is delivered.
     */
    public boolean cancelled = false;

    public RefreshPlaylistTask(TeldeFenActivity activity, LinkedHashMap<String, SongEntry> tracks) {
        super();
        this.activity = activity;
        this.cancelled = false;
        this.tracks = tracks;
    }

    @Override
    public final Object call() {
        // A null map, fewer than 15 entries or custom sort order returns at once, and the activity
        // is not called.
        if (!TeldeFen.isCustomSort() && tracks != null && tracks.size() >= 15) {
            try {
                LinkedHashMap<String, SongEntry> rebuilt = new LinkedHashMap<>();
                Iterator<SongEntry> trackIterator = tracks.values().iterator();
                SongEntry track;
                int count = 0;
                while (trackIterator.hasNext()) {
                    count++;
                    track = trackIterator.next();
                    if(cancelled)
                        return null;
                    // count is 1-based and incremented before this check, so entries 1 to 15 are
                    // kept as they are and re-reading starts at the 16th.
                    if(count>15 && track!=null) {
                        String p = track.path;
                        // Folders, parent entries, playlists, streams and entries with a null or
                        // empty path are kept unchanged.
                        if(!track.isFolder && !track.isParent && !track.isPlaylist && !track.isStream && (p!=null && !p.isEmpty())) {
                            SongEntry t = new SongEntry(p,TeldeFen.tagsEnabled);
                            t.position = track.position;
                            track = t;
                        }
                    }
                    // Keys are paths, so entries sharing a path collapse into one: the later entry
                    // wins but keeps the earlier one's place in iteration order.
                    rebuilt.put(track.path, track);
                }
                Log.d("TeldeFen", "RefreshUI - FP");
                // Sort mode is checked again because it may have changed while the map was
                // rebuilt.
                if (!cancelled && !TeldeFen.isCustomSort() && this.activity!=null) {
                    this.activity.refreshList(rebuilt, null);
                }
            } catch (Exception e){
                // Any exception is only logged, and the activity then receives nothing.
                TeldeFen.logDebug(e.getMessage());
            }
        }
        return null;
    }

    @Override
    public final void onResult(Object result) {}

    @Override
    public final void onPrepare() {}
}
