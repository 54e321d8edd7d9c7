package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Messenger;
import android.support.v4.media.MediaBrowserCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * The client side of a connection to a media browser service, as SleepTimerHandler kind 0 reads
 * it: the service and callback it was made with, the Messenger the service answers through, and
 * the subscription callbacks by media id (MediaBrowserCompat keeps this state private).
 */
public class BrowserConnection {
    public final Context context;
    public final ComponentName serviceComponent;
    public final MediaBrowserCompat.ConnectionCallback callback;
    public Messenger messenger;
    public final Map<String, Object> subscriptions = new HashMap<>();

    public BrowserConnection(Context context, ComponentName serviceComponent, MediaBrowserCompat.ConnectionCallback callback) {
        this.context = context;
        this.serviceComponent = serviceComponent;
        this.callback = callback;
    }
}
