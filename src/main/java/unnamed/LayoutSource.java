package unnamed;

import android.view.ViewGroup;

/** The size an extended floating action button takes when it grows (MixedHolder). */
public interface LayoutSource {
    int getHeight();

    int measureWidth();

    ViewGroup.LayoutParams createLayoutParams();
}
