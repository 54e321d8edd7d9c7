/*
 * Window-insets wrapper for API 30 and above that answers type-mask queries straight from the
 * platform `WindowInsets`. It maps masks through `InsetsTypeMapper.toPlatformType` and converts
 * results with `Insets2.of`.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class GestureInsetsApi30 extends GestureInsets {
    /**
     * A shared instance wrapping the platform's consumed insets with a null base.
     */
    public static final SlotContext CONSUMED = SlotContext.wrap(null, WindowInsets.CONSUMED);

    public GestureInsetsApi30(SlotContext base, WindowInsets insets) {
        super(base, insets);
    }

    @Override
    public final void attachRootView(View rootView) {
    }

    @Override
    public Insets2 getInsets(int typeMask) {
        android.graphics.Insets platform = platformInsets.getInsets(InsetsTypeMapper.toPlatformType(typeMask));
        return Insets2.of(platform);
    }

    @Override
    public Insets2 getInsetsIgnoringVisibility(int typeMask) {
        android.graphics.Insets platform = platformInsets.getInsetsIgnoringVisibility(InsetsTypeMapper.toPlatformType(typeMask));
        return Insets2.of(platform);
    }

}
