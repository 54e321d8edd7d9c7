/*
 * Keeps a host told where a view sits. After every layout change, it stores the view's horizontal
 * on-screen coordinate in host.windowX and fills host.visibleFrame with the window's visible
 * display frame.
 */
package unnamed;

import android.view.View;

public final class WindowPositionListener implements View.OnLayoutChangeListener {
  public final PositionHost host;

  public WindowPositionListener(PositionHost host) {
    this.host = host;
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    int[] location = new int[2];
    v.getLocationOnScreen(location);
    host.windowX = location[0];
    v.getWindowVisibleDisplayFrame(host.visibleFrame);
  }
}
