package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.l4digital.fastscroll.FastScroller;

/**
 * Ends a hiding animation of the fast scroller: kind 0 hides the section bubble, any other kind the
 * scrollbar. Also called when the animation is cancelled.
 */
public final class FastScrollerAnimationListener extends AnimatorListenerAdapter {
    public final byte kind;
    public final FastScroller scroller;

    public FastScrollerAnimationListener(FastScroller scroller, byte kind) {
        this.kind = kind;
        this.scroller = scroller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 0:
                this.scroller.bubble.setVisibility(View.INVISIBLE);
                this.scroller.bubbleAnimator = null;
                return;
            default:
                this.scroller.v.setVisibility(View.INVISIBLE);
                this.scroller.w = null;
        }
    }
}
