/*
 * Maps long keys to objects in two parallel arrays kept sorted by key, looked up by binary search
 * over the first size slots. Removed entries are marked by SparseArrayMarkers.DELETED instead of
 * being shifted out. While needsCompaction is set, size, keyAt, valueAt and the growth paths first
 * squeeze those markers out, moving live entries down and nulling vacated value slots. put appends
 * directly when the key is above the last one and otherwise falls back to insert. Capacity grows
 * through the same rounding the constructor uses.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseArray implements Cloneable {
    /**
     * When true, compaction runs before indexed reads and before growth; each compaction and clear
     * reset it to false.
     */
    public boolean needsCompaction;
    public long[] keys;
    public Object[] values;
    /**
     * Count of used slots, DELETED markers included until a compaction removes them.
     */
    public int size;

    public LongSparseArray() {
        // Picks the smallest (1 << i) - 12 that is at least 80 and divides it by 8: i = 7 gives
        // 116, so both arrays start with 14 slots.
        int bytes = 80;
        for(int i = 4; i < 32; ++i) {
            if(80 <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }

        bytes /= 8;
        this.keys = new long[bytes];
        this.values = new Object[bytes];
    }

    public final void put(long key, Long value) {
        int i = this.size;
        // A key not above the current last key may fall inside the sorted range or match an
        // existing key, so insert places it by binary search.
        if (i != 0 && key <= this.keys[i - 1]) {
            insert(key, value);
            return;
        }
        if (this.needsCompaction) {
            long[] keyArray = this.keys;
            int length = keyArray.length;
            // Compaction here runs only when the arrays are full, and it may free enough slots to
            // avoid growing.
            if (i >= length) {
                Object[] valueArray = this.values;
                int i2 = 0;
                for (int i3 = 0; i3 < i; i3++) {
                    Object obj = valueArray[i3];
                    if (obj != SparseArrayMarkers.DELETED) {
                        if (i3 != i2) {
                            keyArray[i2] = keyArray[i3];
                            valueArray[i2] = obj;
                            valueArray[i3] = null;
                        }
                        i2++;
                    }
                }
                this.needsCompaction = false;
                this.size = i2;
                i = i2;
            }
        }
        if (i >= this.keys.length) {
            // New capacity is the rounded size of (size + 1) * 8, divided by 8. Growing from 14
            // gives 120, which rounds to 244, so the arrays get 30 slots.
            int bytes = i + 1 << 3;
            for(int i2 = 4; i2 < 32; ++i2) {
                if(bytes <= (1 << i2) - 12) {
                    bytes = (1 << i2) - 12;
                    break;
                }
            }
            bytes /= 8;
            this.keys = Arrays.copyOf(this.keys, bytes);
            this.values = Arrays.copyOf(this.values, bytes);
        }
        this.keys[i] = key;
        this.values[i] = value;
        this.size = i + 1;
    }

    public final void clear() {
        // Only value references are dropped; keys and array capacity stay in place.
        int i = this.size;
        Object[] valueArray = this.values;
        for (int i2 = 0; i2 < i; i2++) {
            valueArray[i2] = null;
        }
        this.size = 0;
        this.needsCompaction = false;
    }

    @Override
    public final LongSparseArray clone() {
        try {
            // super.clone cannot throw here because the class implements Cloneable. The arrays are
            // cloned so the copy's slots change independently, though both copies still refer to
            // the same value objects.
            LongSparseArray copy = (LongSparseArray) super.clone();
            copy.keys = (long[]) this.keys.clone();
            copy.values = (Object[]) this.values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw sneakyThrow(e);
        }
    }

    public final Object get(long key) {
        int index = ArrayBinarySearch.binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            Object obj = this.values[index];
            if (obj != SparseArrayMarkers.DELETED) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Same lookup as get, but an absent or deleted key yields the boxed Long -1 instead of null.
     */
    public final Object getOrDefault(long key) {
        int index = ArrayBinarySearch.binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            Object obj = this.values[index];
            if (obj != SparseArrayMarkers.DELETED) {
                return obj;
            }
        }
        return -1L;
    }

    public final long keyAt(int i) {
        if (i >= 0 && i < this.size) {
            // Compaction runs before the read, so the key at i is taken from arrays with the
            // DELETED markers removed.
            if (this.needsCompaction) {
                long[] keyArray = this.keys;
                Object[] valueArray = this.values;
                int i2 = 0;
                for (int i3 = 0; i3 < this.size; i3++) {
                    Object obj = valueArray[i3];
                    if (obj != SparseArrayMarkers.DELETED) {
                        if (i3 != i2) {
                            keyArray[i2] = keyArray[i3];
                            valueArray[i2] = obj;
                            valueArray[i3] = null;
                        }
                        i2++;
                    }
                }
                this.needsCompaction = false;
                this.size = i2;
            }
            return this.keys[i];
        }
        Preconditions.throwIndexOutOfBounds(LogHelper.concat(i, "Expected index to be within 0..size()-1, but was "));
        return 0L;
    }

    public final void insert(long key, Object value) {
        Object deleted = SparseArrayMarkers.DELETED;
        int index = ArrayBinarySearch.binarySearch(this.keys, this.size, key);
        // A non-negative result is an existing key's slot; otherwise its bitwise complement is the
        // insertion point.
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        int i = ~index;
        int i2 = this.size;
        // If the insertion point holds a DELETED marker, that slot is reused in place, which keeps
        // the order without shifting anything.
        if (i < i2) {
            Object[] valueArray = this.values;
            if (valueArray[i] == deleted) {
                this.keys[i] = key;
                valueArray[i] = value;
                return;
            }
        }
        if (this.needsCompaction) {
            long[] keyArray = this.keys;
            int length = keyArray.length;
            if (i2 >= length) {
                Object[] valueArray2 = this.values;
                int i3 = 0;
                for (int i4 = 0; i4 < i2; i4++) {
                    Object obj2 = valueArray2[i4];
                    if (obj2 != deleted) {
                        if (i4 != i3) {
                            keyArray[i3] = keyArray[i4];
                            valueArray2[i3] = obj2;
                            valueArray2[i4] = null;
                        }
                        i3++;
                    }
                }
                this.needsCompaction = false;
                this.size = i3;
                // Compaction moves entries, so the insertion point is searched again over the i3
                // compacted entries.
                i = ~ArrayBinarySearch.binarySearch(this.keys, i3, key);
            }
        }
        int i5 = this.size;
        if (i5 >= this.keys.length) {
            int bytes = i5 + 1 << 3;
            for(int i6 = 4; i6 < 32; ++i6) {
                if(bytes <= (1 << i6) - 12) {
                    bytes = (1 << i6) - 12;
                    break;
                }
            }
            bytes /= 8;
            this.keys = Arrays.copyOf(this.keys, bytes);
            this.values = Arrays.copyOf(this.values, bytes);
        }
        int i7 = this.size;
        // The i8 entries from the insertion point onward move up one slot to open a gap, and
        // nothing moves when inserting at the end. For example, keys [2, 5, 9] and key 6 give i =
        // 2 and i8 = 1, so 9 moves to slot 3.
        int i8 = i7 - i;
        int i9 = i + 1;
        if (i8 != 0) {
            long[] keyArray2 = this.keys;
            keyArray2.getClass();
            System.arraycopy(keyArray2, i, keyArray2, i9, i8);
            Object[] valueArray3 = this.values;
            CollectionUtils.copyObjects(i9, i, this.size, valueArray3, valueArray3);
        }
        this.keys[i] = key;
        this.values[i] = value;
        this.size++;
    }

    public final int size() {
        // Compacts before answering, so the count excludes DELETED markers.
        if (this.needsCompaction) {
            int i = this.size;
            long[] keyArray = this.keys;
            Object[] valueArray = this.values;
            int i2 = 0;
            for (int i3 = 0; i3 < i; i3++) {
                Object obj = valueArray[i3];
                if (obj != SparseArrayMarkers.DELETED) {
                    if (i3 != i2) {
                        keyArray[i2] = keyArray[i3];
                        valueArray[i2] = obj;
                        valueArray[i3] = null;
                    }
                    i2++;
                }
            }
            this.needsCompaction = false;
            this.size = i2;
        }
        return this.size;
    }

    public final Object valueAt(int i) {
        if (i >= 0 && i < this.size) {
            if (this.needsCompaction) {
                long[] keyArray = this.keys;
                Object[] valueArray = this.values;
                int i2 = 0;
                for (int i3 = 0; i3 < this.size; i3++) {
                    Object obj = valueArray[i3];
                    if (obj != SparseArrayMarkers.DELETED) {
                        if (i3 != i2) {
                            keyArray[i2] = keyArray[i3];
                            valueArray[i2] = obj;
                            valueArray[i3] = null;
                        }
                        i2++;
                    }
                }
                this.needsCompaction = false;
                this.size = i2;
            }
            return this.values[i];
        }

        Preconditions.throwIndexOutOfBounds(LogHelper.concat(i, "Expected index to be within 0..size()-1, but was "));
        return null;
    }

    @Override
    public final String toString() {
        // size() compacts first, so the loop below walks only live entries.
        if (size() <= 0) {
            return "{}";
        }
        // Sizes the builder at 28 characters per entry.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            Object valueAt = valueAt(i);
            // An entry holding this map itself prints as (this Map), which keeps toString from
            // recursing into itself.
            if (valueAt != this) {
                sb.append(valueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
