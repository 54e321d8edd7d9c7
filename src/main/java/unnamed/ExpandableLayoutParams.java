/*
 * Margin layout parameters carrying two flags that mark a child as the first or the last item.
 */
package unnamed;

import android.view.ViewGroup;

public final class ExpandableLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean isFirstItem;
    public boolean isLastItem;

    public ExpandableLayoutParams(int w, int h) {
        super(w, h);
    }
}
