/*
 * Stand-in for android.support.wearable.view.DelayedConfirmationView of the Wear support library,
 * which no registry serves. Own code with only the members the project's classes use (TaskHandler
 * redraws the view while its confirmation delay runs).
 */
package android.support.wearable.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class DelayedConfirmationView extends View {
    /** Total delay in ms. */
    public long F;
    /** Redraw interval in ms. */
    public long G = 33L;
    /** Start and current time (elapsedRealtime). */
    public long H;
    public long I;
    /** Posts the redraw ticks while the delay runs. */
    public Handler J = new Handler(Looper.getMainLooper(), msg -> {
        I = SystemClock.elapsedRealtime();
        invalidate();
        if (I - H < F) {
            this.J.sendEmptyMessageDelayed(0, G);
        }
        return true;
    });

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
