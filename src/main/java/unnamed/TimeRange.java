/*
 * Immutable span built from a start, a length and a copied item list, with its end precomputed.
 */
package unnamed;

import java.util.List;

import com.google.common.collect.ImmutableList;

public final class TimeRange {
    public final long start;
    public final long end;
    public final long duration;
    public final ImmutableList items;

    public TimeRange(long adGroupTimeUs, long contentResumeOffsetUs, List list) {
        long endUs;
        // Guava's copyOf rejects null elements, and later changes to the caller's list do not
        // reach this copy.
        this.items = ImmutableList.copyOf(list);
        this.start = adGroupTimeUs;
        this.duration = contentResumeOffsetUs;
        // If either input equals the Long.MIN_VALUE + 1 constant, end takes that value too;
        // otherwise, for example, 1000 and 500 give 1500.
        if (adGroupTimeUs == -9223372036854775807L || contentResumeOffsetUs == -9223372036854775807L) {
            endUs = -9223372036854775807L;
        } else {
            endUs = adGroupTimeUs + contentResumeOffsetUs;
        }
        this.end = endUs;
    }
}
