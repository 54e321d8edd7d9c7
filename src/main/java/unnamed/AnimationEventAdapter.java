package unnamed;

import android.view.View;

/**
 * Supplies empty start and cancel callbacks so subclasses override only the events they need.
 */
public abstract class AnimationEventAdapter implements ViewAnimationListener {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
