package unnamed;

/**
 * Counts the retries of the optional audio effects; each retry waits longer.
 */
public final class RetryBackoff {
    public static final long[] delays = {1000L, 3000L};
    public int attempts;
}
