package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * The colors a custom palette is shown with: in night mode a light background is dimmed, and a
 * foreground with too little contrast on the background is moved toward white or black until the
 * text is readable (contrast ratio MIN_CONTRAST).
 */
public final class EffectivePalette {
    public static final double MIN_CONTRAST = 4.5;

    public final int foreground;
    public final int background;

    public EffectivePalette(CustomThemePalette palette, boolean dark) {
        int bg = palette.background | 0xFF000000;
        if (dark && ColorUtils.calculateLuminance(bg) > 0.5) bg = ColorUtils.blendARGB(bg, Color.BLACK, 0.85f);
        background = bg;
        int fg = palette.foreground | 0xFF000000;
        int target = ColorUtils.calculateContrast(Color.WHITE, bg) > ColorUtils.calculateContrast(Color.BLACK, bg)
                ? Color.WHITE : Color.BLACK;
        for (int step = 1; step <= 10 && ColorUtils.calculateContrast(fg, bg) < MIN_CONTRAST; step++) {
            fg = ColorUtils.blendARGB(palette.foreground | 0xFF000000, target, step / 10f);
        }
        foreground = fg;
    }

    public boolean isDark() {
        return ColorUtils.calculateLuminance(background) < 0.5;
    }

    /** The foreground mixed into the background by ratio (0 foreground, 1 background). */
    public int mix(float ratio) {
        return ColorUtils.blendARGB(foreground, background, ratio);
    }

    /** This palette's value for a theme color attribute (AttrIds.fpColor*), else fallback. */
    public int colorFor(int attr, int fallback) {
        if (attr == AttrIds.fpColorInactiveText || attr == AttrIds.fpColorSliderTrack) {
            return mix(attr == AttrIds.fpColorInactiveText ? 0.4f : 0.7f);
        }
        if (attr == AttrIds.fpColorPopupText || attr == AttrIds.fpColorSliderThumb) return foreground;
        if (attr == android.R.attr.textColorPrimary) return foreground;
        if (attr == AttrIds.fpColorPopupBackground) return mix(0.9f);
        if (attr == AttrIds.fpColorToolbarBackground) return mix(0.8f);
        return fallback;
    }
}
