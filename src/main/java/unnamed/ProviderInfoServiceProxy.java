package unnamed;

import android.os.IBinder;

/** Calls to a ProviderInfoService in another process go through this binder proxy. */
public final class ProviderInfoServiceProxy implements ProviderInfoService {
    public final IBinder remote;
    public final String descriptor;

    public ProviderInfoServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
