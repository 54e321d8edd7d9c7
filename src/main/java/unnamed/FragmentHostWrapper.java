/*
 * Keeps the object passed to its constructor in a final field and declares no other members.
 */
package unnamed;

public final class FragmentHostWrapper implements FragmentCallbacks2 {
	public final androidx.fragment.app.q fragmentActivity;

	public FragmentHostWrapper(androidx.fragment.app.q fragmentActivity) {
		this.fragmentActivity = fragmentActivity;
	}
}
