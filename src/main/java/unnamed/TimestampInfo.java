/*
 * Immutable pair of a time and an open flag; UNSET pairs Long.MIN_VALUE + 1 with false.
 */
package unnamed;

public final class TimestampInfo {
    public static final TimestampInfo UNSET = new TimestampInfo(-9223372036854775807L, false);
    public final boolean isOpen;
    public final long timeUs;

    public TimestampInfo(long timeUs, boolean isOpen) {
        this.timeUs = timeUs;
        this.isOpen = isOpen;
    }
}
