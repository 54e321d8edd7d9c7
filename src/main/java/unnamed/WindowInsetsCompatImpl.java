/*
 * Passes the SlotContext and WindowInsets to BaseWindowInsetsImpl unchanged and adds no behaviour.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsCompatImpl
extends BaseWindowInsetsImpl {
    public WindowInsetsCompatImpl(SlotContext slotContext, WindowInsets windowInsets) {
        super(slotContext, windowInsets);
    }
}
