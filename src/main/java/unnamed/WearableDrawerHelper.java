/*
 * Holds state for a WearableDrawerLayout: the drawer view, a state value and an opened flag. It
 * also holds a Handler and a DispatchRunnable tagged 15 that is built with this helper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.wearable.view.drawer.WearableDrawerLayout;
import android.view.View;

public final class WearableDrawerHelper {
    public final WearableDrawerLayout drawerLayout;
    public View drawerView;

    public final DispatchRunnable closeRunnable;
    public int drawerState;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread
     * built the helper.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isOpened = false;

    public WearableDrawerHelper(WearableDrawerLayout drawerLayout) {
        this.closeRunnable = new DispatchRunnable(this, (byte) 15);
        this.drawerLayout = drawerLayout;
    }
}
