package unnamed;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.TeldeFenActivity;

/**
 * After a list swap (mode 1): the list's scroll state from before the swap is restored when the
 * listing stayed the same (trackId, a refresh generation, is null), and layout is let run again.
 */
public final class ListStateRestorer implements UpdateCallback {
    public final TeldeFenActivity activity;
    public final RecyclerView.LayoutManager layoutManager;
    public final Parcelable state;
    public final Long trackId;
    public final byte mode;

    public ListStateRestorer(TeldeFenActivity activity, RecyclerView.LayoutManager layoutManager, Parcelable state, Long trackId, byte mode) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.state = state;
        this.trackId = trackId;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (layoutManager != null && state != null && trackId == null) {
            layoutManager.onRestoreInstanceState(state);
        }
        TeldeFenActivity.fileListView.suppressLayout(false);
    }
}
