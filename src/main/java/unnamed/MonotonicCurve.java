/*
 * Piecewise 2D curve through knots at the given times, where each gap between neighbouring times
 * becomes a SweepAnimator that moves either in a straight line or along a quarter-ellipse arc. The
 * constructor turns each gap's mode code into an arc direction or a linear flag and precomputes
 * speeds and a lookup table for arc spans. The getPos variants find the span whose end time first
 * reaches the query time and read x, or x and y, from it; outside the covered range they
 * extrapolate along the tangent at the nearest end. getSlope reports that same tangent, clamped to
 * the covered range.
 */
package unnamed;

import java.util.Arrays;

public final class MonotonicCurve extends CurveFit {
    /**
     * One segment per gap between times, so times.length - 1 entries; the getters all read
     * segments[0], so at least two times are needed.
     */
    public final SweepAnimator[] segments;
    /**
     * Kept as given and handed back by getTimePoints; it must be ascending for the segment scan to
     * pick the right span.
     */
    public final double[] times;

    public MonotonicCurve(int[] modes, double[] ts, double[][] ys) {
        this.times = ts;
        this.segments = new SweepAnimator[ts.length - 1];
        int index = 0;
        // lastArcMode remembers the last arc direction for mode code 3, and mode carries over
        // unchanged to the next span when a code outside 0 to 5 appears.
        int lastArcMode = 1;
        int mode = 1;
        while (true) {
            SweepAnimator[] segmentArray = this.segments;
            if (index >= segmentArray.length) {
                return;
            }
            // Code 0 means linear (internal 3), 1 and 2 pick an arc direction, 3 flips the
            // previous arc direction, and 4 and 5 pick the direction from the sign of dy. For
            // codes {3, 3, 0, 3} the spans get 2, 1, linear, then 2, since the linear span leaves
            // lastArcMode at 1.
            int type = modes[index];
            if (type == 0) {
                mode = 3;
            } else if (type == 1) {
                lastArcMode = 1;
                mode = lastArcMode;
            } else if (type == 2) {
                lastArcMode = 2;
                mode = lastArcMode;
            } else if (type == 3) {
                // Alternate between the two arc directions
                lastArcMode = lastArcMode != 1 ? 1 : 2;
                mode = lastArcMode;
            } else if (type == 4) {
                mode = 4;
            } else if (type == 5) {
                mode = 5;
            }
            double startTime = ts[index];
            int next = index + 1;
            double endTime = ts[next];
            double x1 = ys[index][0];
            double y1 = ys[index][1];
            double x2 = ys[next][0];
            double y2 = ys[next][1];
            SweepAnimator sweepAnimator = new SweepAnimator();
            sweepAnimator.flag = false;
            double dx = x2 - x1;
            double dy = y2 - y1;
            boolean reversed;
            // Direction 1 always reverses, 2 and linear never do; 4 reverses when y rises and 5
            // when y falls, so with 4 a span from y 0 to y 5 is reversed.
            if (mode == 1) {
                reversed = true;
            } else if (mode == 4) {
                reversed = dy > 0.0d;
            } else if (mode == 5) {
                reversed = dy < 0.0d;
            } else {
                reversed = false;
            }
            sweepAnimator.reversed = reversed;
            sweepAnimator.startTime = startTime;
            sweepAnimator.endTime = endTime;
            // Equal neighbouring times give a zero duration, which makes invDuration infinite.
            double duration = endTime - startTime;
            double invDuration = sweepAnimator.invDuration = 1.0d / duration;
            arc:
            {
                if (3 == mode) {
                    sweepAnimator.flag = true;
                } else if (!(Math.abs(dx) < 0.001d) && !(Math.abs(dy) < 0.001d)) {
                    double[] easeTable = new double[101];
                    sweepAnimator.easeTable = easeTable;
                    // The signed radii and the bounding-box corner used as center depend on the
                    // direction; for a span from (0,0) to (2,1) that is not reversed, the radii
                    // are 2 and -1 and the center is (0,1).
                    sweepAnimator.radiusX = (reversed ? -1 : 1) * dx;
                    sweepAnimator.radiusY = dy * (reversed ? 1 : -1);
                    sweepAnimator.centerX = reversed ? x2 : x1;
                    sweepAnimator.centerY = reversed ? y1 : y2;
                    double negatedDy = y1 - y2;
                    double arcLength = 0.0d;
                    double prevX = 0.0d;
                    double prevY = 0.0d;
                    // Cumulative arc length sampled over a quarter turn
                    double[] sinTable = SweepAnimator.sinTable;
                    // Samples the arc at each whole degree from 0 to 90 and stores the running sum
                    // of chord lengths; sinTable is a shared static array, so every arc span
                    // overwrites it.
                    for (int step = 0; step < 91; step++) {
                        double radians = Math.toRadians(step * 90.0d / 90.0d);
                        double sin = Math.sin(radians);
                        double cos = Math.cos(radians);
                        double px = sin * dx;
                        double py = cos * negatedDy;
                        if (step > 0) {
                            arcLength += Math.hypot(px - prevX, py - prevY);
                            sinTable[step] = arcLength;
                        }
                        prevY = py;
                        prevX = px;
                    }
                    // baseAngle receives the total sampled arc length.
                    sweepAnimator.baseAngle = arcLength;
                    for (int step = 0; step < 91; step++) {
                        // Dividing by the total turns each entry into the fraction of arc length
                        // covered up to that degree, reaching 1 at entry 90.
                        sinTable[step] /= arcLength;
                    }
                    // Inverts the table: for each arc length fraction from 0.00 to 1.00, easeTable
                    // gets the matching fraction of the quarter turn.
                    for (int step = 0; step < 101; step++) {
                        double fraction = step / 100.0d;
                        int binarySearch = Arrays.binarySearch(sinTable, fraction);
                        if (binarySearch >= 0) {
                            easeTable[step] = binarySearch / 90.0d;
                        } else if (binarySearch == -1) {
                            easeTable[step] = 0.0d;
                        } else {
                            // A miss returns minus the insertion point minus one, so insertion - 1
                            // is the first larger entry and lower the one before it; with fraction
                            // 0.5, a result of -46 and table values 0.49 and 0.51 at 44 and 45,
                            // the entry is (0.5 + 44) / 90, about 0.494.
                            int insertion = -binarySearch;
                            int lower = insertion - 2;
                            double lowerValue = sinTable[lower];
                            easeTable[step] = ((fraction - lowerValue) / (sinTable[insertion - 1] - lowerValue) + lower) / 90.0d;
                        }
                    }
                    // magnitude is arc length per unit of time.
                    sweepAnimator.magnitude = sweepAnimator.baseAngle * sweepAnimator.invDuration;
                    break arc;
                }
                // Linear spans store both ends, their straight length in baseAngle and their speed
                // in magnitude, and reuse centerX and centerY as the x and y velocity; from (0,0)
                // to (3,4) over 2 time units that gives length 5, speed 2.5 and velocity (1.5, 2).
                sweepAnimator.flag = true;
                sweepAnimator.startX = x1;
                sweepAnimator.endX = x2;
                sweepAnimator.startY = y1;
                sweepAnimator.endY = y2;
                sweepAnimator.magnitude = (sweepAnimator.baseAngle = Math.hypot(dy, dx)) * invDuration;
                sweepAnimator.centerX = dx / duration;
                sweepAnimator.centerY = dy / duration;
            }
            segmentArray[index] = sweepAnimator;
            index = next;
        }
    }

