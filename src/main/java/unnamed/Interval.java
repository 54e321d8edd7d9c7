/*
 * Immutable record pairing an index with a start and an end time.
 */
package unnamed;

public final class Interval {
    public final long endTime;
    public final int index;
    public final long startTime;

    public Interval(int index, long startTime, long endTime) {
        this.startTime = startTime;
        this.index = index;
        this.endTime = endTime;
    }
}
