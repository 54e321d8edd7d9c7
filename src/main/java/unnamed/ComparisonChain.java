/*
 * Base for a chained comparison: each compare method computes one standard comparison result and
 * hands it to ActiveChain.classify, whose chain is returned for the next step. LESS and GREATER
 * hold fixed results of -1 and 1.
 */
package unnamed;

import java.util.Comparator;

public abstract class ComparisonChain {
    public static final ActiveChain EMPTY = new ActiveChain();
    public static final FixedResultChain LESS = new FixedResultChain(-1);
    public static final FixedResultChain GREATER = new FixedResultChain(1);

    public ComparisonChain compareInts(int i, int i2) {
        return ActiveChain.classify(Integer.compare(i, i2));
    }

    public ComparisonChain compareLongs(long l, long l2) {
        return ActiveChain.classify(Long.compare(l, l2));
    }

    public ComparisonChain compareWith(Object obj, Object obj2, Comparator comparator) {
        return ActiveChain.classify(comparator.compare(obj, obj2));
    }

    public ComparisonChain compareBooleans(boolean z, boolean z2) {
        return ActiveChain.classify(Boolean.compare(z, z2));
    }

    /**
     * Arguments are swapped so that true orders first: (true, false) gives Boolean.compare(false,
     * true) = -1.
     */
    public ComparisonChain compareBooleansReversed(boolean z, boolean z2) {
        return ActiveChain.classify(Boolean.compare(z2, z));
    }

    public int getResult() {
        return 0;
    }
}
