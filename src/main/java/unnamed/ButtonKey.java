/*
 * Pairs a floating action button with a key so that equality and hashing depend on the key alone.
 * Two instances with different buttons but equal keys are interchangeable in sets and maps.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ButtonKey {
    public final FloatingActionButton button;
    public final db key;

    public ButtonKey(final FloatingActionButton button, final db key) {
        this.button = button;
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ButtonKey && ((ButtonKey) o).key.equals(this.key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
