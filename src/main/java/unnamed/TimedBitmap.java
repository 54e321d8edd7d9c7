package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

/** A cached bitmap with the time it was made (elapsedRealtime). */
public final class TimedBitmap {
    public final Bitmap bitmap;
    public final long timestampMs = SystemClock.elapsedRealtime();

    public TimedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
