package unnamed;

/**
 * Elliptical arc between two points, evaluated over a time interval.
 */
public final class SweepAnimator {

    /* Lookup table with 91 entries */
    public static final double[] SAMPLE_TABLE = new double[91];
    /* Eased progress lookup table */
    public double[] mEaseArray;
    /**
     * Not read or written by any method shown here.
     */
    public double mArcLength;

    /* Animation timing */
    public double mStartFrameTime;
    public double mEndFrameTime;

    /* Start and end coordinates for linear interpolation */
    public double mStartX;
    public double mEndX;
    public double mStartY;
    public double mEndY;
    /**
     * Multiplies elapsed time into a fraction; stepAnimation treats 0 as the start of the sweep
     * and 1 as its end.
     */
    public double  mReciprocDuration;

    /* Ellipse parameterisation */
    public double mEllipseSemiW;   /* semi-axis along x */
    public double mEllipseSemiH;   /* semi-axis along y */
    public double mCenterX;
    public double mCenterY;
    public double mSpeed;
    public double mArcOffset;      /* sin(t) */
    public double mArcParam;       /* cos(t) */

    public boolean mIsReturnPass;
    public boolean mUseEllipse;

    /** Return the x component of the velocity along the arc. */
    public final double calculateXAxis() {
        double dx = mEllipseSemiW * mArcParam;
        double dy = -mEllipseSemiH * mArcOffset;
        // Scales the tangent (W·cos, −H·sin) to length mSpeed. If both semi-axes are zero, hypot
        // is 0 and the result is NaN.
        double scale = mSpeed / Math.hypot(dx, dy);
        // The return pass runs the angle backwards, so the velocity is negated.
        return !mIsReturnPass ? (dx * scale) : (-dx * scale);
    }

    /** Return the y component of the velocity along the arc. */
    public final double calculateYAxis() {
        double dx = mEllipseSemiW * mArcParam;
        double dy = -mEllipseSemiH * mArcOffset;
        double scale = mSpeed / Math.hypot(dx, dy);
        return !mIsReturnPass ? (dy * scale) : (-dy * scale);
    }

    /** Compute the x-coordinate at the given animation time (linear interpolation). */
    public final double calculateXPosition(double currentTime) {
        double frac = (currentTime - mStartFrameTime) * mReciprocDuration;
        // The fraction is not clamped, so times outside the interval extrapolate past the
        // endpoints.
        return (mEndX - mStartX) * frac + mStartX;   /* start + t*(end-start) */
    }

    /** Compute the y-coordinate at the given animation time (linear interpolation). */
    public final double calculateYPosition(double currentTime) {
        double frac = (currentTime - mStartFrameTime) * mReciprocDuration;
        return (mEndY - mStartY) * frac + mStartY;
    }

    /** Return the x position on the ellipse for the last computed angle. */
    public final double calculateEllipseX() {
        // Angle 0 gives (cx, cy+H) and a quarter turn gives (cx+W, cy), because x uses sin and y
        // uses cos.
        return mEllipseSemiW * mArcOffset + mCenterX;
    }

    /** Return the y position on the ellipse for the last computed angle. */
    public final double calculateEllipseY() {
        return mEllipseSemiH * mArcParam + mCenterY;
    }

    /**
     * Advance the animation to the given time and update {@link #mArcParam}
     * and {@link #mArcOffset} (cos / sin of the current sweep angle).
     */
    public final void stepAnimation(double currentTime) {
        double animFraction = currentTime;
        if (mIsReturnPass) {
            // Counts back from the end time, so the eased angle runs from 1 to 0 on the return
            // pass.
            animFraction = mEndFrameTime - animFraction;
        } else {
            animFraction = animFraction - mStartFrameTime;
        }
        double t = animFraction * mReciprocDuration;

        double interpolatedAngle;
        // The clamp also keeps floorIndex+1 inside the table, because t = 1 would index one past
        // the end.
        if (t <= 0.0) {
            interpolatedAngle = 0.0;
        } else if (t >= 1.0) {
            interpolatedAngle = 1.0;
        } else {
            // For a 91-entry table, t = 0.255 gives 22.95. That blends entries 22 and 23 at 0.95.
            // The table needs at least 2 entries.
            double arrayIndex = t * (double) (mEaseArray.length - 1);
            int floorIndex = (int) arrayIndex;
            interpolatedAngle = mEaseArray[floorIndex];
            interpolatedAngle = (mEaseArray[floorIndex + 1] - interpolatedAngle)
                    * (arrayIndex - (double) floorIndex) + interpolatedAngle;
        }

        // The eased value from 0 to 1 maps to an angle from 0 to π/2, a quarter of the ellipse.
        double halfPi = 1.5707963267948966;
        mArcOffset = Math.sin(interpolatedAngle * halfPi);
        mArcParam = Math.cos(interpolatedAngle * halfPi);
    }
}
