/*
 * Groups items under a single timeUs and orders elements by that time through Long.compare, with
 * equal times comparing as 0.
 */
package unnamed;

import java.util.ArrayList;

public final class TimedElement implements Comparable
{
    public final ArrayList items = new ArrayList();

    /**
     * This start value is Long.MIN_VALUE + 1, so an element whose time is never set sorts before
     * any set time.
     */
    public long timeUs = -9223372036854775807L;

    @Override
    public final int compareTo(Object obj) {
        TimedElement other = (TimedElement) obj;
        return Long.compare(this.timeUs, other.timeUs);
    }
}
