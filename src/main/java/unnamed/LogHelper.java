package unnamed;

import com.teldefen.Settings;

/**
 * Small string and preference helpers shared by many classes.
 */
public final class LogHelper {
    /**
     * Stores a checkbox state under its key and rebuilds the settings screen, as every checkbox
     * of the settings screen does.
     */
    public static void saveBooleanPreference(boolean value, String key, Settings.SettingsFragment fragment) {
        PreferenceDefaults.setBoolean(key, value);
        fragment.rebuildScreen();
    }

    /**
     * Where clause for one row id, e.g. idClause(7, "_id=") gives "_id=7".
     */
    public static String idClause(int id, String prefix) {
        return prefix + id;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * The three parts joined, e.g. formatLike("%", "beat", "%") gives "%beat%" for a LIKE match.
     */
    public static String formatLike(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
