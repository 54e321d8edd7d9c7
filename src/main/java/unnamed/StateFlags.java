/*
 * Mutable holder for a position and three boolean flags, with no behavior.
 */
package unnamed;

public final class StateFlags {
    public int position;
    public boolean isLocked;
    public boolean isDirty;
    public boolean isLoaded;
}
