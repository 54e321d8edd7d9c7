package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * snapshot casts queue to Timeline and invalidate casts it to ThreadPoolExecutor, so each needs
 * queue to hold that type.
 */
public final class RequestQueue
{
    // A Timeline, or the executor whose pending tasks {@link #invalidate()} drops.
    public Object queue;

    // When set and the timeline is not empty, must be found in {@link #queue}.
    public Object pendingItem;

    // Incremented on every {@link #invalidate()}.
    public long generation;

    public RequestQueue() {
        generation = 0L;
        queue = Timeline.EMPTY;
        pendingItem = null;
    }

    public final QueueSnapshot snapshot()
    {
        // The pending-item check runs only on a non-empty timeline and fails the state check if
        // the item is absent.
        if (!((Timeline) queue).isEmpty()) {
            Object item = this.pendingItem;
            if (item != null) {
                TypefaceCompatImpl.checkState(((Timeline) queue).indexOf(item) != -1);
            }
        }
        return new QueueSnapshot(this);
    }

    public final synchronized void invalidate()
    {
        // Synchronized, so concurrent calls each advance the generation before pending tasks are
        // cleared.
        ++generation;
        ((ThreadPoolExecutor) queue).getQueue().clear();
    }

    /**
     * Leaves every field at its default: queue and pendingItem are null and generation is 0.
     */
    public RequestQueue(int ignored) {}
}
