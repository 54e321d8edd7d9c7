/*
 * When the slide animation ends, the owner's view translation is reset to zero first. updateSlide
 * is then called with 0, the stored slide distance and the visible flag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SlideOutListener extends AnimatorListenerAdapter {
   public final SlideAnimator owner;
   public final boolean visible;
   public final int slideDistance;

   public SlideOutListener(SlideAnimator owner, boolean visible, int slideDistance) {
      this.owner = owner;
      this.visible = visible;
      this.slideDistance = slideDistance;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      this.owner.view.setTranslationX(0.0F);
      this.owner.updateSlide(0.0F, this.slideDistance, this.visible);
   }
}
