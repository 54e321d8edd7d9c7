package unnamed;

import java.util.BitSet;

/** A set of selected positions. */
public final class SelectionSet {
    public final BitSet bits = new BitSet();
}
