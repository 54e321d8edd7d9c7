/*
 * Insets implementation that converts the library's inset type mask with
 * InsetsTypes.toPlatformType, queries the wrapped platform WindowInsets, and wraps the result as
 * Insets2. Both queries use WindowInsets methods added in API 30, and CONSUMED_INSETS wraps the
 * platform's consumed insets.
 */
package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsCompatApi30 extends WindowInsetsCompatImpl {
    public static final SlotContext CONSUMED_INSETS = SlotContext.wrap(null, WindowInsets.CONSUMED);
    public WindowInsetsCompatApi30(final SlotContext slotContext, final WindowInsets windowInsets) {
        super(slotContext, windowInsets);
    }

    @Override
    public Insets2 getInsets(final int n) {
        return Insets2.fromPlatform(this.platformInsets.getInsets(InsetsTypes.toPlatformType(n)));
    }

    @Override
    public Insets2 getInsetsIgnoringVisibility(final int n) {
        return Insets2.fromPlatform(this.platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatformType(n)));
    }
}
