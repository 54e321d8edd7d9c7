package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public final PendingIntent actionIntent;
    public boolean allowGeneratedReplies;
    public final Bundle extras;
    public IconCompat icon;
    public int iconResId;
    public boolean showsUserInterface = true;
    public final CharSequence title;

    /**
     * @param icon Resource ID of an icon for this action.
     * @param title Title of this action.
     * @param intent PendingIntent to be fired when this action is invoked.
     */
    public NotificationAction(int icon, String title, PendingIntent intent) {
        // A zero resource ID means no icon, so icon stays null and iconResId keeps its default 0.
        IconCompat iconCompat = icon == 0 ? null : IconCompat.createWithResource(null, "", icon);
        Bundle bundle = new Bundle();
        this.extras = bundle;
        this.allowGeneratedReplies = true;
        this.icon = iconCompat;
        if (iconCompat != null && iconCompat.getType() == IconCompat.TYPE_RESOURCE) {
            this.iconResId = iconCompat.getResId();
        }
        // Titles over 5120 characters keep only their first 5120; a 6000-character title loses its
        // last 880.
        this.title = title.length() > 5120 ? title.subSequence(0, 5120) : title;
        this.actionIntent = intent;
        this.allowGeneratedReplies = true;
    }
}
