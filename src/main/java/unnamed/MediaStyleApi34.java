package unnamed;

import android.app.Notification;
import android.app.PendingIntent;

/** API 34 part of the media style: the remote playback chip, set only when asked to show it. */
public final class MediaStyleApi34 {

    public static Notification.MediaStyle setRemotePlaybackInfo(Notification.MediaStyle style, CharSequence deviceName, int iconResource, PendingIntent chipIntent, Boolean showRemotePlaybackInfo) {
        if (Boolean.TRUE.equals(showRemotePlaybackInfo)) {
            style.setRemotePlaybackInfo(deviceName, iconResource, chipIntent);
        }
        return style;
    }
}
