/*
 * Presents the values of a MapStorage as a Collection that reads and removes through the map by
 * index, so every change shows in the map at once. Adding throws UnsupportedOperationException.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView implements Collection {
	public final MapStorage map;

	public MapValuesView(MapStorage map) {
		this.map = map;
	}

	@Override
	public final boolean add(Object e) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clear() {
		map.clear();
	}

	@Override
	public final boolean contains(Object o) {
		return map.indexOfValue(o) >= 0;
	}

	@Override
	public final boolean containsAll(Collection c) {
		for (Object o : c) {
			if (!contains(o)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public final Iterator iterator() {
		return new MapIterator(map, (byte) 1);
	}

	@Override
	public final boolean remove(Object o) {
		IndexedMap data = map;
		// Only the entry at the one index found is removed, even if the value occurs more than
		// once.
		int i = data.indexOfValue(o);
		if (i >= 0) {
			data.removeAt(i);
			return true;
		}
		return false;
	}

	@Override
	public final boolean removeAll(Collection c) {
		IndexedMap data = map;
		int N = data.size;
		boolean modified = false;
		// After removeAt(i) the loop steps i back and shrinks N, so the entry now in slot i is
		// tested next. For example, with values a, b, c, removing b at i=1 leads to c being tested
		// at i=1.
		for (int i = 0; i < N; i++) {
			if (c.contains(data.valueAt(i))) {
				data.removeAt(i);
				i--;
				N--;
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public final boolean retainAll(Collection c) {
		IndexedMap data = map;
		int N = data.size;
		boolean modified = false;
		for (int i = 0; i < N; i++) {
			// This is the same walk as removeAll with the test inverted.
			if (!c.contains(data.valueAt(i))) {
				data.removeAt(i);
				i--;
				N--;
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public final int size() {
		return map.size;
	}

	@Override
	public final Object[] toArray(Object[] array) {
		IndexedMap data = map;
		int N = data.size;
		// A too-short array is replaced by a new one of the same component type and length N. A
		// longer array gets null at index N; for example, length 5 with N=3 sets slot 3.
		if (array.length < N) {
			array = (Object[]) Array.newInstance(array.getClass().getComponentType(), N);
		}
		for (int i = 0; i < N; i++) {
			array[i] = data.valueAt(i);
		}
		if (array.length > N) {
			array[N] = null;
		}
		return array;
	}

	@Override
	public final Object[] toArray() {
		IndexedMap data = map;
		int N = data.size;
		Object[] result = new Object[N];
		for (int i = 0; i < N; i++) {
			result[i] = data.valueAt(i);
		}
		return result;
	}
}
