package unnamed;

import java.util.concurrent.Callable;

/**
 * A background job run by ActionRunnable kind 12: call() runs on a pool thread, and onResult
 * receives its result on the handler's thread.
 */
public interface ButtonClickActionHandler extends Callable {
    void onResult(Object result);
}