    /**
     * Returns x only. Before the first time it extrapolates from the start, after the last time
     * from the end, and inside the range the first segment whose end is at or past d answers, so a
     * time equal to a shared knot uses the earlier segment.
     */
    @Override // unnamed.CurveFit
    public final double getPos(double d) {
        SweepAnimator[] sweepAnimatorArr = this.segments;
        SweepAnimator first = sweepAnimatorArr[0];
        double start = first.startTime;
        if (d < start) {
            double d2 = d - start;
            if (first.flag) {
                double interpolateX = first.interpolateX(start);
                // d2 is negative here, so the line runs backwards from the value interpolateX
                // gives at the start; one time unit early with x velocity 1.5 yields 1.5 less.
                return d2 * sweepAnimatorArr[0].centerX + interpolateX;
            }
            // Arc spans are updated at the start time, then the returned point is extended along
            // the x direction by d2.
            first.update(start);
            double pointX = sweepAnimatorArr[0].getPointX();
            return sweepAnimatorArr[0].getDirX() * d2 + pointX;
        }
        if (d > sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime) {
            double d3 = sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime;
            int last = sweepAnimatorArr.length - 1;
            if (sweepAnimatorArr[last].flag) {
                double interpolateX = sweepAnimatorArr[last].interpolateX(d3);
                return (d - d3) * sweepAnimatorArr[last].centerX + interpolateX;
            }
            sweepAnimatorArr[last].update(d3);
            double pointX = sweepAnimatorArr[last].getPointX();
            return sweepAnimatorArr[last].getDirX() * (d - d3) + pointX;
        }
        for (int i = 0; i < sweepAnimatorArr.length; i++) {
            SweepAnimator sweepAnimator = sweepAnimatorArr[i];
            if (d <= sweepAnimator.endTime) {
                if (sweepAnimator.flag) {
                    return sweepAnimator.interpolateX(d);
                }
                sweepAnimator.update(d);
                return sweepAnimatorArr[i].getPointX();
            }
        }
        // Reached only when d is NaN, since every comparison with NaN is false.
        return Double.NaN;
    }

