package unnamed;

/**
 * An item ordered by its rank (SwitchComparator kind 8).
 */
public class RankedItem {
    public int rank;
}
