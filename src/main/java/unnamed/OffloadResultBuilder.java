package unnamed;

/**
 * The three switches of one crossfade: whether it runs at all, whether the current track fades out
 * at the boundary (ready), and whether this track fades in over the one still playing out.
 */
public final class OffloadResultBuilder {
    public final boolean enabled;
    public final boolean ready;
    public final boolean fadeIn;

    public OffloadResultBuilder(boolean enabled, boolean ready, boolean fadeIn) {
        this.enabled = enabled;
        this.ready = ready;
        this.fadeIn = fadeIn;
    }
}
