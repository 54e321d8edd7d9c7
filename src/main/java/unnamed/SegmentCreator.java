/*
 * A shared function object of arity 2 standing for nc's createSegment; its g builds a new kf from
 * a numeric id and a previous kf.
 */
package unnamed;

import java.util.Objects;

public final class SegmentCreator extends q90 implements f90
{
    public static final SegmentCreator INSTANCE = new SegmentCreator(2, nc.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object g(Object obj, Object obj2) {
        long id = ((Number) obj).longValue();
        kf prev = (kf) obj2;
        kf first = nc.a;
        // The new segment reuses prev.g, and Objects.requireNonNull throws NullPointerException
        // when that field is null; the 0 is passed as the last argument.
        return new kf(id, prev, Objects.requireNonNull(prev.g), 0);
    }

    public SegmentCreator(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
