/*
 * Declares an empty final subclass of FragmentBase that adds nothing.
 */
package unnamed;

public final class NullStub extends FragmentBase {

}
