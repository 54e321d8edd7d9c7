package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.QueueActivity;

/**
 * Swipe callback of the queue screen: a row swiped left leaves both the adapter list and
 * FPService.queue (ActionRunnable kind 6).
 */
public final class QueueAdapterController extends ItemTouchHelper.SimpleCallback {
    public final QueueActivity activity;

    public QueueAdapterController(QueueActivity activity) {
        super(0, ItemTouchHelper.LEFT);
        this.activity = activity;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /** The row leaves both lists through ActionRunnable kind 6 once the list is idle. */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.activity.recyclerView.post(new ActionRunnable(this.activity, viewHolder, 0));
    }
}
