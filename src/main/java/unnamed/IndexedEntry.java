package unnamed;

/**
 * An entry ordered by its index (SwitchComparator kind 7).
 */
public class IndexedEntry {
    public int index;
}
