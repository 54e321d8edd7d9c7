/*
 * Abstract base for style entries that carry start and end indices, a tag, a kind byte and an
 * extras map. Subclasses supply inflate and copy, and copyFrom lets a copy start from another
 * entry's fields.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ViewStyle {
   public int startIndex = -1;
   public int endIndex = -1;
   public String tag = null;
   public byte kind;
   public HashMap extras;

   public static float toFloat(Number number) {
      // Float values are unboxed directly; any other Number is parsed from its string form, so a
      // non-numeric toString throws NumberFormatException.
      return number instanceof Float ? (Float)number : Float.parseFloat(number.toString());
   }

   public final ViewStyle copyFrom(ViewStyle other) {
      this.startIndex = other.startIndex;
      this.endIndex = other.endIndex;
      this.tag = other.tag;
      this.kind = other.kind;
      // The extras map is shared with the other entry, not copied.
      this.extras = other.extras;
      return this;
   }

   public abstract void inflate(Context context, AttributeSet attrs);

   public abstract ViewStyle copy();

   public void applyValues(HashMap values) {
   }

   public void applyMap(HashMap values) {
      throw null;
   }

   public void collectIds(HashSet ids) {
   }
}
