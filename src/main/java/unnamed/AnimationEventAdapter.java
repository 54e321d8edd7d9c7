/*
 * Gives ViewPropertyAnimatorListener empty start and cancel callbacks, so subclasses need only
 * implement the end callback.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

public abstract class AnimationEventAdapter implements ViewPropertyAnimatorListener {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
