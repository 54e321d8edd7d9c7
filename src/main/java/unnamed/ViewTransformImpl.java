/*
 * Implements ViewTransformCompat by calling View methods directly for transition alpha, the
 * animation matrix, bounds and global or local matrix transforms, and hands the layer type to
 * ViewLayerCompat.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransformImpl extends ViewTransformCompat {
    @Override
    public final float getAlpha(View view) {
        // Transition alpha is kept apart from the view's ordinary alpha, so transitions do not
        // overwrite it.
        return view.getTransitionAlpha();
    }

    @Override
    public final void setAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public final void setMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    @Override
    public final void setBounds(View view, int left, int top, int right, int bottom) {
        // Sets all four bounds in one call.
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public final void setLayerType(View view, int value) {
        // ViewLayerCompat.apply takes the value before the view.
        ViewLayerCompat.apply(value, view);
    }

    @Override
    public final void transformToGlobal(View view, Matrix matrix) {
        // The passed matrix is changed in place; transformToLocal works the same way.
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformToLocal(ViewGroup viewGroup, Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }
}
