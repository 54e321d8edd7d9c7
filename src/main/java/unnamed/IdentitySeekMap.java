/*
 * Reports itself as always seekable and answers each seek time with one SeekPosition pairing that
 * time with 0. It returns Long.MIN_VALUE + 1 as its duration.
 */
package unnamed;

public final class IdentitySeekMap implements RenderSettings {
    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPositions getSeekPoints(long j) {
        SeekPosition point = new SeekPosition(j, 0L);
        return new SeekPositions(point, point);
    }

    @Override
    public final long getDurationUs() {
        return -9223372036854775807L;
    }
}
