/*
 * ViewPager2 page callback that does nothing on scroll or selection events.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

public final class PageChangeListener extends OnPageChangeCallback {
    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
    }
}
