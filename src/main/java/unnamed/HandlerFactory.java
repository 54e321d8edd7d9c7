package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    /**
     * One shared instance; each call creates a fresh Handler.
     */
    public static final HandlerFactory instance = new HandlerFactory();

    public final HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        // The callback runs on the thread that owns the given looper.
        return new HandlerWrapper(new Handler(looper, callback));
    }
}
