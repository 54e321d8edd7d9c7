package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The colors of the custom theme: a style (1 classic, 2 modern), a foreground and a background.
 * Saved as JSON in prefCustomThemeJson and handed to and from CustomThemeEditorActivity as JSON
 * extras.
 */
public final class CustomThemePalette {
    public final int style;
    public final int foreground;
    public final int background;

    public CustomThemePalette(int style, int foreground, int background) {
        this.style = style;
        this.foreground = foreground;
        this.background = background;
    }

    /** Null for null, empty or malformed JSON. */
    public static CustomThemePalette fromJson(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            JSONObject o = new JSONObject(json);
            return new CustomThemePalette(o.getInt("style"), parseColor(o.getString("foreground")),
                    parseColor(o.getString("background")));
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The palette a custom theme starts from when it is based on the theme with this id. */
    public static CustomThemePalette fromThemeId(String themeId) {
        ThemeInfo theme = ThemeRegistry.findById(themeId);
        if (theme == null) theme = ThemeRegistry.defaultTheme();
        return new CustomThemePalette(theme.paletteStyle, theme.foreground, theme.background);
    }

    public static String formatColor(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /** Parses "#RRGGBB" (or "#AARRGGBB"); colors are always opaque. */
    public static int parseColor(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        if (hex.length() != 6 && hex.length() != 8) throw new IllegalArgumentException("Bad color " + text);
        return (int) Long.parseLong(hex, 16) | 0xFF000000;
    }

    public String toJson() {
        try {
            return new JSONObject().put("style", style).put("foreground", formatColor(foreground))
                    .put("background", formatColor(background)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
