/*
 * Static helpers for API 29 Notification calls; each passes a fixed or given value straight to the
 * builder.
 */
package unnamed;

import android.app.Notification;

/** API 29 notification calls. */
public final class NotificationApi29 {

    public static void setContextual(Notification.Action.Builder builder) {
        // Actions are always marked as not contextual.
        builder.setContextual(false);
    }

    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        // Passing null leaves the notification without bubble metadata.
        builder.setBubbleMetadata(null);
    }
}
