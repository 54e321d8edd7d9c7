/*
 * Each button acts on the editor's draft palette. The color buttons open a hex-entry dialog whose
 * OK replaces the draft with a new palette. Reset restores the seed, and cancel or done finish the
 * screen with a result. Every draft change is followed by editor.updateViews() so the screen shows
 * it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teldefen.CustomThemeEditorActivity;

/**
 * Buttons of the custom theme editor: 0 text color, 1 background color, 2 reset to the seed,
 * 3 cancel, 4 done (returns the draft as customThemeConfigJson).
 */
public final class EditorButtonListener implements View.OnClickListener {
    public final CustomThemeEditorActivity editor;
    public final byte kind;

    public EditorButtonListener(CustomThemeEditorActivity editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                pickColor(kind == 0);
                return;
            case 2:
                // Palettes have only final fields, so sharing the seed object is harmless; later
                // edits build new palettes instead of changing it.
                editor.draft = editor.seed;
                editor.updateViews();
                return;
            case 3:
                editor.setResult(Activity.RESULT_CANCELED);
                editor.finish();
                return;
            case 4:
                editor.setResult(Activity.RESULT_OK, new Intent().putExtra("customThemeConfigJson", editor.draft.toJson()));
                editor.finish();
                return;
            default:
        }
    }

    /** Asks for a #RRGGBB color and puts it into a new draft. */
    public void pickColor(final boolean foreground) {
        final EditText input = new EditText(editor);
        input.setHint(StringResourceIds.theme_color_hex);
        // Prefilled as #RRGGBB from the low 24 bits, so alpha never shows.
        input.setText(CustomThemePalette.formatColor(foreground ? editor.draft.foreground : editor.draft.background));
        new AlertDialog.Builder(editor).setTitle(StringResourceIds.theme_color_picker_title).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int color;
                    try {
                        // Accepts six or eight hex digits with an optional '#' and forces full
                        // alpha, e.g. "336699" gives 0xFF336699. A bad length or non-hex text
                        // throws, and NumberFormatException is an IllegalArgumentException, so
                        // both are caught here.
                        color = CustomThemePalette.parseColor(input.getText().toString());
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(editor, StringResourceIds.theme_color_hex, Toast.LENGTH_SHORT).show();
                        // Leaves the draft unchanged; the toast reuses the hint text as its
                        // message.
                        return;
                    }
                    CustomThemePalette d = editor.draft;
                    editor.draft = new CustomThemePalette(d.style, foreground ? color : d.foreground, foreground ? d.background : color);
                    editor.updateViews();
                }).show();
    }
}
