/*
 * Computes a per-view start delay for a transition from how far the view lies from an epicenter,
 * measured toward the side chosen by gravity. The distance is scaled by the scene root's width or
 * height and by a third of the transition duration. Its sign gives views that become visible a
 * positive delay, and all other views a negative one.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;

public final class EpicenterPropagation extends ArrayBinarySearch {
    public int gravity;

    @Override
    public final long getStartDelay(ViewGroup viewGroup, Transition transition, TransitionValueSet startValues, TransitionValueSet endValues) {
        TransitionValueSet values = startValues;
        if (startValues == null && endValues == null) {
            return 0L;
        }
        EpicenterSource epicenterSource = transition.C;
        Rect rect;
        if (epicenterSource == null) {
            rect = null;
        } else {
            rect = epicenterSource.getEpicenter();
        }
        // Visibility 0 is View.VISIBLE, and a missing value counts as 8 (GONE). A view not visible
        // at the start uses its end values and a positive delay; all others use start values and a
        // negative one.
        int direction;
        if (endValues != null) {
            Integer num = startValues == null ? null : (Integer) startValues.values.get("android:visibilityPropagation:visibility");
            if ((num == null ? 8 : num.intValue()) != 0) {
                values = endValues;
                direction = 1;
            } else {
                direction = -1;
            }
        } else {
            direction = -1;
        }
        int q = ArrayBinarySearch.getViewCenter(values, 0);
        int q2 = ArrayBinarySearch.getViewCenter(values, 1);
        int[] location = new int[2];
        viewGroup.getLocationOnScreen(location);
        int left = Math.round(viewGroup.getTranslationX()) + location[0];
        int top = Math.round(viewGroup.getTranslationY()) + location[1];
        int right = viewGroup.getWidth() + left;
        int bottom = viewGroup.getHeight() + top;
        int centerX;
        int centerY;
        // Without an epicenter, the scene root's on-screen center is used.
        if (rect != null) {
            centerX = rect.centerX();
            centerY = rect.centerY();
        } else {
            centerX = (left + right) / 2;
            centerY = (top + bottom) / 2;
        }
        // resolve relative START/END gravity against the layout direction
        int side = this.gravity;
        if (side == 8388611) {
            side = viewGroup.getLayoutDirection() == 1 ? 5 : 3;
        } else if (side == 8388613) {
            side = viewGroup.getLayoutDirection() != 1 ? 5 : 3;
        }
        // Distance is the offset across the gravity axis plus the offset along it. For example,
        // LEFT (3) gives |centerY - y| + (right - x), which grows for views further from the right
        // edge.
        float f = side != 3
                ? side != 5 ? side != 48 ? side != 80 ? 0 : Math.abs(centerX - q) + (q2 - top) : Math.abs(centerX - q) + (bottom - q2)
                : Math.abs(centerY - q2) + (q - left) : Math.abs(centerY - q2) + (right - q);
        int i4 = this.gravity;
        // Width divides horizontal gravities, including unresolved START and END; height divides
        // all others. Example: width 600, LEFT, x 400 at centerY on a root at 0 gives 200/600;
        // with a duration of 300 the delay is round(300 / 3 * 1/3) = 33.
        float fraction = f / (i4 != 3 && i4 != 5 && i4 != 8388611 && i4 != 8388613 ? viewGroup.getHeight() : viewGroup.getWidth());
        long duration = transition.g;
        // A negative duration falls back to 300.
        return Math.round((duration < 0L ? 300L : duration) * direction / 3.0F * fraction);
    }
}
