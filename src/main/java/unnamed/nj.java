/*
 * Holds a Throwable cause and a handled flag stored as a volatile int, 1 or 0. The flag's field
 * offset is looked up through UnsafeAccess.unsafe when the class loads and kept in handledOffset.
 * toString prints the simple class name with the cause in brackets.
 */
package unnamed;

public class nj {
   public static final long handledOffset;
   public final Throwable cause;
   private volatile int _handled$volatile;

   static {
      try {
         handledOffset = UnsafeAccess.unsafe.objectFieldOffset(nj.class.getDeclaredField("_handled$volatile"));
      } catch (Throwable e) {
         // If the field lookup fails, the throwable is rethrown unchanged, and class
         // initialization fails.
         throw rethrow(e);
      }
   }

   public nj(Throwable cause, boolean handled) {
      this.cause = cause;
      this._handled$volatile = handled ? 1 : 0;
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   @Override
   public final String toString() {
      return new StringBuilder(this.getClass().getSimpleName()).append('[').append(this.cause).append(']').toString();
   }
}
