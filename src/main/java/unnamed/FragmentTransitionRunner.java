/*
 * Runnable that carries out one step on a fragment: action 0 starts its postponed enter
 * transition, and any other value calls callStartTransitionListener(false).
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentTransitionRunner implements Runnable {

    public final  byte action;
   public final  Fragment fragment;
   public FragmentTransitionRunner( Fragment fragment, byte action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public void run() {
    switch (this.action) {
        case 0:
            Fragment frag = this.fragment;
            frag.startPostponedEnterTransition();
            break;
        default:
            Fragment newFrag = this.fragment;
            newFrag.callStartTransitionListener(false);
        }
    }
}
