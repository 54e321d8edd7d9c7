package unnamed;

import android.content.SharedPreferences;

/**
 * A preference held in memory: a default and a value loaded from the shared preferences. This base
 * holds a string; BooleanPreference and IntPreference hold their own types.
 */
public class PreferenceBase {
    public String defaultValue;
    public String value;
    // 0 string, 1 int, 2 boolean
    public int valueType;

    public PreferenceBase() {
    }

    public PreferenceBase(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void clear() {
        this.value = null;
    }

    public void load(SharedPreferences sharedPreferences, String key) {
        this.value = sharedPreferences.getString(key, this.defaultValue);
    }
}
