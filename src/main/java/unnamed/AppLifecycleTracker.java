/*
 * Counts resumed activities on one shared instance and reports ON_RESUME to its lifecycle registry
 * only for the very first resume. On a later return from zero to one resumed activity, it cancels
 * the pending delayed-pause task on the handler instead of reporting again.
 */
package unnamed;

import android.os.Handler;

public final class AppLifecycleTracker implements AppLifecycleOwner {
    public static final AppLifecycleTracker instance = new AppLifecycleTracker();
    public final androidx.lifecycle.a registry = new androidx.lifecycle.a(this);
    public int resumedCount;
    public int startedCount;
    public final DelayedPauseTask delayedPauseRunnable = new DelayedPauseTask(this, (byte) 4);
    public final AudioTag delayedStopRunnable = new AudioTag(this, (byte) 19);
    public boolean pendingResume = true;
    public boolean pendingPause = true;
    public Handler handler;


    public final void activityResumed() {
        int count = ++resumedCount;
        if (count == 1) {
            // pendingResume starts true and is cleared here, so ON_RESUME goes to the registry
            // once; afterwards a first resume only removes the queued delayedPauseRunnable.
            if (pendingResume) {
                registry.e(LifecycleEvent.ON_RESUME);
                pendingResume = false;
            } else {
                Handler handler = this.handler;
                // getClass() makes an unset handler fail here with a NullPointerException before
                // removeCallbacks is reached.
                handler.getClass();
                handler.removeCallbacks(delayedPauseRunnable);
            }
        }
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.registry;
    }
}
