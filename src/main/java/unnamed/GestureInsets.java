/*
 * Window insets wrapper that reads the system gesture, mandatory gesture and tappable element
 * insets from the platform WindowInsets on first request and caches each converted Insets2 in its
 * own field, where null means not yet read. Insetting builds a new SlotContext from the platform
 * result, and stable insets passed in are ignored.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsets extends WindowInsetsBase {
    public Insets2 mandatorySystemGestureInsets;
    public Insets2 systemGestureInsets;
    public Insets2 tappableElementInsets;

    public GestureInsets(SlotContext slotContext, WindowInsets windowInsets) {
        super(slotContext, windowInsets);
        this.systemGestureInsets = null;
        this.mandatorySystemGestureInsets = null;
        this.tappableElementInsets = null;
    }

    @Override // unnamed.WindowInsetsBase
    public Insets2 getMandatorySystemGestureInsets() {
        Insets2 insets2 = this.mandatorySystemGestureInsets;
        // Later calls return the cached object rather than converting again; the other two getters
        // follow the same pattern.
        if (insets2 == null) {
            Insets2 converted = Insets2.fromPlatform(this.platformInsets.getMandatorySystemGestureInsets());
            this.mandatorySystemGestureInsets = converted;
            return converted;
        }
        return insets2;
    }

    @Override // unnamed.WindowInsetsBase
    public Insets2 getSystemGestureInsets() {
        Insets2 insets2 = this.systemGestureInsets;
        if (insets2 == null) {
            Insets2 converted = Insets2.fromPlatform(this.platformInsets.getSystemGestureInsets());
            this.systemGestureInsets = converted;
            return converted;
        }
        return insets2;
    }

    @Override // unnamed.WindowInsetsBase
    public Insets2 getTappableElementInsets() {
        Insets2 insets2 = this.tappableElementInsets;
        if (insets2 == null) {
            Insets2 converted = Insets2.fromPlatform(this.platformInsets.getTappableElementInsets());
            this.tappableElementInsets = converted;
            return converted;
        }
        return insets2;
    }

    @Override // unnamed.WindowInsetsBase
    public SlotContext insetBy(int left, int top, int right, int bottom) {
        // The new SlotContext gets a null first argument, and this object's insets stay as they
        // were.
        return SlotContext.fromPlatform(null, this.platformInsets.inset(left, top, right, bottom));
    }

    @Override // unnamed.WindowInsetsBase
    public void setStableInsets(Insets2 insets2) {
    }
}
