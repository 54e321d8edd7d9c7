/*
 * Runs once, just before the view's next draw. If the behavior's field e still equals the state
 * captured at construction, it calls the behavior's w with the anchor as the dependency view, the
 * view as the child, a value read from the anchor, and false.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandableBehaviorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   public final ExpandableBehavior behavior;
   public final View view;
   public final byte expandedState;
   public final FabStateHolder anchor;

   public ExpandableBehaviorPreDrawListener(ExpandableBehavior behavior, View view, int expandedState, FabStateHolder anchor) {
      this.behavior = behavior;
      this.view = view;
      // Narrowing keeps only the low eight bits of the state for the comparison in onPreDraw.
      this.expandedState = (byte)expandedState;
      this.anchor = anchor;
   }

   @Override
   public final boolean onPreDraw() {
      // Unregistering first makes this a one-shot listener.
      this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      if (this.behavior.e == this.expandedState) {
         ExpandableBehavior behavior = this.behavior;
         View child = this.view;
         FabStateHolder dependency = this.anchor;
         // The anchor must be a FloatingActionButton here, or the casts throw ClassCastException.
         behavior.w((View)dependency, child, ((FloatingActionButton)dependency).s.a, false);
      }

      // Returning false cancels the current drawing pass.
      return false;
   }
}
