/*
 * Gives the off-screen X position for a sliding view: its current translation shifted by one full
 * width of the scene root. Left and right are fixed, while start and end flip with the root's
 * layout direction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class SlideDistance extends FileUtils {
   public final byte direction;

   public SlideDistance(byte direction) {
      this.direction = direction;
   }

   // 0: left, 1: start, 2: right, otherwise: end
   @Override
   public final float getOffset(ViewGroup sceneRoot, View view) {
      switch(this.direction) {
      case 0:
         // With translation 0 and a root 1080 pixels wide, this returns -1080, one full width to
         // the left.
         return view.getTranslationX() - (float)sceneRoot.getWidth();
      case 1:
         // Layout direction 1 is right-to-left, where start lies on the right.
         if (sceneRoot.getLayoutDirection() == 1) {
            return view.getTranslationX() + (float)sceneRoot.getWidth();
         } else {
            return view.getTranslationX() - (float)sceneRoot.getWidth();
         }
      case 2:
         return view.getTranslationX() + (float)sceneRoot.getWidth();
      default:
         if (sceneRoot.getLayoutDirection() == 1) {
            return view.getTranslationX() - (float)sceneRoot.getWidth();
         } else {
            return view.getTranslationX() + (float)sceneRoot.getWidth();
         }
      }
   }
}
