package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.FPService;
import com.teldefen.QueueActivity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Swipe callback of the queue screen: a row swiped left leaves both the adapter list and
 * FPService.queue.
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

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        QueueAdapter adapter = (QueueAdapter) this.activity.recyclerView.getAdapter();
        ArrayList items = adapter.items;
        Vector queue = FPService.queue;
        if (queue != null && position >= 0 && position < items.size()) {
            // The index is trusted only while the service queue still holds the same entry there.
            synchronized (queue) {
                if (position < queue.size() && queue.get(position) == items.get(position)) {
                    queue.remove(position);
                    items.remove(position);
                    adapter.notifyItemRemoved(position);
                    return;
                }
            }
        }
        // The lists went out of step: the whole list is rebuilt from the service queue.
        adapter.items = queue == null ? new ArrayList() : new ArrayList(queue);
        adapter.notifyDataSetChanged();
    }
}
