package unnamed;

/**
 * Client side of a binding to the Wear complication provider-info service (the
 * android.support.wearable.complications.IProviderInfoService binder): FolderServiceConnection kind 2
 * stores the bound service here under lock and then releases connectedLatch.
 */
public final class ProviderInfoClient {
    public final Object lock = new Object();
    public ProviderInfoService service;
    public final Object connectedLatch = new java.util.concurrent.CountDownLatch(1);
}
