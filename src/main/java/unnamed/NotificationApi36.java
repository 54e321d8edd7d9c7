package unnamed;

import android.app.Notification;

/**
 * API 36 notification options. The platform this builds against (API 35) has none of them, so the
 * builder keeps its defaults.
 */
public final class NotificationApi36 {

    public static void applyApi36Options(Notification.Builder builder) {
    }
}
