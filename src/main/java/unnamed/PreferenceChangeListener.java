/*
 * Callback that receives a preference and its proposed new value as a Serializable and returns a
 * boolean.
 */
package unnamed;

import androidx.preference.Preference;

import java.io.Serializable;

public interface PreferenceChangeListener {
    boolean onPreferenceChange(Preference preference, Serializable serializable);

}
