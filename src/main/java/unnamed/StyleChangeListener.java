package unnamed;

import android.widget.RadioGroup;

import com.teldefen.CustomThemeEditorActivity;

/** Check-change listener of the custom theme editor's style group (kind 0). */
public final class StyleChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final CustomThemeEditorActivity editor;
    public final byte kind;

    public StyleChangeListener(CustomThemeEditorActivity editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:
                // updateViews' own check() is not a user choice.
                if (editor.suppressCheckChanges || checkedId == -1) return;
                int style = checkedId == ViewIds.customStyleModern ? 2 : 1;
                if (style == editor.draft.style) return;
                // A new palette: the draft may be the seed object, which reset returns to.
                editor.draft = new CustomThemePalette(style, editor.draft.foreground, editor.draft.background);
                editor.updateViews();
                return;
            default:
        }
    }
}
