/*
 * Int preference holding a fixed default and the last value read from `SharedPreferences`.
 */
package unnamed;

import android.content.SharedPreferences;

public final class IntPreference extends PreferenceBase {
   public Integer value = null;
   public final Integer defaultValue;

   public IntPreference(int defaultValue) {
      this.defaultValue = defaultValue;
      this.valueType = 1;
   }

   @Override
   public final void clear() {
      // null stands for not loaded, until load runs again.
      this.value = null;
   }

   @Override
   public final void load(SharedPreferences preferences, String key) {
      // A missing key yields `defaultValue`, which is unboxed here and is never null because the
      // constructor takes an int.
      this.value = preferences.getInt(key, this.defaultValue);
   }
}
