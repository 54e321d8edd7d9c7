/*
 * Immutable scale and offset pair. The int constructor sets scale 0 when bit 0 is set and 1
 * otherwise, so DEFAULT (3) has scale 0 and offset 0.
 */
package unnamed;

public final class ScaleOffset {

    public static final ScaleOffset DEFAULT = new ScaleOffset(3);

    public final float scale;

    public final float offset;

    public ScaleOffset(int i) {
        this((i & 1) != 0 ? 0.0f : 1.0f, 0.0f);
    }

    public ScaleOffset(float scale, float offset) {
        this.scale = scale;
        this.offset = offset;
    }
}
