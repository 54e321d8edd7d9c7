/*
 * Stand-in for android.support.wearable.watchface.decomposition.ComplicationComponent of the Wear
 * support library, which no registry serves. Only the member the project's classes use.
 */
package android.support.wearable.watchface.decomposition;

public class ComplicationComponent {
    private final int zOrder;

    public ComplicationComponent(int zOrder) {
        this.zOrder = zOrder;
    }

    /** Drawing order: higher values are drawn later. */
    public int a() {
        return zOrder;
    }
}
