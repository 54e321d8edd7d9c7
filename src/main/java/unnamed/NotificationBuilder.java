package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

/**
 * The content of the media notification as MediaNotificationManager.buildNotification collects it
 * (the fields of NotificationCompat.Builder it uses) before turning it into a Notification.Builder.
 */
public final class NotificationBuilder {
    public Context context;
    public String channelId;
    public Notification notification;
    public ArrayList<NotificationAction> actions;
    public ArrayList<NotificationAction> invisibleActions;
    public ArrayList<Person> persons;
    public ArrayList<String> people;
    public boolean showWhen;
    public boolean publicVisibility;
    public boolean allowSystemGeneratedContextualActions;
    public IconCompat largeIcon;
    public PendingIntent contentIntent;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public Bundle extras;
    /** Media style: first holds the compact-view action indices, second the session token. */
    public ValueHolder style;

    public final void setFlag(int flag, boolean on) {
        if (on) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    public final void setStyle(ValueHolder style) {
        this.style = style;
    }
}
