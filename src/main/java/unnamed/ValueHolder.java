package unnamed;

/** A mutable pair of values. */
public final class ValueHolder {
    public Object first;
    public Object second;
}
