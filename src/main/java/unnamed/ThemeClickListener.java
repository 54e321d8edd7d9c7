package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.teldefen.TeldeFenActivity;
import com.teldefen.UISelectorFragment;

/**
 * Click listener of the theme picker: kind 0 opens the custom theme editor, kind 1 confirms the
 * selection (saves prefThemeId, with the custom palette and its base theme for the custom theme),
 * then returns to Settings in settings mode or continues to the main screen.
 */
public final class ThemeClickListener implements View.OnClickListener {
    public final UISelectorFragment fragment;
    public final byte kind;

    public ThemeClickListener(UISelectorFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.launchCustomThemeEditor();
                return;
            case 1:
                Activity activity = fragment.getAttachedActivity();
                ThemeInfo theme = ThemeRegistry.findById(fragment.selectedThemeId);
                if (theme == null) theme = ThemeRegistry.defaultTheme();
                SharedPreferences.Editor editor = ActivityHelper.prefs(activity).edit().putString("prefThemeId", theme.id);
                if (theme.isCustom) {
                    CustomThemePalette palette = fragment.customThemeDraft;
                    if (palette == null) palette = ActivityHelper.getCustomPalette(activity);
                    if (palette == null) palette = CustomThemePalette.fromThemeId(fragment.baseThemeId);
                    editor.putString("prefCustomThemeJson", palette.toJson())
                            .putString("prefThemeBeforeCustomId", fragment.baseThemeId);
                    PreferenceDefaults.setString("prefCustomThemeJson", palette.toJson());
                    PreferenceDefaults.setString("prefThemeBeforeCustomId", fragment.baseThemeId);
                }
                editor.apply();
                // FPService.applySettings writes the in-memory settings back when Settings closes.
                PreferenceDefaults.setString("prefThemeId", theme.id);
                ActivityHelper.applyTheme(theme);
                if (fragment.settingsMode) {
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    // The main screen gets what StartActivity handed to the picker (e.g. updatePath).
                    Intent next = new Intent(activity, TeldeFenActivity.class);
                    if (activity.getIntent().getExtras() != null) next.putExtras(activity.getIntent().getExtras());
                    activity.startActivity(next);
                }
                activity.finish();
                return;
            default:
        }
    }
}
