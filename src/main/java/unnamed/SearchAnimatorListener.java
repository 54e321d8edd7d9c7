/*
 * Animator listener with three behaviors chosen through mode by the constructor. Mode 0 shows a
 * view at start when its flag is set and hides it at end when the flag is not set. Mode 2 sets a
 * search transition's progress at start and restores its views at end, and mode 1 drives a
 * ViewAnimState. For modes 0 and 2, cancelled is a fixed direction flag given to the constructor;
 * mode 1 sets it on cancel and clears it at the next end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.search.SearchBar;

public final class SearchAnimatorListener extends AnimatorListenerAdapter
{
    public final byte mode;
    public boolean cancelled;
    public final Object target;

    // ViewAnimState (mode 1)
    public SearchAnimatorListener(ViewAnimState target) {
        this.mode = 1;
        this.target = target;
        this.cancelled = false;
    }

    // View, boolean (mode 0)
    public SearchAnimatorListener(View viewToHide, boolean cancelled) {
        this.mode = 0;
        this.cancelled = cancelled;
        this.target = viewToHide;
    }

    // SearchTransitionState, boolean (mode 2)
    public SearchAnimatorListener(SearchTransitionState additionalListeners, boolean cancelled) {
        this.mode = 2;
        this.target = additionalListeners;
        this.cancelled = cancelled;
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        switch (mode)
        {
            case 0:
                if (cancelled)
                    ((View) target).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((SearchTransitionState) target).setProgress(
                    (cancelled) ? 0f : 1f);
                break;
            default:
                super.onAnimationStart(animator);
        }
    }


    @Override
    public final void onAnimationCancel(Animator animator)
    {
        switch (mode)
        {
            case 0:
                super.onAnimationCancel(animator);
                break;
            case 1:
                this.cancelled = true;
                break;
            case 2:
                super.onAnimationCancel(animator);
                break;
            default:
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        switch (mode)
        {
            case 0:
                if (!cancelled)
                    ((View) target).setVisibility(View.INVISIBLE);
                break;

            case 1:
                ViewAnimState viewHelper = (ViewAnimState) target;
                if (cancelled)
                {
                    // Clears the flag so that the next run that ends normally is handled again.
                    cancelled = false;
                    break;
                }

                // The animator must produce floats. An end value of 0 settles into state 0 and
                // applies visibility 0; any other value settles into state 2 and redraws.
                if (((float)viewHelper.animator.getAnimatedValue()) == 0f)
                {
                    viewHelper.animState = 0;
                    viewHelper.applyVisibility(0);
                    break;
                }

                viewHelper.animState = 2;
                viewHelper.view.invalidate();
                break;

            case 2:
                SearchTransitionState state = (SearchTransitionState) target;
                View contentView = state.contentView;
                boolean cancelled = this.cancelled;
                // Progress is set to the opposite of the start value: 1 when the flag is set, 0
                // otherwise.
                state.setProgress(cancelled ? 1f : 0f);
                // Reset what the animation may have changed on the views.
                contentView.setAlpha(1f);
                SearchBar searchBar = state.searchBar;
                if (searchBar != null)
                    searchBar.getTextView().setAlpha(1f);

                contentView.setClipBounds(null);
                ClippableRoundedCornerLayout layout = state.layout;
                layout.e = null;
                layout.f = new float[8];
                layout.invalidate();

                // The tracker's current reference is cleared only when the flag is false.
                if (!cancelled)
                {
                    state.tracker.current = null;
                }
                break;

            default:

        }
    }

}
