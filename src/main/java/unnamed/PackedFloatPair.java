/*
 * Stores two floats bit for bit in one long, the first in the high 32 bits and the second in the
 * low 32, with equality and hashing done on those raw bits.
 */
package unnamed;

public final class PackedFloatPair {
    public final long packed;

    public PackedFloatPair(long packed) {
        this.packed = packed;
    }

    public static long pack(float first, float second) {
        // The mask stops the sign extension of the second value's bits from overwriting the first
        // value's half.
        return (Float.floatToRawIntBits(second) & 4294967295L) | ((long) Float.floatToRawIntBits(first) << 32);
    }

    public static String toText(long value) {
        return "(" + Float.intBitsToFloat((int) (value >> 32)) + ", " + Float.intBitsToFloat((int) (4294967295L & value)) + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        // Raw bit comparison means pairs holding 0.0f and -0.0f are not equal.
        return (obj instanceof PackedFloatPair) && this.packed == ((PackedFloatPair) obj).packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    @Override
    public final String toString() {
        return toText(this.packed);
    }
}
