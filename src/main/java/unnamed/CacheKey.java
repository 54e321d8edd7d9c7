/*
 * Wraps a SelectionSet for use as a map or set key. Equality goes through SelectionSet.equals and
 * the hash comes from its elements field. The static block builds a CacheKeyBuilder's set builder
 * and reads a key constant once, when the class first loads.
 */
package unnamed;

public final class CacheKey {
    public final SelectionSet key;

    public CacheKey(final SelectionSet key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        final CacheKey cacheKey = (CacheKey) o;
        return this.key.equals(cacheKey.key);
    }

    @Override
    public final int hashCode() {
        return this.key.elements.hashCode();
    }

    static {
        new CacheKeyBuilder().setBuilder.build();
        final String s = KeyStrings.FIELD_KEY;
    }
}
