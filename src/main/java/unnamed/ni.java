/*
 * Static list helpers: first and last element, a bounds-checked lookup, joining elements into
 * text, taking the last elements, and copying an Iterable into a list. first and last throw
 * NoSuchElementException on an empty list. joinToString fills defaulted arguments from a bit mask
 * and delegates to joinTo, which writes the prefix, the separated elements and the postfix into a
 * StringBuilder. takeLast and toList return ox.e when there are no elements, ThemeUtils.listOf for
 * one element, and otherwise a new ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

public abstract class ni extends CollectionsBase {
   public static Object first(List list) {
      list.getClass();
      if (list.isEmpty()) {
         throw new NoSuchElementException("List is empty.");
      } else {
         return list.get(0);
      }
   }

   /**
    * Returns null for any index outside 0 until getSize, and also when the stored element is null,
    * so callers cannot tell those cases apart.
    */
   public static Object getOrNull(IndexedList list, int index) {
      return index >= 0 && index < list.getSize() ? list.get(index) : null;
   }

   public static final void joinTo(Iterable iterable, StringBuilder builder, CharSequence separator, CharSequence prefix, CharSequence postfix, CharSequence truncated, final Converter transform) {
      try {
         iterable.getClass();
         ((Appendable)builder).append(prefix);
         // Counts elements so the separator is written before every element except the first.
         int count = 0;

         for(Iterator iterator = iterable.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            ++count;
            if (count > 1) {
               ((Appendable)builder).append(separator);
            }

            if (transform != null) {
               ((Appendable)builder).append((CharSequence)transform.invoke(element));
            } else {
               // A null element counts as text, and StringBuilder appends it as null.
               boolean isText;
               if (element != null) {
                  isText = element instanceof CharSequence;
               } else {
                  isText = true;
               }

               if (isText) {
                  ((Appendable)builder).append((CharSequence)element);
               } else if (element instanceof Character) {
                  ((Appendable)builder).append(((Character)element).charValue());
               } else {
                  ((Appendable)builder).append((CharSequence)element.toString());
               }
            }
         }

         ((Appendable)builder).append(postfix);
      } catch (Throwable e) {
         // The Appendable calls declare IOException; any throwable is rethrown unchanged rather
         // than wrapped.
         throw rethrow(e);
      }
   }

   // Each set bit in defaults replaces the matching argument with its default value
   public static String joinToString(Iterable iterable, String separator, String prefix, String postfix, Converter transform, int defaults) {
      // Bit 1 sets the separator, bit 2 the prefix, bit 4 the postfix and bit 32 the transform.
      // For example, defaults 7 with list [1, 2] gives 1, 2 with an empty prefix and postfix.
      if ((defaults & 1) != 0) {
         separator = ", ";
      }

      String actualPrefix;
      if ((defaults & 2) != 0) {
         actualPrefix = "";
      } else {
         actualPrefix = prefix;
      }

      if ((defaults & 4) != 0) {
         postfix = "";
      }

      Converter actualTransform;
      if ((defaults & 32) != 0) {
         actualTransform = null;
      } else {
         actualTransform = transform;
      }

      iterable.getClass();
      // The null check on separator runs after the defaults are applied, so a null separator is
      // accepted when bit 1 is set.
      separator.getClass();
      StringBuilder builder = new StringBuilder();
      joinTo(iterable, builder, separator, actualPrefix, postfix, "...", actualTransform);
      String result = builder.toString();
      return result;
   }

   public static Object last(List list) {
      list.getClass();
      if (list.isEmpty()) {
         throw new NoSuchElementException("List is empty.");
      } else {
         return list.get(list.size() - 1);
      }
   }

   /**
    * Count 0 gives ox.e, and a count at least the size gives a full copy through toList. Count 1
    * gives a one-element list. Otherwise the last count elements are copied, by index for
    * RandomAccess lists and by a list iterator for others. For example, [a, b, c, d] with count 2
    * starts at index 2 and returns [c, d].
    */
   public static List takeLast(List list, int count) {
      if (count >= 0) {
         if (count == 0) {
            return ox.e;
         } else {
            int size = list.size();
            if (count >= size) {
               return toList(list);
            } else if (count == 1) {
               return ThemeUtils.listOf(last(list));
            } else {
               ArrayList result = new ArrayList(count);
               if (list instanceof RandomAccess) {
                  int index = size - count;

                  while(true) {
                     if (index >= size) {
                        return result;
                     }

                     result.add(list.get(index));
                     ++index;
                  }
               } else {
                  Iterator iterator = list.listIterator(size - count);

                  while(true) {
                     if (!iterator.hasNext()) {
                        return result;
                     }

                     result.add(iterator.next());
                  }
               }
            }
         }
      } else {
         // Negative counts are reported through Preconditions.fail with a message built from the
         // count.
         Preconditions.fail(LogHelper.concat(count, "Requested element count ", " is less than zero."));
         return null;
      }
   }

   /**
    * A collection is sized first: zero elements give ox.e, one gives listOf its only element, and
    * more give an ArrayList copy. For the single element, lists use get(0) and other collections
    * use their iterator. Other iterables are drained into an ArrayList and then sized the same
    * way.
    */
   public static List toList(Iterable iterable) {
      iterable.getClass();
      boolean isCollection = iterable instanceof Collection;
      List empty;
      if (isCollection) {
         Collection collection = (Collection)iterable;
         int size = collection.size();
         if (size != 0) {
            if (size != 1) {
               return new ArrayList(collection);
            } else {
               Object single;
               if (iterable instanceof List) {
                  single = ((List)iterable).get(0);
               } else {
                  single = collection.iterator().next();
               }

               return ThemeUtils.listOf(single);
            }
         }
      } else {
         ArrayList list;
         if (isCollection) {
            Collection collection = (Collection)iterable;
            list = new ArrayList(collection);
         } else {
            list = new ArrayList();
            Iterator iterator = iterable.iterator();

            while(iterator.hasNext()) {
               list.add(iterator.next());
            }
         }

         int size = list.size();
         if (size != 0) {
            if (size != 1) {
               return list;
            }

            return ThemeUtils.listOf(list.get(0));
         }
      }

      empty = ox.e;
      return empty;
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
