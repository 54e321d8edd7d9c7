package unnamed;

import android.view.View;

/** Measures the width a view wants. */
public final class ViewSizer {
    public final View view;

    public ViewSizer(View view) {
        this.view = view;
    }

    public final int measureWidth() {
        return this.view.getMeasuredWidth();
    }
}
