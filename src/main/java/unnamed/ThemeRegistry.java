/*
 * Holds the picker's themes in a static list that is filled once when the class loads. Lookups
 * walk this list by id or by index. The order matters: index 0 is the default, and findByLayout
 * maps the older prefUILayout numbers onto list positions.
 */
package unnamed;

import com.teldefen.R;

import java.util.ArrayList;
import java.util.List;

/** The themes the picker lists, in order; the first one is the default. */
public final class ThemeRegistry {
    public static final List<ThemeInfo> themes = new ArrayList<>();

    static {
        // The classic themes use palette style 1 and the same style in day and night mode.
        themes.add(new ThemeInfo("classic_dark", StringResourceIds.theme_classic_dark, R.style.Theme_Fp_ClassicDark,
                R.style.Theme_Fp_ClassicDark, false, true, 1, 0xFFFFFFFF, 0xFF101018));
        themes.add(new ThemeInfo("classic_red", StringResourceIds.theme_classic_red, R.style.Theme_Fp_ClassicRed,
                R.style.Theme_Fp_ClassicRed, false, true, 1, 0xFFFFFFFF, 0xFF1A0A0A));
        themes.add(new ThemeInfo("modern_dark", StringResourceIds.theme_modern_dark, R.style.Theme_Fp_ModernDark,
                R.style.Theme_Fp_ModernDark, false, true, 2, 0xFFFFFFFF, 0xFF1C1F24));
        // modern_light switches to the modern dark style in night mode.
        themes.add(new ThemeInfo("modern_light", StringResourceIds.theme_modern_light, R.style.Theme_Fp_ModernLight,
                R.style.Theme_Fp_ModernDark, false, true, 2, 0xFF212121, 0xFFFAFAFA));
        // custom comes last and is not offered on first run. findByLayout never returns it, and
        // its seed colors equal modern_light's.
        themes.add(new ThemeInfo("custom", StringResourceIds.theme_custom, R.style.Theme_Fp_ModernLight,
                R.style.Theme_Fp_ModernDark, true, false, 2, 0xFF212121, 0xFFFAFAFA));
    }

    public static ThemeInfo defaultTheme() {
        return themes.get(0);
    }

    public static ThemeInfo findById(String id) {
        for (ThemeInfo theme : themes) {
            // Calling equals on theme.id makes a null id simply return null.
            if (theme.id.equals(id)) return theme;
        }
        return null;
    }

    /** The theme for the older int setting prefUILayout: its index among the built-in themes. */
    public static ThemeInfo findByLayout(int layout) {
        // Layout 2 gives modern_dark. Layout 4 gives null because custom sits there, and -1 or 5
        // give null.
        return layout >= 0 && layout < themes.size() && !themes.get(layout).isCustom ? themes.get(layout) : null;
    }
}
