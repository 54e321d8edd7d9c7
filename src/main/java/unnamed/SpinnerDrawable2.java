/*
 * Draws a progress ring for a wearable `ProgressSpinner` in three modes. Edit mode shows a fixed
 * preview arc. While `spinner.h` is below 1, the ring grows outward and thins to its resting
 * width. After that, the drawable's level drives the arc's rotation, sweep and color across one
 * segment per spinner color. `arcBounds` and `paint` are reused on each draw and reconfigured
 * every time.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.ProgressSpinner;

public final class SpinnerDrawable2 extends Drawable {
   public final ProgressSpinner spinner;
   public final RectF arcBounds = new RectF();
   public final Paint paint = new Paint();

   public SpinnerDrawable2(ProgressSpinner spinner) {
      this.spinner = spinner;
      Paint paint = this.paint;
      paint.setAntiAlias(true);
      // -1 is opaque white as ARGB; `draw` replaces it before each arc.
      paint.setColor(-1);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeCap(Paint.Cap.ROUND);
   }

   @Override
   public final void draw(Canvas canvas) {
      // The width is halved in integer arithmetic before conversion, so a width of 141 gives a
      // radius of 70.
      float radius = (float)(this.getBounds().width() / 2);
      ProgressSpinner spinner = this.spinner;
      boolean inEditMode = spinner.isInEditMode();
      Paint paint = this.paint;
      int segment = 0;
      int growingFlag = 0;
      // The preview is a fixed 270° arc, inset 10 px, with stroke 7, in the first color.
      if (inEditMode) {
         RectF previewBounds = new RectF(this.getBounds());
         previewBounds.inset(10.0F, 10.0F);
         paint.setColor(spinner.e[0]);
         paint.setStrokeWidth(7.0F);
         canvas.drawArc(previewBounds, 0.0F, 270.0F, false, paint);
         return;
      }

      float introProgress = spinner.h;
      float sweep = 1.0F;
      float fixedStart = 0.0F;
      float strokeWidth;
      float inset;
      if (introProgress < 1.0F) {
         // During the intro the ring grows outwards, then thins to its final width.
         TimeInterpolator interpolator = spinner.g;
         float growFraction = ProgressSpinner.d(0.2F, 0.8F, introProgress);
         if (growFraction < 0.0F) {
            growFraction = 0.0F;
         } else if (growFraction > 1.0F) {
            growFraction = 1.0F;
         }

         float grow = interpolator.getInterpolation(growFraction);
         TimeInterpolator thinInterpolator = spinner.g;
         float thinFraction = ProgressSpinner.d(0.4F, 1.0F, spinner.h);
         if (thinFraction < 0.0F) {
            thinFraction = 0.0F;
         } else if (thinFraction > 1.0F) {
            thinFraction = 1.0F;
         }

         float thin = thinInterpolator.getInterpolation(thinFraction);
         // For example, with radius 70 and both fractions at 1: `outerRadius` is 55, `strokeWidth`
         // is 55-45=10 and `inset` is 5+15=20. These match the resting values below for width 140
         // (140/7=20, 140/14=10), so the intro ends without a jump.
         float outerRadius = grow * 0.78571427F * radius;
         strokeWidth = outerRadius - thin * 0.64285713F * radius;
         inset = strokeWidth / 2.0F + (radius - outerRadius);
      } else {
         inset = (float)(this.getBounds().width() / 7);
         strokeWidth = (float)(this.getBounds().width() / 14);
      }

      Rect bounds = this.getBounds();
      RectF arcBounds = this.arcBounds;
      arcBounds.set(bounds);
      arcBounds.inset(inset, inset);
      paint.setStrokeWidth(strokeWidth);
      // The level is folded into 0..9999, so level 10000 draws like 0.
      int level = (this.getLevel() + 10000) % 10000;
      int[] colors = spinner.e;
      int color = colors[0];
      float rotationOffset;
      float arcSweep;
      // The level is split into one segment per color (at least four); in each the arc grows, then shrinks.
      segments: {
         if (!(spinner.h < 1.0F)) {
            int colorCount = colors.length;
            // For example, with four colors the segment length is 2500. Level 3000 exits the loop
            // with `current` 1 and `segment` 2.
            int segmentLength = 10000 / Math.max(4, colorCount);
            int current;
            do {
               current = segment;
               // Reached only when the level lies past the last whole segment left by integer
               // division. For example, with seven colors, segments of 1428 cover 9996, so level
               // 9998 draws a full ring.
               if (current >= Math.max(4, colorCount)) {
                  rotationOffset = 0.0F;
                  arcSweep = 360.0F;
                  growingFlag = 0;
                  break segments;
               }

               segment = current + 1;
            } while (level > segment * segmentLength);

            // The fraction of the way through the current segment: level 3000 gives
            // (3000-2500)/2500 = 0.2, which falls in the growing half.
            float segmentFraction = (float)(level - current * segmentLength) / segmentLength;
            int growing;
            if (segmentFraction < 0.5F) {
               growing = 1;
            } else {
               growing = 0;
            }

            // The arc turns up to 54° extra across one segment.
            rotationOffset = 54.0F * segmentFraction;
            int[] segmentColors = spinner.e;
            float interpolation;
            if (growing != 0) {
               int fromColor = segmentColors[current % segmentColors.length];
               int toColor = segmentColors[segment % segmentColors.length];
               // In the first half, the color comes from `spinner.f` given the current and next
               // colors, and the sweep rises. In the second half, the color is the next one and
               // the sweep falls.
               color = (Integer)spinner.f.evaluate(ProgressSpinner.d(0.0F, 0.5F, segmentFraction), fromColor, toColor);
               interpolation = spinner.g.getInterpolation(ProgressSpinner.d(0.0F, 0.5F, segmentFraction));
            } else {
               color = segmentColors[segment % segmentColors.length];
               interpolation = 1.0F - spinner.g.getInterpolation(ProgressSpinner.d(0.5F, 1.0F, segmentFraction));
            }

            // The sweep peaks at 306°.
            arcSweep = interpolation * 306.0F;
            growingFlag = growing;
         } else {
            rotationOffset = 0.0F;
            arcSweep = 360.0F;
         }
      }

      paint.setColor(color);
      // Sweeps under 1° are drawn as 1°, so the arc never vanishes while a stroke is drawn.
      if (!(arcSweep < 1.0F)) {
         sweep = arcSweep;
      }

      // Strokes of 0.1 or less are skipped, as happens at the start of the intro when growth is
      // still 0.
      if (strokeWidth > 0.1) {
         // The level adds two full turns over its range (level 2500 adds 180°). The -90° puts the
         // arc's zero angle at the top.
         canvas.rotate(level * 0.0001F * 2.0F * 360.0F + -90.0F + rotationOffset, arcBounds.centerX(), arcBounds.centerY());
         // While shrinking, the start moves forward so the arc's end stays fixed at 306°. While
         // growing, the start stays at 0.
         canvas.drawArc(arcBounds, growingFlag == 0 ? 306.0F - sweep : fixedStart, sweep, false, paint);
      }
   }

   @Override
   public final int getOpacity() {
      // -3 is `PixelFormat.TRANSLUCENT`.
      return -3;
   }

   @Override
   public final void setAlpha(int alpha) {
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
   }
}
