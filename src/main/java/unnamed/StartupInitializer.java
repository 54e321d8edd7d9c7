/*
 * On class load, submits a TaggedAction tagged 4 to ArrayBinarySearch.submit.
 */
package unnamed;

public final class StartupInitializer {

    static {
        ArrayBinarySearch.submit(new TaggedAction((byte)4));
    }
}
