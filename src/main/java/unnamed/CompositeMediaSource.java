/*
 * Manages child sources, each kept in children under a caller-chosen id together with the caller
 * and event forwarder created for it. prepareChildSource registers the forwarder with the child's
 * event and DRM dispatchers and then prepares the child. Enable, disable and release calls fan out
 * to every entry, and removeAllChildren undoes the registration and empties the map. Subclasses
 * supply how child period ids are mapped and how refreshed child timelines are handled.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CompositeMediaSource extends BaseSource {
    public Handler handler;
    /**
     * Keyed by child id; values are ChildSourceEntry records of source, caller and forwarder.
     */
    public final HashMap children = new HashMap<>();

    @Override
    public final void enableChildren() {
        for (ChildSourceEntry entry : (Collection<ChildSourceEntry>) this.children.values()) {
            entry.source.enable(entry.caller);
        }
    }

    @Override
    public final void disableChildren() {
        for (ChildSourceEntry entry : (Collection<ChildSourceEntry>) this.children.values()) {
            entry.source.disable(entry.caller);
        }
    }

    @Override
    public void releaseChildSources() {
        for (ChildSourceEntry entry : (Collection<ChildSourceEntry>) this.children.values()) {
            entry.source.releaseChildSources();
        }
    }

    @Override
    public void removeAllChildren() {
        HashMap hashMap = this.children;
        for (ChildSourceEntry entry : (Collection<ChildSourceEntry>) hashMap.values()) {
            BaseSource source = entry.source;
            ChildEventForwarder forwarder = entry.eventListener;
            source.releaseSource(entry.caller);
            source.removeEventListener(forwarder);
            source.removeDrmEventListener(forwarder);
        }
        hashMap.clear();
    }

    /**
     * Default identity mapping: the child's time and window index pass through unchanged unless a
     * subclass overrides these methods.
     */
    public long getMediaTimeForChild(long j, Object obj) {
        return j;
    }

    public int getWindowIndexForChild(int i, Object obj) {
        return i;
    }

    public abstract MediaPeriodId mapChildPeriodId(Object obj, MediaPeriodId mediaPeriodId);

    public abstract void onChildSourceInfoRefreshed(Object obj, BaseSource source, Timeline timeline);

    public final void prepareChildSource(Object obj, BaseSource source) {
        HashMap hashMap = this.children;
        // Preparing a second child under an id already in the map fails this argument check.
        Checks.checkArgument(!hashMap.containsKey(obj));
        ChildSourceCaller caller = new ChildSourceCaller(this, obj);
        ChildEventForwarder forwarder = new ChildEventForwarder(this, obj);
        hashMap.put(obj, new ChildSourceEntry(source, caller, forwarder));
        Handler handler = this.handler;
        // These getClass calls act as null checks, so handler, transferListener and playerId must
        // all be set before any child is prepared.
        handler.getClass();
        source.getClass();
        CopyOnWriteArrayList copyOnWriteArrayList = source.eventDispatcher.listeners;
        HandlerAndListener handlerAndListener = new HandlerAndListener();
        handlerAndListener.handler = handler;
        handlerAndListener.listener = forwarder;
        copyOnWriteArrayList.add(handlerAndListener);
        Handler handler2 = this.handler;
        handler2.getClass();
        CopyOnWriteArrayList drmListeners = source.drmEventDispatcher.listeners;
        DrmListenerHolder drmListenerHolder = new DrmListenerHolder();
        drmListenerHolder.listener = forwarder;
        drmListeners.add(drmListenerHolder);
        TransferObserver transferObserver = this.transferListener;
        transferObserver.getClass();
        PlayerIdentity playerIdentity = this.playerId;
        playerIdentity.getClass();
        source.prepareSource(caller, transferObserver, playerIdentity);
        // When enabledCallers is empty, the child is disabled right after being prepared.
        if (enabledCallers.isEmpty()) {
            source.disable(caller);
        }
    }
}