    /**
     * Writes x into index 0 and y into index 1, so the array needs at least two slots; it follows
     * the same three cases as the single-value getPos.
     */
    @Override // unnamed.CurveFit
    public final void getPos(double d, double[] dArr) {
        SweepAnimator[] sweepAnimatorArr = this.segments;
        SweepAnimator first = sweepAnimatorArr[0];
        double start = first.startTime;
        if (d < start) {
            double d2 = d - start;
            if (first.flag) {
                double interpolateX = first.interpolateX(start);
                SweepAnimator sweepAnimator = sweepAnimatorArr[0];
                dArr[0] = sweepAnimator.centerX * d2 + interpolateX;
                double interpolateY = sweepAnimator.interpolateY(start);
                dArr[1] = d2 * sweepAnimatorArr[0].centerY + interpolateY;
                return;
            }
            first.update(start);
            double pointX = sweepAnimatorArr[0].getPointX();
            dArr[0] = sweepAnimatorArr[0].getDirX() * d2 + pointX;
            double pointY = sweepAnimatorArr[0].getPointY();
            dArr[1] = sweepAnimatorArr[0].getDirY() * d2 + pointY;
            return;
        }
        if (d > sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime) {
            double d3 = sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime;
            double d4 = d - d3;
            int last = sweepAnimatorArr.length - 1;
            SweepAnimator lastSegment = sweepAnimatorArr[last];
            if (lastSegment.flag) {
                double interpolateX = lastSegment.interpolateX(d3);
                SweepAnimator sweepAnimator = sweepAnimatorArr[last];
                dArr[0] = sweepAnimator.centerX * d4 + interpolateX;
                double interpolateY = sweepAnimator.interpolateY(d3);
                dArr[1] = d4 * sweepAnimatorArr[last].centerY + interpolateY;
                return;
            }
            lastSegment.update(d);
            double pointX = sweepAnimatorArr[last].getPointX();
            dArr[0] = sweepAnimatorArr[last].getDirX() * d4 + pointX;
            double pointY = sweepAnimatorArr[last].getPointY();
            dArr[1] = sweepAnimatorArr[last].getDirY() * d4 + pointY;
            return;
        }
        for (int i = 0; i < sweepAnimatorArr.length; i++) {
            SweepAnimator sweepAnimator = sweepAnimatorArr[i];
            if (d <= sweepAnimator.endTime) {
                if (sweepAnimator.flag) {
                    dArr[0] = sweepAnimator.interpolateX(d);
                    dArr[1] = sweepAnimatorArr[i].interpolateY(d);
                    return;
                }
                sweepAnimator.update(d);
                dArr[0] = sweepAnimatorArr[i].getPointX();
                dArr[1] = sweepAnimatorArr[i].getPointY();
                return;
            }
        }
    }

