/*
 * Adds no behaviour to BrowserConnection; its constructor only forwards the context, service
 * component and connection callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat.ConnectionCallback;

public final class PlayerComponent extends BrowserConnection {

    public PlayerComponent(Context context, ComponentName serviceBundle, ConnectionCallback connectionCallback) {
        super(context, serviceBundle, connectionCallback);
    }
}
