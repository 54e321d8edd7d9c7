package unnamed;

/**
 * An item ordered by its position (SwitchComparator's default kind).
 */
public class PositionedItem {
    public int position;
}
