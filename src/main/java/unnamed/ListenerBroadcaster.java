/*
 * Fans engine events out to every holder in the engine's surfaceListeners set, running each
 * dispatch on that holder's own executor. Iterating a CopyOnWriteArraySet walks a snapshot, so
 * listeners added or removed during a broadcast don't disturb it.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerBroadcaster implements EventSink {

    public ListenerBroadcaster(final PlaybackEngine engine) {
        this.engine = engine;
    }

    public final PlaybackEngine engine;

    @Override
    public final void onChange(final MediaEvent event) {
        for (final ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) this.engine.surfaceListeners) {
            holder.executor.execute(new DispatchTask(holder.listener, event, (byte) 19));
        }
    }

    @Override
    public final void onStart() {
        // onStart and onStop send the same DispatchStateTask, told apart only by the byte argument
        // 1 or 0.
        for (final ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) this.engine.surfaceListeners) {
            holder.executor.execute(new DispatchStateTask(holder.listener, (byte) 1));
        }
    }

    @Override
    public final void onStop() {
        for (final ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) this.engine.surfaceListeners) {
            holder.executor.execute(new DispatchStateTask(holder.listener, (byte) 0));
        }
    }
}
