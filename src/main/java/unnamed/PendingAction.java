package unnamed;

import com.teldefen.FPService;
import com.teldefen.StartActivity;

/**
 * Kind 2: a startup step that arrived while the start screen was stopped; onStart runs it, and it
 * still runs only if that launch is current.
 */
public final class PendingAction implements Runnable {
    public final StartActivity activity;
    public final int expectedId;
    public final FPService service;
    public final Runnable task;
    public final byte kind;

    public PendingAction(StartActivity activity, int expectedId, FPService service, Runnable task, byte kind) {
        this.activity = activity;
        this.expectedId = expectedId;
        this.service = service;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.activity.runWhenReady(this.expectedId, this.service, this.task);
    }
}
