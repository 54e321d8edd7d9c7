/*
 * Boolean preference value that load fills from SharedPreferences under the given key, falling
 * back to the constructor's default when the key is absent, while clear resets it to null until
 * the next load.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference extends PreferenceBase {
    public final Boolean defaultValue;
    public Boolean value;

    public BooleanPreference(boolean defaultValue) {
        this.defaultValue = Boolean.valueOf(defaultValue);
        this.valueType = 2;
    }

    @Override // unnamed.PreferenceBase
    public final void clear() {
        this.value = null;
    }

    @Override // unnamed.PreferenceBase
    public final void load(SharedPreferences sharedPreferences, String key) {
        this.value = Boolean.valueOf(sharedPreferences.getBoolean(key, this.defaultValue.booleanValue()));
    }
}
