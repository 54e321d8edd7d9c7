/*
 * Routes Drawable.Callback events to a target whose type depends on kind: 0 a ForwardingDrawable,
 * 1 a CircledImageView, 2 an OverlayDrawable, anything else an InvalidationTarget. Invalidation is
 * forwarded for every kind, but scheduling and unscheduling only for kind 0. The target is cast on
 * each call, so a kind that does not match the target's real type throws ClassCastException at the
 * first callback.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.wearable.view.CircledImageView;

public final class DrawableCallback implements Drawable.Callback {
    public final byte kind;
    public final Object target;

    public DrawableCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    private void postAtFrontOfQueue(Drawable drawable, Runnable runnable, long when) {
    }

    private void cancelRunnable(Drawable drawable, Runnable runnable) {
    }

    private void dropRunnable(Drawable drawable, Runnable runnable) {
    }

    private void postDelayed(Drawable drawable, Runnable runnable, long delayInMs) {
    }

    private void postAtTime(Drawable drawable, Runnable runnable, long timeInMs) {
    }

    private void removeCallbacks(Drawable drawable, Runnable runnable) {
    }

    public void invalidateDrawable(Drawable who) {
        switch (this.kind) {
            case 0:
                ((ForwardingDrawable) target).invalidateSelf();
                return;
            case 1:
                ((CircledImageView) target).invalidate();
                return;
            case 2:
                ((OverlayDrawable) target).invalidateSelf();
                return;
            default:
                ((InvalidationTarget) target).onInvalidate();
        }
    }

    /**
     * For kinds other than 0 the runnable is dropped, so timed drawable updates are not forwarded
     * through this callback.
     */
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        switch (this.kind) {
            case 0:
                ((ForwardingDrawable) target).scheduleSelf(what, when);
        }
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        switch (this.kind) {
            case 0:
                ((ForwardingDrawable) target).unscheduleSelf(what);
        }
    }
}
