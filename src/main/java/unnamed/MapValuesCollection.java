/*
 * A Collection view over the values of one of three map kinds, chosen by the type byte: 0 for
 * CollectionMultimap, 1 for CompactMap, and 2, which the AbstractMap constructor sets, for an
 * AbstractMap. Each overridden method switches on type. It either calls the source directly or
 * falls back to the AbstractCollection default, which works through iterator(). Writes go through
 * to the source, and the view keeps no state beyond type and source.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** A values view whose backing collection is chosen by {@code type}. */
public final class MapValuesCollection extends AbstractCollection {
    /**
     * Decides how source is cast; clear, iterator and size treat any value other than 0 and 1 as
     * an AbstractMap.
     */
    public final byte type;
    public final Object source;

    /**
     * The caller must pair type with a matching source, since every method casts source by type
     * without checking it.
     */
    public MapValuesCollection(Serializable serializable, byte b) {
        this.type = b;
        this.source = serializable;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        switch (this.type) {
            case 0:
                ((CollectionMultimap) this.source).clear();
                return;
            case 1:
                ((CompactMap) this.source).clear();
                return;
            default:
                ((AbstractMap) this.source).clear();
                return;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        switch (this.type) {
            case 0:
                // A multimap's values are the union of its per-key collections, so the value is
                // present if any one of them contains it.
                for (Collection collection : (Collection<Collection>) ((CollectionMultimap) this.source).backingMap().values()) {
                    if (collection.contains(obj)) {
                        return true;
                    }
                }
                return false;
            case 1:
            default:
                // CompactMap and any unexpected type fall back to a linear scan through
                // iterator().
                return super.contains(obj);
            case 2:
                return ((AbstractMap) this.source).containsValue(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        switch (this.type) {
            case 2:
                return ((AbstractMap) this.source).isEmpty();
            default:
                // Types other than 2 use the superclass, which tests size() == 0, so emptiness
                // comes from the size switch.
                return super.isEmpty();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        switch (this.type) {
            case 0:
                CollectionMultimap multimap = (CollectionMultimap) this.source;
                return new MultimapValueIterator(multimap);
            case 1:
                CompactMap compactMap = (CompactMap) this.source;
                Map delegate = compactMap.delegateOrNull();
                // When the CompactMap has a delegate map, that map's values iterator is used
                // directly; otherwise a CompactMapIterator in mode 2 walks the compact storage.
                return delegate != null ? delegate.values().iterator() : new CompactMapIterator(compactMap, (byte) 2);
            default:
                Iterator it = ((AbstractMap) this.source).entrySet().iterator();
                return new EntryValueIterator(it);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        switch (this.type) {
            case 2:
                Map map = (AbstractMap) this.source;
                try {
                    // The superclass removes through the iterator; if that is unsupported, the
                    // fallback removes the key of the first entry whose value equals obj, so a
                    // call removes one mapping even when several share the value.
                    return super.remove(obj);
                } catch (UnsupportedOperationException e) {
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (ObjectUtils.equal(obj, entry.getValue())) {
                            map.remove(entry.getKey());
                            return true;
                        }
                    }
                    return false;
                }
            default:
                return super.remove(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        switch (this.type) {
            case 2:
                Map map = (AbstractMap) this.source;
                try {
                    // getClass() throws NullPointerException for a null collection before any
                    // removal starts.
                    collection.getClass();
                    return super.removeAll(collection);
                } catch (UnsupportedOperationException e) {
                    // Keys are gathered first and removed afterwards through keySet, so the entry
                    // set is not changed while it is being iterated.
                    HashSet hashSet = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return map.keySet().removeAll(hashSet);
                }
            default:
                return super.removeAll(collection);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        switch (this.type) {
            case 2:
                Map map = (AbstractMap) this.source;
                try {
                    collection.getClass();
                    return super.retainAll(collection);
                } catch (UnsupportedOperationException e) {
                    HashSet hashSet = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    // Keeping only the keys whose values are in the collection drops every other
                    // mapping; the result reports whether the key set changed.
                    return map.keySet().retainAll(hashSet);
                }
            default:
                return super.retainAll(collection);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        switch (this.type) {
            case 0:
                // Uses the multimap's running totalSize instead of summing the size of each key's
                // collection.
                return ((CollectionMultimap) this.source).totalSize;
            case 1:
                return ((CompactMap) this.source).size();
            default:
                return ((AbstractMap) this.source).size();
        }
    }

    public MapValuesCollection(AbstractMap abstractMap) {
        this.type = (byte) 2;
        this.source = abstractMap;
    }
}
