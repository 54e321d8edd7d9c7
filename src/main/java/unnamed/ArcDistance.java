/*
 * Measures how far the point at parameter t on a PathTrack lies, in angle, from the arc's end. It
 * takes the point's angle about center, subtracts startAngle, wraps the result by
 * AngleMath.FULL_CIRCLE, subtracts sweepAngle and returns the absolute value.
 */
package unnamed;

public final class ArcDistance {
    public final PathTrack track;
    public final PlanePoint center;
    public final float startAngle;
    public final float sweepAngle;

    public ArcDistance(PathTrack track, PlanePoint center, float startAngle, float sweepAngle) {
        this.track = track;
        this.center = center;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public final float distanceToArc(float t) {
        PathTrack track = this.track;
        PlanePoint center = this.center;
        long packed = track.positionAt(t);
        return Math.abs(AngleMath.wrap(AngleMath.angleOf(BaseContainer.unpackX(packed) - center.x, BaseContainer.unpackY(packed) - center.y) - startAngle, AngleMath.FULL_CIRCLE) - sweepAngle);
    }
}
