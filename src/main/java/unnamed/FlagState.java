/*
 * Holds a mode byte and three boolean flags, with no behavior of its own.
 */
package unnamed;

public final class FlagState {
    public byte mode;
    public boolean firstFlag;
    public boolean secondFlag;
    public boolean thirdFlag;
}
