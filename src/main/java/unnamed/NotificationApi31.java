/*
 * One static helper marking a notification action as not requiring device authentication.
 */
package unnamed;

import android.app.Notification;

/** API 31 notification calls. */
public final class NotificationApi31 {

    public static void setAuthenticationRequired(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }
}
