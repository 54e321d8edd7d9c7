package unnamed;

import androidx.media3.common.util.HandlerWrapper;

/**
 * A state updated on a background thread and handed to the thread of handler once no update is
 * pending: DispatchTask type 5 maps value and posts a CountdownTask, which counts remaining down
 * and completes on the last one.
 */
public final class PendingCompletion {
    public Object value;
    public final HandlerWrapper handler;
    public int remaining;
    /** The state last handed over to the handler's thread. */
    public Object completed;

    public PendingCompletion(Object value, HandlerWrapper handler) {
        this.value = value;
        this.completed = value;
        this.handler = handler;
    }

    public void complete(Object state) {
        this.completed = state;
    }
}
