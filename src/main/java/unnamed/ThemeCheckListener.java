package unnamed;

import android.widget.RadioGroup;

import com.teldefen.UISelectorFragment;

/** Check-change listener of the theme picker's radio group (kind 1: a theme was picked). */
public final class ThemeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final UISelectorFragment fragment;
    public final byte kind;

    public ThemeCheckListener(UISelectorFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 1:
                // The radio buttons carry their theme id as tag; an unchecked group keeps the selection.
                if (checkedId == -1) return;
                fragment.selectedThemeId = (String) group.findViewById(checkedId).getTag();
                fragment.updatePreview();
                return;
            default:
        }
    }
}
