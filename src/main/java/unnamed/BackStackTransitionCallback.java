/*
 * Implements ListMatcher by forwarding the record list and the pop-flag list to fragmentManager.Q,
 * together with the stored id and the value 1. When the id is negative and the manager's w
 * fragment exists, that fragment's child manager is first tried through P(-1, 0).
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class BackStackTransitionCallback implements ListMatcher
{
    public final androidx.fragment.app.q fragmentManager;
    public final int containerId;

    public BackStackTransitionCallback(androidx.fragment.app.q fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public final boolean matches(ArrayList records, ArrayList isRecordPop) {
        androidx.fragment.app.q fragmentManager = this.fragmentManager;
        Fragment fragment = fragmentManager.w;
        int id = this.containerId;
        // If the child manager's P(-1, 0) returns true, false is returned and Q is skipped; a null
        // w or an id of 0 or more always reaches Q.
        if (fragment != null && id < 0 && fragment.getChildFragmentManager().P(-1, 0)) {
            return false;
        }
        return fragmentManager.Q(records, isRecordPop, id, 1);
    }
}
