/*
 * Stand-in for android.support.wearable.view.drawer.WearableActionDrawer of the Wear support
 * library, which no registry serves. Only the member the project's classes use.
 */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WearableActionDrawer extends FrameLayout {
    /** End margin in px of an action item's icon. */
    public int z;

    public WearableActionDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        z = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }
}
