package unnamed;

import android.view.View;

/**
 * Safe wrapper for `View.setFrameContentVelocity`.
 */
public abstract class ViewVelocitySupport {
    /**
     * Calls `View.setFrameContentVelocity`, ignoring a {@link LinkageError} where the method is not available.
     */
    public static void setContentVelocitySafe(View v, float velocity) {
        // Where the platform lacks the method, the call throws a LinkageError and the velocity is
        // skipped.
        try {
            v.setFrameContentVelocity(velocity);
        } catch (LinkageError ignored) {
        }
    }
}
