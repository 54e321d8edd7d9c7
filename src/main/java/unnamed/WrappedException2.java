/*
 * Checked exception with an empty constructor and one taking a cause.
 */
package unnamed;

public final class WrappedException2 extends Exception {
	public WrappedException2() {
		super();
	}

	public WrappedException2(Throwable cause) {
		super(cause);
	}
}
