/*
 * Applies a loaded typeface to a target, choosing between two setter methods on it by kind.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceApplier {
    public final byte kind;
    public final TypefaceTarget target;

    public TypefaceApplier(TypefaceTarget typefaceTarget, byte b) {
        this.kind = b;
        this.target = typefaceTarget;
    }

    public final void apply(Typeface typeface) {
        // Kind 0 uses applyTypeface and every other kind uses applyAlternateTypeface.
        // refresh(false) runs only when the chosen call returns true, so a false result skips the
        // refresh.
        switch (this.kind) {
            case 0:
                TypefaceTarget typefaceTarget = this.target;
                if (typefaceTarget.applyTypeface(typeface)) {
                    typefaceTarget.refresh(false);
                    return;
                }
                return;
            default:
                TypefaceTarget typefaceTarget2 = this.target;
                if (typefaceTarget2.applyAlternateTypeface(typeface)) {
                    typefaceTarget2.refresh(false);
                    return;
                }
                return;
        }
    }
}
