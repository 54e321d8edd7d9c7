/*
 * Show motion for an extended floating action button. It supplies the show motion spec and makes
 * the button visible when an animation starts. applyNow sets full alpha and scale at once, without
 * animating. The wrapper's value holds the running animator, so a new start can cancel the
 * previous one.
 */
package unnamed;

import android.animation.Animator;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ExtendedFabShowBehavior extends BaseMotionStrategy {
    public final ExtendedFloatingActionButton fab;

    public ExtendedFabShowBehavior(ExtendedFloatingActionButton button, PlayerWrapper wrapper) {
        super(button, wrapper);
        this.fab = button;
    }

    @Override
    public final int getMotionSpecResource() {
        return Animators.mtrl_extended_fab_show_motion_spec;
    }

    @Override
    public final void onAnimationEnd() {
        // The stored animator is cleared on end so that the next start has nothing left to cancel.
        // L is reset to 0, while a start sets it to 2.
        this.wrapper.value = null;
        this.fab.L = 0;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Any animator still stored is cancelled before the new one replaces it, so the old and
        // new animations do not both run.
        Animator animator2 = (Animator) this.wrapper.value;
        if (animator2 != null) {
            animator2.cancel();
        }
        this.wrapper.value = animator;
        ExtendedFloatingActionButton extendedFloatingActionButton = this.fab;
        extendedFloatingActionButton.setVisibility(0);
        extendedFloatingActionButton.L = 2;
    }

    @Override
    public final void applyNow() {
        ExtendedFloatingActionButton extendedFloatingActionButton = this.fab;
        extendedFloatingActionButton.setVisibility(0);
        extendedFloatingActionButton.setAlpha(1.0f);
        extendedFloatingActionButton.setScaleY(1.0f);
        extendedFloatingActionButton.setScaleX(1.0f);
    }

    // True when the button is already shown or on its way to being shown
    @Override
    public final boolean shouldCancel() {
        int i = ExtendedFloatingActionButton.e0;
        ExtendedFloatingActionButton extendedFloatingActionButton = this.fab;
        // When visible, this is true unless L is 1; when not visible, it is true only if L is 2.
        if (extendedFloatingActionButton.getVisibility() != 0 ? extendedFloatingActionButton.L == 2 : extendedFloatingActionButton.L != 1) {
            return true;
        }
        return false;
    }
}
