package unnamed;

/**
 * The point array is passed by reference, so an implementation can write its result into the
 * caller's array.
 */
public interface PointTransform {
    void transform(float value, float[] point);
}
