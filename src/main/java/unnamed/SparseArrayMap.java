/*
 * Maps int keys to objects in two parallel arrays kept sorted by key, with size counting the used
 * slots. put appends directly when the key exceeds the last stored key and otherwise defers to
 * insert. insert binary-searches the key and either overwrites the entry, reuses a slot marked
 * BaseContainer.DELETED, or shifts later entries to open a gap. Both paths grow the arrays to the
 * same size buckets.
 */
package unnamed;

import java.util.Arrays;

public final class SparseArrayMap implements Cloneable {
   public int[] keys;
   public Object[] values;
   public int size;

   /**
    * Throws any Throwable without declaring it, by casting to an inferred unchecked type.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public SparseArrayMap() {
      // Picks the smallest bucket 2^shift - 12 that is at least 40, then divides by 4. 4 and 20
      // are too small and 52 fits, so a new map starts with 13 slots.
      int shift = 4;

      int capacity;
      while(true) {
         if (shift >= 32) {
            capacity = 40;
            break;
         }

         int bucket = (1 << shift) - 12;
         if (40 <= bucket) {
            capacity = bucket;
            break;
         }

         ++shift;
      }

      capacity /= 4;
      this.keys = new int[capacity];
      this.values = new Object[capacity];
   }

   // Appends when the key is above every stored key, otherwise inserts in order
   public final void put(int key, Object value) {
      int size = this.size;
      // Keys not above the last stored key, including one already present, go through insert so
      // order holds and duplicates are replaced.
      if (size != 0 && key <= this.keys[size - 1]) {
         this.insert(key, value);
      } else {
         if (size >= this.keys.length) {
            // Grow to the next size bucket
            int capacity = size + 1 << 2;
            for (int shift = 4; shift < 32; ++shift) {
               int bucket = (1 << shift) - 12;
               if (capacity <= bucket) {
                  capacity = bucket;
                  break;
               }
            }

            // capacity is (size + 1) * 4, because + binds tighter than <<, rounded up to a bucket.
            // For example, size 13 gives 56, which rounds up to 116, so the arrays grow to 29
            // slots.
            int newLength = capacity / 4;
            this.keys = Arrays.copyOf(this.keys, newLength);
            this.values = Arrays.copyOf(this.values, newLength);
         }

         this.keys[size] = key;
         this.values[size] = value;
         this.size = size + 1;
      }

   }

   @Override
   public final SparseArrayMap clone() {
      try {
         Object copy = super.clone();
         copy.getClass();
         SparseArrayMap result = (SparseArrayMap)copy;
         SparseArrayMap target = result;
         int[] keys = this.keys;
         // Both arrays are cloned, so puts on either map leave the other unchanged; the stored
         // values themselves are shared.
         target.keys = (int[])keys.clone();
         Object[] values = this.values;
         target.values = (Object[])values.clone();
         return result;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public final void insert(int key, Object value) {
      int[] keys = this.keys;
      // A negative result is the bitwise complement of the insertion point.
      int index = ArrayBinarySearch.binarySearch(this.size, key, keys);
      if (index >= 0) {
         this.values[index] = value;
      } else {
         index = ~index;
         int size = this.size;
         // Reuse a deleted slot at the insertion point
         if (index < size && this.values[index] == BaseContainer.DELETED) {
            this.keys[index] = key;
            this.values[index] = value;
         } else {
            if (size >= this.keys.length) {
               // Grow to the next size bucket
               int capacity = size + 1 << 2;
               for (int shift = 4; shift < 32; ++shift) {
                  int bucket = (1 << shift) - 12;
                  if (capacity <= bucket) {
                     capacity = bucket;
                     break;
                  }
               }

               int newLength = capacity / 4;
               this.keys = Arrays.copyOf(this.keys, newLength);
               this.values = Arrays.copyOf(this.values, newLength);
            }

            int count = this.size;
            // A gap is opened only when the insertion point lies before the last entry.
            if (count - index != 0) {
               int[] keyArray = this.keys;
               int next = index + 1;
               CollectionUtils.copyInts(next, index, count, keyArray, keyArray);
               Object[] valueArray = this.values;
               CollectionUtils.copyObjects(next, index, this.size, valueArray, valueArray);
            }

            this.keys[index] = key;
            this.values[index] = value;
            ++this.size;
         }
      }

   }

   @Override
   public final String toString() {
      if (this.size <= 0) {
         return "{}";
      } else {
         // A value that is this map itself prints as (this Map), which avoids endless recursion
         // through toString.
         StringBuilder builder = new StringBuilder(this.size * 28);
         builder.append('{');

         for(int i = 0; i < this.size; ++i) {
            if (i > 0) {
               builder.append(", ");
            }

            builder.append(this.keys[i]);
            builder.append('=');
            Object value = this.values[i];
            if (value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
