package unnamed;

/**
 * An item of a list kept in an explicit order (SwitchComparator kind 3).
 */
public class OrderedItem {
    public int order;
}
