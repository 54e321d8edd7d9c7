/*
 * Declares a final class that adds no members to the class it extends.
 */
package unnamed;

public final class PlaceholderFragment extends androidx.fragment.app.q
{

}
