/*
 * Stand-in for android.support.wearable.view.DelayedConfirmationView of the Wear support library,
 * which no registry serves. Own code with only the members the project's classes use: a view that
 * fills a ring while a confirmation delay runs out.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setTotalTimeMs(long totalTimeMs) {
        F = totalTimeMs;
    }

    public void start() {
        H = SystemClock.elapsedRealtime();
        I = H;
        J.sendEmptyMessageDelayed(0, G);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float done = F <= 0 ? 1f : Math.min(1f, (I - H) / (float) F);
        canvas.drawArc(3f, 3f, getWidth() - 3f, getHeight() - 3f, -90f, 360f * done, false, paint);
    }
}
