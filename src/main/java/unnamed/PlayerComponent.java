package unnamed;

import android.content.ComponentName;
import android.content.Context;

/**
 * Adds nothing to BrowserConnection and only forwards the constructor arguments.
 */
public final class PlayerComponent extends BrowserConnection {

    public PlayerComponent(Context context, ComponentName serviceBundle, ConnectionCallback connectionCallback) {
        super(context, serviceBundle, connectionCallback);
    }
}
