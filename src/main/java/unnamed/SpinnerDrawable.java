/*
 * Draws a spinning arc driven by the drawable's level. The animator steps the level from 0 to
 * 10000 over 6 seconds and repeats forever. draw splits each pass into five cycles in which the
 * arc grows and then shrinks, and turns the level into a rotation. Returning true from
 * onLevelChange makes every level step redraw.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public final class SpinnerDrawable extends Drawable
{

   public static final PropertyAccessor levelProperty = new PropertyAccessor(Integer.class, "level", (byte)22);
   public static final CurveInterpolator interpolator = CurveInterpolator.INSTANCE;
   public final RectF bounds = new RectF();
   public final Paint paint = new Paint();
   public final ObjectAnimator animator;

   public SpinnerDrawable() {
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Paint.Style.STROKE);
      int[] lev = new int[] { 0, '\u2710' };
      this.animator = ObjectAnimator.ofInt(this, levelProperty, lev);
      // -1 and 1 are ValueAnimator.INFINITE and RESTART, so the level jumps back to 0 after each
      // pass.
      this.animator.setRepeatCount(-1);
      this.animator.setRepeatMode(1);
      this.animator.setDuration(6000L);
      this.animator.setInterpolator(new LinearInterpolator());
   }

   @Override
   public void draw(Canvas canvas) {
      canvas.save();
      Rect rect = this.getBounds();
      this.bounds.set(rect);
      float strokeWidth = 0.0F;
      this.bounds.inset(strokeWidth / 2.0F, strokeWidth / 2.0F);
      this.paint.setStrokeWidth(0.0F);
      this.paint.setColor(0);
      int level = this.getLevel();
      // level % 2000 gives five cycles per pass. For example, level 2500 gives 500/2000 = 0.25,
      // which falls in the growing half.
      float progress = (float)(level % 2000) / 2000.0F;
      boolean growing = progress < 0.5F;

      float offset = 54.0F * progress;
      // the arc grows during the first half of each cycle and shrinks during the second
      float sweep = Math.max(1.0F, (growing
            ? interpolator.getInterpolation((progress - 0.0F) / 0.5F)
            : 1.0F - interpolator.getInterpolation((progress - 0.5F) / 0.5F)) * 306.0F);
      // While the arc shrinks, its start moves forward so its end stays fixed at 306 degrees.
      float startAngle = growing ? 0.0F : 306.0F - sweep;

      // Turns twice per pass (level 10000 × 0.0001 × 2 × 360 = 720), starts at the top (-90) and
      // adds up to 54 degrees within each cycle. Level 2500 gives 180 - 90 + 13.5 = 103.5.
      canvas.rotate(level * 0.0001F * 2.0F * 360.0F + -90.0F + offset, this.bounds.centerX(), this.bounds.centerY());
      canvas.drawArc(this.bounds, startAngle, sweep, false, this.paint);
      canvas.restore();
   }

   @Override
   public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
   }

   @Override
   public boolean onLevelChange( int n) {
      // Returning true makes setLevel invalidate the drawable, so each animator step redraws.
      return true;
   }

   @Override
   public void setAlpha(int n) {}

   @Override
   public void setColorFilter( ColorFilter n) {}
}
