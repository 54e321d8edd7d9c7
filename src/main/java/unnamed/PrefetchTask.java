package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list prefetch request, ordered by SwitchComparator kind 6: lists first, immediate requests
 * next, then higher velocity and shorter distance.
 */
public class PrefetchTask {
    public RecyclerView view;
    public boolean immediate;
    public int viewVelocity;
    public int distanceToItem;
}
