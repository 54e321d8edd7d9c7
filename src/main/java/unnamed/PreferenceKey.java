package unnamed;

import android.text.TextUtils;

import androidx.preference.Preference;

/**
 * Key built from a preference's class name and its two layout resources. equals and hashCode
 * cover the same three fields, so it can be used as a hash key.
 */
public final class PreferenceKey {
	public final String className;
	public final int layoutResId;
	public final int widgetLayoutResId;

	public PreferenceKey(Preference preference) {
		className = preference.getClass().getName();
		layoutResId = preference.getLayoutResource();
		widgetLayoutResId = preference.getWidgetLayoutResource();
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof PreferenceKey) {
			PreferenceKey other = (PreferenceKey) o;
			return layoutResId == other.layoutResId
					&& widgetLayoutResId == other.widgetLayoutResId
					&& TextUtils.equals(className, other.className);
		}

		return false;
	}

	@Override
	public final int hashCode() {
		int result = 17;

		result = 31 * result + layoutResId;
		result = 31 * result + widgetLayoutResId;
		// getClass().getName() never returns null, so this hashCode call cannot throw.
		result = 31 * result + className.hashCode();

		return result;
	}
}
