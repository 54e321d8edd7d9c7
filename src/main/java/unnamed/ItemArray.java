package unnamed;

public final class ItemArray {
	public final MatrixBuffer[] items;

	/**
	 * The varargs array is kept as passed, so a caller's own array is shared, not copied.
	 */
	public ItemArray(MatrixBuffer... items) {
		this.items = items;
	}
}
