/*
 * Drives many unrelated property animations through one AnimatorUpdateListener. The constructor
 * pairs a target object with a type code. On each frame the listener switches on that code, casts
 * the target to the class the code expects, and pushes the animator's current fraction or value
 * into it. The caller must pair each code with a matching target, or the cast throws
 * ClassCastException on the first frame. Every case except 0, 1 and 3 also needs the animator to
 * produce Float values, or float[] for case 5.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final byte type;
  public final Object target;

  public AnimationUpdateListener(Object target, byte type) {
    this.type = type;
    this.target = target;
  }

  public void onAnimationUpdate(ValueAnimator animation) {
    Object target = this.target;
    switch (this.type) {
      case 0:
        SheetHost host = (SheetHost) target;
        // Takes the fraction from the host's own progressAnimator, not from the animator passed
        // in, and runs it through the host's interpolator before storing it.
        host.state.fraction = host.interpolator.getInterpolation(host.progressAnimator.getAnimatedFraction());
        break;
      case 1:
        ((DrawerLayout) target).setScrimColor(
            ColorMath.blend(0x99000000, Interpolators.evaluateArgb(153, animation.getAnimatedFraction(), 0)));
        break;
      case 2:
        AlphaHost alphaHost = (FadingAlphaHost) target;
        float alpha = (Float) animation.getAnimatedValue();
        alphaHost.view.setAlpha(alpha);
        break;
      case 3:
        ((View) target).setTranslationX(-30.0F * (1.0F - animation.getAnimatedFraction()));
        break;
      case 4:
        ScrimHost scrimHost = (ScrimHost) target;
        float alpha2 = (Float) animation.getAnimatedValue();
        // Truncates the 0 to 1 float to a 0 to 255 int, so 0.5 becomes 127. The unscaled float is
        // kept in scrimHost.alpha.
        int currentAlpha = (int) (255.0F * alpha2);
        scrimHost.scrim.setAlpha(currentAlpha);
        scrimHost.alpha = alpha2;
        break;
      case 5:
        ClippableRoundedCornerLayout layout = (ClippableRoundedCornerLayout) target;
        float[] cornerRadii = (float[]) animation.getAnimatedValue();
        // The layout keeps its current bounds and only the radii change on each frame.
        layout.a(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom(), cornerRadii);
        break;
      case 6:
        ((ImageButton) target).setAlpha((Float) animation.getAnimatedValue());
        break;
      case 7:
        ((DrawerArrowDrawable) target).setProgress((Float) animation.getAnimatedValue());
        break;
      case 8:
        ArrowHost arrowHost = (ArrowHost) target;
        arrowHost.setProgress((Float) animation.getAnimatedValue());
        break;
      // Every other code lands here, including negative bytes. The background and title alphas
      // move in opposite directions, so a value of 0.25 gives 0.25 and 0.75.
      default:
        SearchTransitionState transitionState = (SearchTransitionState) target;
        float value = (Float) animation.getAnimatedValue();
        transitionState.background.setAlpha(value);
        transitionState.titleView.getTextView().setAlpha(1.0F - value);
    }
  }
}
