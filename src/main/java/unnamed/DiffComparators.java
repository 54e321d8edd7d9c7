package unnamed;

import java.util.Comparator;

/** Orders of the diff's parts. */
public final class DiffComparators {
    /** Diagonals in list order, by their old position. */
    public static final Comparator DIAGONAL = new Comparator() {
        @Override
        public int compare(Object a, Object b) {
            return ((ListDiffDiagonal) a).x - ((ListDiffDiagonal) b).x;
        }
    };
}
