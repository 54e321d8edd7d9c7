/*
 * Pairs a reflected Method, made accessible when constructed, with a slot number. Equality and
 * hash use only the slot and the method name, so overloads that share a name in one slot are equal
 * keys.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodKey {
   public final byte slot;
   public final Method method;

   public MethodKey(int slot, Method method) {
      this.slot = (byte)slot;
      this.method = method;
      method.setAccessible(true);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (!(other instanceof MethodKey) || this.slot != ((MethodKey)other).slot || !this.method.getName().equals(((MethodKey)other).method.getName())) {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.method.getName().hashCode() + this.slot * 31;
   }
}
