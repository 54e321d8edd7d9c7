/*
 * Runnable whose mode byte picks the step. Modes 0 and 1 refresh the activity's list directly.
 * Mode 2, set by the three-argument constructor, checks that the request is current, stops
 * scrolling, schedules mode 3 on the UI thread, toggles the empty-folder warning and calls
 * afterListRefresh. Any other mode swaps the entries into a FolderListAdapter while carrying the
 * saved layout state.
 */
package unnamed;

import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.teldefen.TeldeFenActivity;

import java.util.LinkedHashMap;

public final class UiRefreshRunnable implements Runnable {
    public final TeldeFenActivity activity;
    public final LinkedHashMap entries;
    public final Long trackId;

    public UiRefreshRunnable(TeldeFenActivity activity, LinkedHashMap entries, Long trackId, byte m) {
        mode = m;
        this.activity = activity;
        this.entries = entries;
        this.trackId = trackId;
    }

    public UiRefreshRunnable(TeldeFenActivity activity, Long trackId, LinkedHashMap entries) {
        mode = 2;
        this.activity = activity;
        this.trackId = trackId;
        this.entries = entries;
    }

    public final byte mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TeldeFenActivity activity = this.activity;
                activity.refreshList(entries, trackId);
                return;
            }
            case 1: {
                TeldeFenActivity activity2 = this.activity;
                activity2.refreshList(entries, trackId);
                return;
            }
            case 2: {
                TeldeFenActivity activity = this.activity;
                Long trackId = this.trackId;
                LinkedHashMap entries = this.entries;
                // && binds tighter than ||, so a null trackId skips every check, while a non-null
                // one must equal refreshGeneration on a live activity. trackId 5 against
                // generation 6 is stale and does nothing.
                if (trackId == null || trackId.longValue() == activity.refreshGeneration && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Scroll state 0 is RecyclerView's idle state, so any ongoing scroll is
                    // stopped before the data changes.
                    if (TeldeFenActivity.fileListView.getScrollState() != 0) {
                        TeldeFenActivity.fileListView.stopScroll();
                    }
                    activity.runOnUiThread(new UiRefreshRunnable(activity, entries, trackId, (byte) 3));
                    TextView view = (TextView) activity.findViewById(ViewIds.warning);
                    // An empty adapter shows the warning as linked HTML (visibility 0 is VISIBLE);
                    // otherwise it is hidden with GONE (8) unless already gone.
                    if (TeldeFenActivity.fileListView.getAdapter().getItemCount() == 0) {
                        view.setText(Html.fromHtml(activity.getResources().getString(StringResourceIds.no_files_found_warning), 0));
                        view.setMovementMethod(LinkMovementMethod.getInstance());
                        view.setVisibility(0);
                    } else if (view.getVisibility() != 8) {
                        view.setVisibility(8);
                    }
                    activity.afterListRefresh();
                }
                return;
            }
            default: {
                TeldeFenActivity activity2 = this.activity;
                LinkedHashMap entries = this.entries;
                Long trackId = this.trackId;
                // Adapters other than FolderListAdapter are left untouched.
                if (TeldeFenActivity.fileListView.getAdapter() instanceof FolderListAdapter) {
                    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = TeldeFenActivity.fileListView.getLayoutManager();
                    // Layout manager state is saved before the swap and handed, with the trackId,
                    // to ListStateRestorer; with no layout manager it is null.
                    Parcelable state = layoutManager == null ? null : layoutManager.onSaveInstanceState();
                    TeldeFenActivity.fileListView.suppressLayout(true);
                    // Layout is suppressed during the update; only the failure path below lifts it
                    // here and falls back to a full notifyDataSetChanged.
                    try {
                        ((FolderListAdapter) TeldeFenActivity.fileListView.getAdapter()).updateFileList(entries, new ListStateRestorer(activity2, layoutManager, state, trackId, (byte) 1));
                    } catch (Exception ex) {
                        TeldeFenActivity.fileListView.suppressLayout(false);
                        Log.d("TeldeFen", "refreshUI fallback: " + ex.getMessage());
                        TeldeFenActivity.fileListView.getAdapter().notifyDataSetChanged();
                    }
                }
                return;
            }
        }
    }
}
