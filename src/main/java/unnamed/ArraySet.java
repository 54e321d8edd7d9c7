/*
 * Keeps a set in two parallel arrays, one of hash codes and one of elements, with only the first
 * size slots in use. The add, contains and remove methods look elements up through
 * AudioHelper.indexOf, which returns a found index or the complement of an insertion point. add
 * then shifts the tail right to open that slot, and removeAt shifts it left to close one. Both
 * arrays grow and shrink together. Several mutators compare size before and after copying and
 * throw ConcurrentModificationException if it moved.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet implements Collection, Set {
	/**
	 * Count of live slots; slots at index size and beyond are not part of the set.
	 */
	public int size;
	/**
	 * hashes[i] is the hash code stored with values[i], with 0 used for a null element; hashCode
	 * sums these.
	 */
	public int[] hashes;
	public Object[] values;

	/**
	 * A capacity of zero or less keeps the shared empty arrays, so the first add allocates.
	 */
	public ArraySet(int capacity) {
		this.hashes = ArrayBinarySearch.EMPTY_INTS;
		this.values = ArrayBinarySearch.EMPTY_OBJECTS;
		if (capacity > 0) {
			this.hashes = new int[capacity];
			this.values = new Object[capacity];
		}
	}

	/**
	 * index must be below size. Removing the only remaining entry goes through clear and returns
	 * to the shared empty arrays.
	 */
	public final void removeAt(int index) {
		int oS = this.size;
		Object[] values = this.values;
		Object result = values[index];
		if (oS <= 1) {
			this.clear();
			return;
		} else {
			int size = oS - 1;
			int[] hashes = this.hashes;
			int tS = hashes.length;
			int targetSize = 8;
			
			// Shrink the backing arrays once they are less than a third full
			if (tS > 8 && oS < hashes.length / 3) {
				if (oS > 8) {
					// Shrinks to one and a half times the old count, so 12 entries give 12 + 6 =
					// 18 slots; with 8 or fewer entries the new length stays 8.
					targetSize = oS + (oS >> 1);
				}
				
				this.hashes = new int[targetSize];
				this.values = new Object[targetSize];
				if (index > 0) {
					CollectionUtils.copyInts(0, 0, index, hashes, this.hashes);
					CollectionUtils.copyObjectsFrom(0, index, 6, values, this.values);
				}

				// Entries after index move down one slot to close the gap; removing the last entry
				// needs no shift.
				if (index < size) {
					CollectionUtils.copyInts(index, index + 1, oS, hashes, this.hashes);
					CollectionUtils.copyObjects(index, index + 1, oS, values, this.values);
				}
			} else {
				if (index < size) {
					CollectionUtils.copyInts(index, index + 1, oS, hashes, hashes);
					CollectionUtils.copyObjects(index, index + 1, oS, values, values);
				}

				// Nulls the vacated last slot so the array stops holding the removed element.
				this.values[size] = null;
			}

			// size must be unchanged after the copying, or the set was modified during this call.
			if (oS != this.size) {
				throw new ConcurrentModificationException();
			} else {
				this.size = size;
			}
		}
	}

	/**
	 * Returns false and changes nothing if an equal element is already present, null included,
	 * which is looked up under hash 0.
	 */
	@Override
	public final boolean add(Object value) {
		int sS = this.size;
		int hash;
		int index;
		if (value == null) {
			hash = 0;
			index = AudioHelper.indexOf(this, (Object)null, 0);
		} else {
			hash = value.hashCode();
			index = AudioHelper.indexOf(this, value, hash);
		}

		if (index >= 0) {
			return false;
		} else {
			// A negative result encodes the insertion point as its complement
			index = ~index;
			int[] hashes = this.hashes;
			Object[] values;
			// Growth happens only when full: fewer than 4 entries grow to 4, 4 to 7 grow to 8, and
			// 8 or more grow by half, so 10 becomes 15.
			if (sS >= hashes.length) {
				int targetSize = 4;
				if (sS >= 8) {
					targetSize = sS + (sS >> 1);
				} else if (sS >= 4) {
					targetSize = 8;
				}

				values = this.values;
				this.hashes = new int[targetSize];
				this.values = new Object[targetSize];
				if (sS != this.size) {
					throw new ConcurrentModificationException();
				}

				if (this.hashes.length != 0) {
					CollectionUtils.copyInts(0, 0, hashes.length, hashes, this.hashes);
					Object[] temp = this.values;
					CollectionUtils.copyObjectsFrom(0, values.length, 6, values, temp);
				}
			}

			// Entries from index upward move up one slot to open room; appending at the end skips
			// the shift.
			if (index < sS) {
				hashes = this.hashes;
				CollectionUtils.copyInts(index + 1, index, sS, hashes, hashes);
				Object[] temp = this.values;
				CollectionUtils.copyObjects(index + 1, index, sS, temp, temp);
			}
			
			hashes = this.hashes;
			// The slot is filled and size raised only if no other change happened during the call.
			if (sS == this.size && index < hashes.length) {
				hashes[index] = hash;
				this.values[index] = value;
				this.size = sS + 1;
				return true;
			} else {
				throw new ConcurrentModificationException();
			}
		}
	}

	/**
	 * Grows once to fit the current entries plus every incoming one, then adds each element
	 * through add, so duplicates are skipped. Returns true if any element was new.
	 */
	@Override
	public final boolean addAll(Collection collection) {
		// getClass throws NullPointerException for a null collection before anything is changed;
		// the same check opens containsAll, removeAll, retainAll and toArray.
		collection.getClass();
		int sS = this.size;
		int targetSize = collection.size() + sS;
		int size = this.size;
		int[] hashes = this.hashes;
		boolean result = false;
		if (hashes.length < targetSize) {
			Object[] values = this.values;
			this.hashes = new int[targetSize];
			this.values = new Object[targetSize];
			if (size > 0) {
				CollectionUtils.copyInts(0, 0, size, hashes, this.hashes);
				CollectionUtils.copyObjectsFrom(0, this.size, 6, values, this.values);
			}
		}

		if (this.size != size) {
			throw new ConcurrentModificationException();
		} else {
			Iterator iterator = collection.iterator();

			while(iterator.hasNext()) {
				Object element = iterator.next();
				result |= this.add(element);
			} 

			return result;
		}
	}

	/**
	 * Returns to the shared empty arrays instead of nulling slots. An already empty set keeps its
	 * current arrays.
	 */
	public final void clear() {
		int size = this.size;
		if (size != 0) {
			this.hashes = ArrayBinarySearch.EMPTY_INTS;
			this.values = ArrayBinarySearch.EMPTY_OBJECTS;
			size = 0;
			this.size = 0;
		}
		
		if (size != 0) {
			throw new ConcurrentModificationException();
		}
	}

	@Override
	public final boolean contains(Object value) {
		int index;
		if (value == null) {
			index = AudioHelper.indexOf(this, null, 0);
		} else {
			index = AudioHelper.indexOf(this, value, value.hashCode());
		}

		return index >= 0;
	}

	@Override
	public final boolean containsAll(Collection collection) {
		collection.getClass();
		
		for(Object value : collection) {
			if (!this.contains(value)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Equal to any Set of the same size that contains every element here. A ClassCastException or
	 * NullPointerException from the other set's contains counts as not equal.
	 */
	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object instanceof Set) {
			Set set = (Set)object;
			if (this.size != set.size()) {
				return false;
			} else {
				try {
					int size = this.size;
					
					for(int i = 0; i < size; ++i) {
						Object element = this.values[i];
						if (!set.contains(element)) {
							return false;
						}
					}
					
					return true;
				} catch (ClassCastException classCastException) {
					return false;
				} catch (NullPointerException nullPointerException) {
					return false;
				}
			}
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		int[] hashes = this.hashes;
		int size = this.size;
		int result = 0;
		
		for(int i = 0; i < size; ++i) {
			result += hashes[i];
		}
		
		return result;
	}

	@Override
	public final boolean isEmpty() {
		return size <= 0;
	}

	@Override
	public final Iterator iterator() {
		return new MapIterator(this);
	}

	@Override
	public final boolean remove(Object value) {
		int index;
		if (value == null) {
			index = AudioHelper.indexOf(this, null, 0);
		} else {
			index = AudioHelper.indexOf(this, value, value.hashCode());
		}

		if (index >= 0) {
			this.removeAt(index);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean removeAll(Collection collection) {
		collection.getClass();
		boolean result = false;
		Iterator iterator = collection.iterator();
		
		while(iterator.hasNext()) {
			Object element = iterator.next();
			result |= this.remove(element);
		}

		return result;
	}

	/**
	 * Walks from the end downward, so the left shift in removeAt never moves an unvisited entry
	 * into an index already passed.
	 */
	@Override
	public final boolean retainAll(Collection collection) {
		collection.getClass();
		boolean result = false;

		for(int i = size - 1; 0 <= i; --i) {
			if (!collection.contains(this.values[i])) {
				this.removeAt(i);
				result = true;
			}
		}

		return result;
	}

	public final int size() {
		return this.size;
	}

	@Override
	public final Object[] toArray(Object[] array) {
		array.getClass();
		int size = this.size;
		Object[] result = array;
		if (array.length < size) {
			result = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
		} else if (array.length > size) {
			array[size] = null;
		}

		CollectionUtils.copyObjects(0, 0, this.size, this.values, result);
		return result;
	}

	@Override
	public final String toString() {
		if (this.isEmpty()) {
			return "{}";
		} else {
			StringBuilder sb = new StringBuilder(this.size * 14);
			sb.append('{');
			int size = this.size;
			
			for(int i = 0; i < size; ++i) {
				if (i > 0) {
					sb.append(", ");
				}

				Object element = this.values[i];
				// An element that is this set prints as a marker, so printing does not recurse
				// into itself.
				if (element != this) {
					sb.append(element);
				} else {
					sb.append("(this Set)");
				}
			}

			sb.append('}');
			String result = sb.toString();
			return result;
		}
	}

	@Override
	public final Object[] toArray() {
		return CollectionUtils.copyOfRange(0, this.size, this.values);
	}
}
