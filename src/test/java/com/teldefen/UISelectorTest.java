/*
 * Robolectric tests that drive the theme picker (UISelector) and the custom theme editor through
 * their views, then check the "app" preferences and the intents and results they leave behind.
 * picker() builds a picker whose intent carries the settings flag and an update path, and pick()
 * checks a theme's radio button and confirms it. The saved preferences carry over to the later
 * screens each test opens, which is how the tests show that a choice reaches the main screen or
 * the editor.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AttrIds;
import unnamed.CustomThemePalette;
import java.io.File;
import java.nio.file.Files;

import unnamed.StringResourceIds;
import unnamed.ThemeInfo;
import unnamed.ThemeRegistry;
import unnamed.ThemeUtils;
import unnamed.ViewIds;

/** The theme picker and the custom theme editor. */
@RunWith(RobolectricTestRunner.class)
public class UISelectorTest {
    /**
     * The picker writes the chosen theme here, and mainScreenRowsTakeTheThemesTextColor writes
     * here directly to choose the theme the main screen opens with.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
    }

    static UISelector picker(boolean settingsMode) {
        // a device has shared storage; the main screen's Environment.isExternalStorageManager() reads its first dir
        ShadowEnvironment.addExternalDir("emulated");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UISelector.class)
                .putExtra("settingsMode", settingsMode).putExtra("updatePath", "/music");
        // setup() runs the activity through create, start and resume, so the theme options are
        // already in the radio group when pick() looks for them.
        return Robolectric.buildActivity(UISelector.class, intent).setup().get();
    }

    static void pick(UISelector activity, String themeId) {
        RadioGroup options = activity.findViewById(ViewIds.themeOptions);
        // Options are matched by their tag, not their view id; if no tag matches, nothing is
        // checked and the click confirms whatever option was already selected.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (themeId.equals(options.getChildAt(i).getTag())) options.check(options.getChildAt(i).getId());
        }
        activity.findViewById(ViewIds.uiselectedbutton).performClick();
    }

    @Test
    public void pickedThemeIsSavedAndAppliedToTheMainScreen() {
        UISelector activity = picker(false);
        pick(activity, "classic_red");

        assertEquals("classic_red", prefs().getString("prefThemeId", null));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeldeFenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/music", next.getStringExtra("updatePath"));
        // The main screen is themed with the saved theme (Theme.Fp.ClassicRed's slider thumb).
        Activity main = Robolectric.buildActivity(TeldeFenActivity.class, next).create().get();
        // The 0 is only the fallback if the attribute is missing, so this assertion fails unless
        // the theme really sets the slider thumb color.
        assertEquals(0xFFFF5252, ThemeUtils.resolveColorAttr(main, AttrIds.fpColorSliderThumb, 0));
    }

    @Test
    public void settingsModeReturnsInsteadOfContinuing() {
        UISelector activity = picker(true);
        pick(activity, "modern_light");

        assertEquals("modern_light", prefs().getString("prefThemeId", null));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // With settingsMode true the picker only sets its result, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void customPaletteMakesTheRoundTripThroughTheEditor() {
        UISelector activity = picker(true);
        pick(activity, "custom");
        // Settings mode lists an edit button after the custom theme; it opens the editor with the
        // palette seeded from the base theme.
        RadioGroup options = activity.findViewById(ViewIds.themeOptions);
        // The edit button must stay the last child of the group; if another view is added after
        // it, this click lands on that view instead.
        options.getChildAt(options.getChildCount() - 1).performClick();
        // The editor must be started for a result, or this returns nothing and the round trip
        // below cannot happen.
        Intent editorIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CustomThemeEditorActivity.class.getName(), editorIntent.getComponent().getClassName());

        // The editor is built from the picker's own intent, so it starts from the palette the
        // picker seeded.
        CustomThemeEditorActivity editor = Robolectric.buildActivity(CustomThemeEditorActivity.class, editorIntent).setup().get();
        ((RadioGroup) editor.findViewById(ViewIds.customStyle)).check(ViewIds.customStyleClassic);
        editor.findViewById(ViewIds.customDone).performClick();
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        CustomThemePalette edited = CustomThemePalette.fromJson(result.getStringExtra("customThemeConfigJson"));
        // Choosing customStyleClassic is expected to store style 1 in the returned palette.
        assertEquals(1, edited.style);

        // The result is delivered with the same intent the picker started, so the picker can match
        // it to its request, which is how the edited palette gets back to it.
        shadowOf(activity).receiveResult(editorIntent, Activity.RESULT_OK, result);
        activity.findViewById(ViewIds.uiselectedbutton).performClick();
        assertEquals("custom", prefs().getString("prefThemeId", null));
        CustomThemePalette saved = CustomThemePalette.fromJson(prefs().getString("prefCustomThemeJson", null));
        // The palettes are compared through their JSON forms.
        assertEquals(edited.toJson(), saved.toJson());
        // A screen opened now takes the custom palette's text color.
        CustomThemeEditorActivity next = Robolectric.buildActivity(CustomThemeEditorActivity.class).setup().get();
        // The OR sets the alpha byte to 0xFF, so a foreground stored without alpha still matches
        // the opaque color the attribute resolves to; for example 0x00112233 becomes 0xFF112233.
        assertEquals(saved.foreground | 0xFF000000, ThemeUtils.resolveColorAttr(next, AttrIds.fpColorPopupText, 0));
    }

    @Test
    public void mainScreenRowsTakeTheThemesTextColor() throws Exception {
        File root = Files.createTempDirectory("music").toFile();
        // One file is enough to give the main screen a row to check.
        assertTrue(new File(root, "a.mp3").createNewFile());
        CustomThemePalette custom = new CustomThemePalette(2, 0xFF8B0000, 0xFFFFF8E1);
        for (ThemeInfo theme : ThemeRegistry.themes) {
            // commit() writes at once, so the main screen opened on the next line already reads
            // this theme; the custom palette is stored on every pass, but only the custom theme
            // reads it.
            prefs().edit().putString("prefThemeId", theme.id).putString("prefCustomThemeJson", custom.toJson()).commit();
            TextView title = MainScreenTest.rowOf(MainScreenTest.openMainScreen(root), "a.mp3").findViewById(ViewIds.text);
            // Readable on the theme's background; the custom theme's rows take its text color.
            int background = theme.isCustom ? custom.background : theme.background;
            // 4.5:1 is the WCAG AA contrast minimum for normal text; the theme id is the failure
            // message, so a failure names the theme.
            assertTrue(theme.id, ColorUtils.calculateContrast(title.getCurrentTextColor(), background) >= 4.5);
            if (theme.isCustom) assertEquals(custom.foreground, title.getCurrentTextColor());
        }
    }

    @Test
    public void unreadableTextColorIsAdjusted() {
        // Foreground and background are almost the same grey, so the editor has to change the text
        // color it shows.
        String grey = new CustomThemePalette(2, 0xFF777777, 0xFF707070).toJson();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomThemeEditorActivity.class)
                .putExtra(CustomThemeEditorActivity.EXTRA_SEED_JSON, grey);
        ActivityController<CustomThemeEditorActivity> controller = Robolectric.buildActivity(CustomThemeEditorActivity.class, intent);
        CustomThemeEditorActivity editor = controller.setup().get();
        String label = ((TextView) editor.findViewById(ViewIds.customEffectiveColor)).getText().toString();
        String adjusted = editor.getString(StringResourceIds.theme_custom_adjusted, "#");
        // Only the part of the format before the '#' placeholder is compared, so the test passes
        // whatever color the editor picks as the readable one.
        assertTrue(label, label.startsWith(adjusted.substring(0, adjusted.indexOf('#'))));
        // A readable color is shown as chosen.
        editor.draft = new CustomThemePalette(2, 0xFF000000, 0xFFFFFFFF);
        // updateViews() redraws the label from the new draft without rebuilding the activity.
        editor.updateViews();
        assertEquals(editor.getString(StringResourceIds.theme_custom_effective, "#000000"),
                ((TextView) editor.findViewById(ViewIds.customEffectiveColor)).getText().toString());
    }
}
