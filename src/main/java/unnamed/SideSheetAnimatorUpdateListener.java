/*
 * Animator update listener that moves a view's margin for a SideSheetBehavior. On each frame it
 * interpolates from startValue towards zero by the animated fraction and passes the result with
 * the layout params to the behavior's e delegate. It then requests a layout of content so the
 * changed margin is applied.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final SideSheetBehavior sheetBehavior;
   public final ViewGroup.MarginLayoutParams params;
   public final int startValue;
   public final View content;

   public SideSheetAnimatorUpdateListener(SideSheetBehavior sheetBehavior, ViewGroup.MarginLayoutParams params, int startValue, View content) {
      this.sheetBehavior = sheetBehavior;
      this.params = params;
      this.startValue = startValue;
      this.content = content;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      SideSheetBehavior behavior = this.sheetBehavior;
      int ignored = SideSheetBehavior.B;
      MetadataLoadCallback delegate = behavior.e;
      // getAnimatedFraction already includes the animator's time interpolator, so the margin
      // follows its easing rather than elapsed time.
      float fraction = animator.getAnimatedFraction();
      // Moves the margin from the start value towards zero as the animation progresses
      delegate.updateMargin(this.params, Interpolators.lerp(this.startValue, fraction, 0));
      this.content.requestLayout();
   }
}
