package unnamed;

import android.util.LruCache;

/** A bitmap cache bounded by the bytes of its bitmaps. */
public final class BitmapLruCache extends LruCache<String, TimedBitmap> {
    public final byte kind;

    public BitmapLruCache(int maxBytes, byte kind) {
        super(maxBytes);
        this.kind = kind;
    }

    @Override
    protected final int sizeOf(String key, TimedBitmap value) {
        return value.bitmap.getByteCount();
    }
}
