package unnamed;

/**
 * Takes three Object arguments and returns an Object, which callers cast.
 */
public interface TriFunction extends BaseFunction {
	Object apply(Object first, Object second, Object third);
}
