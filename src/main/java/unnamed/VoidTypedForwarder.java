package unnamed;

/**
 * Base {@link CompositeMediaSource} implementation for composite media sources that forward the timeline of a
 * single composed media source to the outside.
 */
public abstract class VoidTypedForwarder extends CompositeMediaSource {
    public final MediaSource delegate;

    public VoidTypedForwarder(MediaSource mediaSource) {
        this.delegate = mediaSource;
    }

    @Override
    public final MediaPeriodId mapChildPeriodId(Object childId, MediaPeriodId childPeriodId) {
        // There is only one child, so childId is ignored and every id goes through adapt.
        return adapt(childPeriodId);
    }

    @Override
    public final long getMediaTimeForChild(long mediaTimeMs, Object childId) {
        // Media times and window indices pass through unchanged.
        return mediaTimeMs;
    }

    @Override
    public final int getWindowIndexForChild(int windowIndex, Object childId) {
        return windowIndex;
    }

    @Override
    public final void onChildSourceInfoRefreshed(Object childId, MediaSource mediaSource,
                                                 Timeline timeline) {
        // Every timeline refresh from the delegate is handed to onValue.
        onValue(timeline);
    }

    @Override
    public final void prepareSourceInternal(TransferListener listener) {
        // The handler is created before onDetach, which by default prepares the delegate.
        eventHandler = PlatformUtil.createHandler(null);
        onDetach();
    }

    /**
     * Prepares the delegate as the single child source.
     */
    public final void detachDelegate() {
        prepareChildSource(null, delegate);
    }

    @Override
    public final Timeline getInitialTimeline() {
        return delegate.getInitialTimeline();
    }

    @Override
    public void updateMediaItem(AdMediaSpec mediaItem) {
        delegate.updateMediaItem(mediaItem);
    }

    @Override
    public final AdMediaSpec getMediaItem() {
        return delegate.getMediaItem();
    }

    @Override
    public final boolean isSingleWindow() {
        return delegate.isSingleWindow();
    }

    /**
     * Subclasses may override this to change when the delegate is prepared.
     */
    public void onDetach() {
        detachDelegate();
    }

    /**
     * Called when the timeline of the delegate has been refreshed.
     *
     * @param timeline The timeline of the delegate.
     */
    public abstract void onValue(Timeline timeline);

    /**
     * Similar to {@link #mapChildPeriodId(Object, MediaPeriodId)} but with the single delegate source.
     */
    public MediaPeriodId adapt(MediaPeriodId mediaPeriodId) {
        return mediaPeriodId;
    }
}
