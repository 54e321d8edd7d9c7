package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.teldefen.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The theme manager: every screen applies the saved theme (prefThemeId, and for the custom theme
 * the palette in prefCustomThemeJson) through applyTheme before super.onCreate. Variant 1 is a
 * screen without window action bar (it brings its own toolbar or none), variant 2 one with an
 * action bar (AppCompat's for an AppCompatActivity, else the platform's).
 */
public final class ActivityHelper {
    /** The theme restored at start (TeldeFen.restoreSettings); a saved prefThemeId wins over it. */
    public static ThemeInfo activeTheme;
    /** What each live screen was themed with, so refresh can tell when the theme changed. */
    private static final Map<Activity, String> appliedThemes = new WeakHashMap<>();

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static void applyTheme(ThemeInfo theme) {
        activeTheme = theme;
    }

    public static ThemeInfo getSavedTheme(Context context) {
        return ThemeRegistry.findById(prefs(context).getString("prefThemeId", null));
    }

    public static boolean hasSavedTheme(Context context) {
        return getSavedTheme(context) != null;
    }

    public static ThemeInfo getCurrentTheme(Context context) {
        ThemeInfo theme = getSavedTheme(context);
        if (theme == null) theme = activeTheme;
        return theme != null ? theme : ThemeRegistry.defaultTheme();
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isHighContrast(Context context) {
        return prefs(context).getBoolean("prefIsHighContrast", false);
    }

    /** The saved custom palette, or null when none is saved. */
    public static CustomThemePalette getCustomPalette(Context context) {
        return CustomThemePalette.fromJson(prefs(context).getString("prefCustomThemeJson", null));
    }

    /** The colors of the custom theme when it is the current theme, else null. */
    public static EffectivePalette getEffectivePalette(Context context) {
        if (!getCurrentTheme(context).isCustom) return null;
        return new EffectivePalette(customPaletteOrBase(context), isNightMode(context));
    }

    /** The saved custom palette, else the one of the theme the custom theme was based on. */
    private static CustomThemePalette customPaletteOrBase(Context context) {
        CustomThemePalette palette = getCustomPalette(context);
        return palette != null ? palette : CustomThemePalette.fromThemeId(prefs(context).getString("prefThemeBeforeCustomId", null));
    }

    public static int getThemeResId(Context context, int variant) {
        ThemeInfo theme = getCurrentTheme(context);
        EffectivePalette custom = getEffectivePalette(context);
        if (custom != null) {
            if (!custom.isDark()) return R.style.Theme_Fp_ModernLight;
            return customPaletteOrBase(context).style == 2 ? R.style.Theme_Fp_ModernDark : R.style.Theme_Fp_ClassicDark;
        }
        return isNightMode(context) ? theme.darkStyle : theme.lightStyle;
    }

    /** Sets the current theme on a screen; call before super.onCreate. */
    public static void applyTheme(Activity activity, int variant) {
        int resId = getThemeResId(activity, variant);
        activity.setTheme(resId);
        if (variant == 2) {
            activity.getTheme().applyStyle(activity instanceof AppCompatActivity ? R.style.ThemeOverlay_Fp_ActionBar
                    : R.style.ThemeOverlay_Fp_PlatformActionBar, true);
        }
        EffectivePalette custom = getEffectivePalette(activity);
        boolean dark = custom != null ? custom.isDark() : ColorUtils.calculateLuminance(
                ThemeUtils.resolveColorAttr(activity, android.R.attr.colorBackground, Color.BLACK)) < 0.5;
        if (isHighContrast(activity)) {
            activity.getTheme().applyStyle(dark ? R.style.ThemeOverlay_Fp_HighContrast_Dark
                    : R.style.ThemeOverlay_Fp_HighContrast_Light, true);
        }
        if (custom != null) activity.getWindow().setBackgroundDrawable(new ColorDrawable(custom.background));
        appliedThemes.put(activity, themeKey(activity, variant));
    }

    private static String themeKey(Context context, int variant) {
        return variant + "/" + getThemeResId(context, variant) + "/" + isHighContrast(context) + "/"
                + (getCurrentTheme(context).isCustom ? prefs(context).getString("prefCustomThemeJson", "") : "");
    }

    /** Recreates a screen whose theme changed since it was created (e.g. back from the picker). */
    public static void refresh(Activity activity) {
        String applied = appliedThemes.get(activity);
        if (applied == null) return;
        int variant = Integer.parseInt(applied.substring(0, applied.indexOf('/')));
        if (!applied.equals(themeKey(activity, variant))) activity.recreate();
    }

    /** Colors the status and navigation bars like the theme's toolbar; call after setContentView. */
    public static void styleSystemBars(Activity activity) {
        int color = ThemeUtils.resolveColorAttr(activity, AttrIds.fpColorToolbarBackground, Color.BLACK);
        activity.getWindow().setStatusBarColor(color);
        activity.getWindow().setNavigationBarColor(color);
    }

    /** Colors a custom_theme_preview layout with a custom palette. */
    public static void applyTheme(View preview, CustomThemePalette palette, boolean dark) {
        EffectivePalette colors = new EffectivePalette(palette, dark);
        preview.setBackgroundColor(colors.background);
        setTextColor(preview, ViewIds.themePreviewActiveText, colors.foreground);
        setTextColor(preview, ViewIds.themePreviewSecondaryText, colors.mix(0.25f));
        setTextColor(preview, ViewIds.themePreviewInactiveText, colors.colorFor(AttrIds.fpColorInactiveText, colors.foreground));
        setTextColor(preview, ViewIds.themePreviewProgressText, colors.foreground);
        View track = preview.findViewById(ViewIds.themePreviewProgressTrack);
        if (track != null) track.setBackgroundColor(colors.colorFor(AttrIds.fpColorSliderTrack, colors.foreground));
        View value = preview.findViewById(ViewIds.themePreviewProgressValue);
        if (value != null) value.setBackgroundColor(colors.colorFor(AttrIds.fpColorSliderThumb, colors.foreground));
        for (int id : new int[] {ViewIds.themePreviewContext, ViewIds.themePreviewFolderPause}) {
            View icon = preview.findViewById(id);
            if (icon instanceof ImageView) ((ImageView) icon).setColorFilter(colors.foreground);
        }
    }

    private static void setTextColor(View root, int id, int color) {
        View view = root.findViewById(id);
        if (view instanceof TextView) ((TextView) view).setTextColor(color);
    }

    /** False the first time a screen asks (and remembers that it was asked), true after. */
    public static boolean hasShownHint(Activity activity) {
        String key = "hintShown" + activity.getClass().getSimpleName();
        boolean shown = prefs(activity).getBoolean(key, false);
        if (!shown) prefs(activity).edit().putBoolean(key, true).apply();
        return shown;
    }
}
