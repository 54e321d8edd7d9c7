/*
 * Shares one zero-length float array; loading the class also sets the low byte of BitFlags.bits[0]
 * to all ones.
 */
package unnamed;

public abstract class EmptyFloatArrays {
    public static final float[] EMPTY_FLOAT_ARRAY;

    static {
        BitFlags.bits[0] = BitFlags.bits[0] & -256L | 255L;
        EMPTY_FLOAT_ARRAY = new float[0];
    }
}
