/*
 * A RecyclerView accessibility delegate that returns the same ub, built with this and flag 6, from
 * every call to j.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerAccessibilityDelegate extends ra1
{
    /**
     * Field initializers run after super(recyclerView), so this holds the inherited e as it stands
     * once the superclass constructor has finished.
     */
    public final qa1 defaultDelegate = e;

    public final ub itemDelegate = new ub(this, (byte) 6);
    public final RecyclerView recyclerView;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final b1 j() {
        return this.itemDelegate;
    }
}
