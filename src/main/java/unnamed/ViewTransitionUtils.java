/*
 * Reports whether a view subtree is in the middle of a layout transition, and shares one
 * MATCH_PARENT by MATCH_PARENT MarginLayoutParams with zero margins.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionUtils {
    public static final ViewGroup.MarginLayoutParams ZERO_MARGIN_PARAMS = new ViewGroup.MarginLayoutParams(-1, -1);

    static {
        ViewTransitionUtils.ZERO_MARGIN_PARAMS.setMargins(0, 0, 0, 0);
    }

    /**
     * Searches depth-first: a ViewGroup whose LayoutTransition is changing layout returns true at
     * once, otherwise each child is checked in order. Plain views, and groups with no changing
     * transition anywhere below, give false.
     */
    public static boolean isLayoutChanging(View view) {
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        LayoutTransition layoutTransition = group.getLayoutTransition();
        if (layoutTransition != null && layoutTransition.isChangingLayout()) {
            return true;
        }
        int childCount = group.getChildCount();
        int index = 0;
        while (index < childCount) {
            if (ViewTransitionUtils.isLayoutChanging(group.getChildAt(index))) return true;
            ++index;
        }
        return false;
    }

}
