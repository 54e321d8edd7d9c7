/*
 * Adapts the platform Animatable2 animation callback to an Animatable2Compat callback, forwarding
 * each start and end event with the same drawable to the wrapped listener, which must be non-null
 * when an event arrives.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public final class DrawableAnimationCallback extends Animatable2.AnimationCallback {
    public final Animatable2Compat.AnimationCallback listener;

    public DrawableAnimationCallback(Animatable2Compat.AnimationCallback listener) {
        this.listener = listener;
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationEnd(Drawable drawable) {
        this.listener.onAnimationEnd(drawable);
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationStart(Drawable drawable) {
        this.listener.onAnimationStart(drawable);
    }
}
