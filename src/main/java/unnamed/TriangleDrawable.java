/*
 * Draws a triangle pointing up or down as two filled paths. A full-size back triangle is drawn in
 * one color, and a front triangle shrunk by a margin is drawn over it in another. Both paths are
 * rebuilt whenever the bounds change, or on the first draw if they have not been built yet.
 * setColor and setColorFilter reach only the front paint, and opacity is judged from that paint
 * alone.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public final class TriangleDrawable extends ColorDrawable
{
    // 1 points up, 2 points down
    public final byte direction;
    /**
     * The front triangle's base corners are moved in from the sides by this many pixels and its
     * apex is moved in from the edge; the base stays on the bounds edge.
     */
    public final int inset;

    public Path frontPath, backPath;
    public final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copies colorPaint's anti-alias flag at construction; later changes to colorPaint do not
     * carry over.
     */
    public final Paint backPaint = new Paint(colorPaint);

    public TriangleDrawable(final int direction, final int frontColor, final int margin, final int backColor)
    {
        this.direction = (byte) direction;
        this.inset = margin;
        this.colorPaint.setColor(frontColor);
        this.backPaint.setColor(backColor);

    }

    /**
     * If the direction is neither 1 nor 2, no segments are added and the result is an empty closed
     * path.
     */
    public final synchronized void buildFrontPath(final Rect bounds)
    {
        // Init path
        frontPath = new Path();

        // Check type
        switch (direction)
        {
            case 1:
                frontPath.moveTo(inset, bounds.height());
                // The apex sits at half the width; with 100x50 bounds and inset 5, the up triangle
                // is (5,50), (50,5), (95,50).
                frontPath.lineTo(bounds.width() / 2, inset);
                frontPath.lineTo(bounds.width() - inset, bounds.height());
                break;
            case 2:
                // Pointing down, the base lies on the top edge and the apex stops inset pixels
                // above the bottom.
                frontPath.moveTo(inset, 0);
                frontPath.lineTo(bounds.width() / 2, bounds.height() - inset);
                frontPath.lineTo(bounds.width() - inset, 0);
        }
        frontPath.close();
    }

    public final synchronized void buildBackPath(final Rect bounds)
    {
        // Init path
        backPath = new Path();

        // Check type
        switch (direction)
        {
            case 1:
                // The back triangle spans the full bounds with no inset, so its rim shows around
                // the front one.
                backPath.moveTo(0, bounds.height());
                backPath.lineTo(bounds.width() / 2, 0);
                backPath.lineTo(bounds.width(), bounds.height());
                break;

            case 2:
                backPath.moveTo(0, 0);
                backPath.lineTo(bounds.width() / 2, bounds.height());
                backPath.lineTo(bounds.width(), 0);
                break;
        }
        backPath.close();
    }

    /**
     * Draws the triangle
     */
    @Override
    public final void draw(final Canvas canvas)
    {
        // Clear!
        canvas.drawColor(Color.TRANSPARENT);

        // Draw
        if (frontPath == null)
        {
            // Only frontPath is tested, because both paths are always built together; a null
            // frontPath means neither exists yet.
            buildFrontPath(getBounds());
            buildBackPath(getBounds());
        }
        // The back is drawn first so the front triangle is painted over it.
        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(frontPath, colorPaint);
    }

    @Override
    public final int getOpacity()
    {
        // A color filter makes the final alpha unknown, so the result is reported as translucent.
        if(colorPaint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        }
        // The unsigned shift isolates the alpha byte: 0xFF000000 gives 255 (opaque) and 0x80FF0000
        // gives 128 (translucent).
        switch (colorPaint.getColor()>>>24) {
            case 255:
                return PixelFormat.OPAQUE;
            case 0:
                return PixelFormat.TRANSPARENT;
                default: return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public final void onBoundsChange(final Rect bounds)
    {
        super.onBoundsChange(bounds);
        buildFrontPath(bounds);
        buildBackPath(bounds);
    }

    @Override
    public final void setColor(final int color)
    {
        // Only the front color changes; the back color stays as set at construction.
        colorPaint.setColor(color);
    }

    @Override
    public final void setColorFilter(final ColorFilter cf)
    {
        colorPaint.setColorFilter(cf);
    }
}