    /**
     * Same cases as the double-array version, but each coordinate is narrowed to float.
     */
    @Override // unnamed.CurveFit
    public final void getPos(double d, float[] fArr) {
        SweepAnimator[] sweepAnimatorArr = this.segments;
        SweepAnimator first = sweepAnimatorArr[0];
        double start = first.startTime;
        if (d < start) {
            double d2 = d - start;
            if (first.flag) {
                double interpolateX = first.interpolateX(start);
                SweepAnimator sweepAnimator = sweepAnimatorArr[0];
                fArr[0] = (float) (sweepAnimator.centerX * d2 + interpolateX);
                double interpolateY = sweepAnimator.interpolateY(start);
                fArr[1] = (float) (d2 * sweepAnimatorArr[0].centerY + interpolateY);
                return;
            }
            first.update(start);
            double pointX = sweepAnimatorArr[0].getPointX();
            fArr[0] = (float) (sweepAnimatorArr[0].getDirX() * d2 + pointX);
            double pointY = sweepAnimatorArr[0].getPointY();
            fArr[1] = (float) (sweepAnimatorArr[0].getDirY() * d2 + pointY);
            return;
        }
        if (d > sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime) {
            double d3 = sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime;
            double d4 = d - d3;
            int last = sweepAnimatorArr.length - 1;
            SweepAnimator lastSegment = sweepAnimatorArr[last];
            if (lastSegment.flag) {
                double interpolateX = lastSegment.interpolateX(d3);
                SweepAnimator sweepAnimator = sweepAnimatorArr[last];
                fArr[0] = (float) (sweepAnimator.centerX * d4 + interpolateX);
                double interpolateY = sweepAnimator.interpolateY(d3);
                fArr[1] = (float) (d4 * sweepAnimatorArr[last].centerY + interpolateY);
                return;
            }
            lastSegment.update(d);
            fArr[0] = (float) (sweepAnimatorArr[last].getDirX() * d4 + sweepAnimatorArr[last].getPointX());
            fArr[1] = (float) (sweepAnimatorArr[last].getDirY() * d4 + sweepAnimatorArr[last].getPointY());
            return;
        }
        for (int i = 0; i < sweepAnimatorArr.length; i++) {
            SweepAnimator sweepAnimator = sweepAnimatorArr[i];
            if (d <= sweepAnimator.endTime) {
                if (sweepAnimator.flag) {
                    fArr[0] = (float) sweepAnimator.interpolateX(d);
                    fArr[1] = (float) sweepAnimatorArr[i].interpolateY(d);
                    return;
                }
                sweepAnimator.update(d);
                fArr[0] = (float) sweepAnimatorArr[i].getPointX();
                fArr[1] = (float) sweepAnimatorArr[i].getPointY();
                return;
            }
        }
    }

    /**
     * Clamping d to the covered range makes the slope outside it equal to the slope at the nearest
     * end; linear spans return their constant x velocity and arc spans the x direction after
     * update.
     */
    @Override // unnamed.CurveFit
    public final double getSlope(double d) {
        SweepAnimator[] sweepAnimatorArr = this.segments;
        double d2 = d;
        double start = sweepAnimatorArr[0].startTime;
        if (d2 < start) {
            d2 = start;
        }
        if (d2 > sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime) {
            d2 = sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime;
        }
        for (int i = 0; i < sweepAnimatorArr.length; i++) {
            SweepAnimator sweepAnimator = sweepAnimatorArr[i];
            if (d2 <= sweepAnimator.endTime) {
                if (sweepAnimator.flag) {
                    return sweepAnimator.centerX;
                }
                sweepAnimator.update(d2);
                return sweepAnimatorArr[i].getDirX();
            }
        }
        return Double.NaN;
    }

    /**
     * Fills the x and y slopes into indices 0 and 1 the same way; a NaN d matches no segment and
     * leaves the array untouched.
     */
    @Override // unnamed.CurveFit
    public final void getSlope(double d, double[] dArr) {
        SweepAnimator[] sweepAnimatorArr = this.segments;
        double d2 = d;
        double start = sweepAnimatorArr[0].startTime;
        if (d2 < start) {
            d2 = start;
        } else if (d2 > sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime) {
            d2 = sweepAnimatorArr[sweepAnimatorArr.length - 1].endTime;
        }
        for (int i = 0; i < sweepAnimatorArr.length; i++) {
            SweepAnimator sweepAnimator = sweepAnimatorArr[i];
            if (d2 <= sweepAnimator.endTime) {
                if (sweepAnimator.flag) {
                    dArr[0] = sweepAnimator.centerX;
                    dArr[1] = sweepAnimator.centerY;
                    return;
                }
                sweepAnimator.update(d2);
                dArr[0] = sweepAnimatorArr[i].getDirX();
                dArr[1] = sweepAnimatorArr[i].getDirY();
                return;
            }
        }
    }

    /**
     * Returns the constructor's array itself, so changes made by a caller also change this curve's
     * times.
     */
    @Override // unnamed.CurveFit
    public final double[] getTimePoints() {
        return this.times;
    }
}
