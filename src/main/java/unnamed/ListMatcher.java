package unnamed;

import java.util.ArrayList;

public interface ListMatcher {
	/**
	 * Returns whether source matches target. Each implementation sets the rule.
	 */
	boolean matches(ArrayList source, ArrayList target);
}
