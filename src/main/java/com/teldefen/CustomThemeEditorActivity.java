/*
 * Edits a custom theme palette, made up of a style choice plus foreground and background colors,
 * and shows a live preview. onCreate chooses the starting seed: first the intent JSON, then the
 * stored custom palette, then a palette built from the current theme. The draft comes from saved
 * state or the intent's draft extra, and falls back to the seed. The style radio group and the
 * five buttons hand off to listeners tagged with bytes, and updateViews redraws the labels,
 * swatches, preview and effective-color text from draft. suppressCheckChanges is true only while
 * updateViews checks the style radio button.
 */
package com.teldefen;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import unnamed.ActivityHelper;
import unnamed.CustomThemePalette;
import unnamed.EditorButtonListener;
import unnamed.EffectivePalette;
import unnamed.LayoutIds;
import unnamed.StringResourceIds;
import unnamed.StyleChangeListener;
import unnamed.ViewIds;

/**
 * Editor for a custom theme's style and colors with a live preview.
 */
public class CustomThemeEditorActivity extends Activity {
    /** Intent extra with the JSON of the palette the editor starts from. */
    public static final String EXTRA_SEED_JSON = "customThemeSeedJson";
    /** Intent extra with the JSON of a draft to edit. */
    public static final String EXTRA_DRAFT_JSON = "customThemeDraftJson";
    /** Request code of a color pick (read by DialogClickListener2). */
    public static final int colorRequestCode = 0;

    /**
     * Palette that editing starts from, chosen once in onCreate.
     */
    public CustomThemePalette seed;
    /**
     * Palette being edited. updateViews renders it and onSaveInstanceState writes it out.
     */
    public CustomThemePalette draft;
    public FrameLayout previewContainer;
    public Button foregroundButton;
    public Button backgroundButton;
    public TextView effectiveColorView;
    /**
     * Set only around the programmatic radio check in updateViews, which lets the style listener
     * tell that change apart from a user tap.
     */
    public boolean suppressCheckChanges;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme goes on before super.onCreate and setContentView, so the inflated layout picks
        // it up.
        ActivityHelper.applyTheme(this, 2);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.custom_theme_editor);

        // Fallback chain: a null result from the intent JSON moves on to the stored custom
        // palette, and a null from that moves on to a palette derived from the current theme's id.
        seed = CustomThemePalette.fromJson(getIntent().getStringExtra(EXTRA_SEED_JSON));
        if (seed == null) {
            seed = ActivityHelper.getCustomPalette(this);
            if (seed == null) seed = CustomThemePalette.fromThemeId(ActivityHelper.getCurrentTheme(this).id);
        }
        // After recreation only the saved string is read and the intent's draft extra is ignored.
        draft = CustomThemePalette.fromJson(savedInstanceState == null
                ? getIntent().getStringExtra(EXTRA_DRAFT_JSON)
                : savedInstanceState.getString("customThemeEditorState"));
        // When no draft could be read, draft points to the same object as seed.
        if (draft == null) draft = seed;

        previewContainer = (FrameLayout) findViewById(ViewIds.customPreview);
        foregroundButton = (Button) findViewById(ViewIds.customForeground);
        backgroundButton = (Button) findViewById(ViewIds.customBackground);
        effectiveColorView = (TextView) findViewById(ViewIds.customEffectiveColor);

        ((RadioGroup) findViewById(ViewIds.customStyle))
                .setOnCheckedChangeListener(new StyleChangeListener(this, (byte) 0));
        foregroundButton.setOnClickListener(new EditorButtonListener(this, (byte) 0));
        backgroundButton.setOnClickListener(new EditorButtonListener(this, (byte) 1));
        findViewById(ViewIds.customReset).setOnClickListener(new EditorButtonListener(this, (byte) 2));
        findViewById(ViewIds.customCancel).setOnClickListener(new EditorButtonListener(this, (byte) 3));
        findViewById(ViewIds.customDone).setOnClickListener(new EditorButtonListener(this, (byte) 4));
        // Renders the initial state once all views and listeners are wired.
        updateViews();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keep the unsaved draft across recreation.
        outState.putString("customThemeEditorState", draft.toJson());
        super.onSaveInstanceState(outState);
    }

    public final void updateViews() {
        suppressCheckChanges = true;
        ((RadioGroup) findViewById(ViewIds.customStyle)).check(draft.style == 2
                ? ViewIds.customStyleModern : ViewIds.customStyleClassic);
        suppressCheckChanges = false;

        bindColorButton(foregroundButton, StringResourceIds.theme_custom_foreground, draft.foreground);
        bindColorButton(backgroundButton, StringResourceIds.theme_custom_background, draft.background);

        // The preview is inflated against the container for its layout params but not attached.
        // The container is then cleared, so each call replaces the old preview instead of stacking
        // a new one on top.
        View preview = LayoutInflater.from(this).inflate(LayoutIds.custom_theme_preview,
                previewContainer, false);
        ActivityHelper.applyTheme(preview, draft, ActivityHelper.isNightMode(this));
        previewContainer.removeAllViews();
        previewContainer.addView(preview);

        // The palette is resolved for the current night mode. If that changes the foreground, for
        // example a draft color that gets resolved to a different value, the text uses the
        // "adjusted" string with the resolved color instead of the "effective" one.
        EffectivePalette resolved = new EffectivePalette(draft, ActivityHelper.isNightMode(this));
        boolean adjusted = resolved.foreground != draft.foreground;
        effectiveColorView.setText(getString(adjusted
                ? StringResourceIds.theme_custom_adjusted : StringResourceIds.theme_custom_effective,
                CustomThemePalette.formatColor(resolved.foreground)));
    }

    /**
     * Sets the label, a space, and the formatted color as the button text, then places a color
     * swatch at the start of the button.
     */
    public final void bindColorButton(Button button, int labelId, int color) {
        button.setText(getString(labelId) + "  " + CustomThemePalette.formatColor(color));
        Drawable swatch = new ColorDrawable(color);
        // Converts 24 dp to pixels; at a density of 2.0 the swatch is 48 by 48 px and the padding
        // is 20 px.
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables uses the drawable's bounds exactly as they are, so the bounds must
        // be set or the swatch will not show.
        swatch.setBounds(0, 0, size, size);
        button.setCompoundDrawablePadding(Math.round(10 * getResources().getDisplayMetrics().density));
        button.setCompoundDrawables(swatch, null, null, null);
    }
}
