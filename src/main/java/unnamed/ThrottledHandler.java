/*
 * Pairs an Android Handler with a vp listener and a released flag; the constructor only stores the
 * two references, and released starts false.
 */
package unnamed;

import android.os.Handler;

public final class ThrottledHandler
{
    public boolean released;
    public final Handler handler;
    public final vp callbacks;

    public ThrottledHandler(Handler handler, vp measurementUpdateListener) {
        this.handler = handler;

        this.callbacks = measurementUpdateListener;
    }


}
