package unnamed;

/**
 * Base of the background loads run through ActionRunnable kind 12. prepare() runs on the caller's
 * thread before the task is submitted, call() on a pool thread, and onResult on the main thread,
 * where a cancelled task drops its result.
 */
public abstract class AsyncTaskBase implements ButtonClickActionHandler {
    public volatile boolean cancelled;

    public final void prepare() {
        onPrepare();
    }

    public void onPrepare() {
        onPreExecute();
    }

    public void onPreExecute() {
    }

    @Override
    public abstract Object call();

    @Override
    public void onResult(Object result) {
        if (!this.cancelled) {
            onPostExecute(result);
        }
    }

    public void onPostExecute(Object result) {
    }
}
