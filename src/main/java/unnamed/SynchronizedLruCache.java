package unnamed;

import androidx.core.util.Pools.SimplePool;

/**
 * A synchronized version of {@link SimplePool} that uses a {@code synchronized} block around
 * acquire/release operations.
 */
public final class SynchronizedLruCache extends SimplePool<Object>
{
    /**
     * acquire and release lock this dedicated monitor rather than the pool instance itself.
     */
    public final Object lock = new Object();

    /**
     * Creates the pool with the given maximum size.
     */
    public SynchronizedLruCache(int lruCacheSize) {
        super(lruCacheSize);
    }

    @Override
    public final Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public final boolean release(Object instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
