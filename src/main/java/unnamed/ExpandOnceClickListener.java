package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ExpandOnceClickListener implements View.OnClickListener
{
    public boolean expanded;

    /**
     * Only the first click has an effect: it sets the width to MATCH_PARENT. Later clicks do
     * nothing.
     */
    public final void onClick(final View view) {
        if (!this.expanded) {
            this.expanded = true;
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.requestLayout();
        }
    }
}
