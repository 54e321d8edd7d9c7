/*
 * Holds a format object and reports a fixed track-type constant, whatever format it wraps.
 */
package unnamed;

public final class FormatWrapper implements TypedData {

    public final androidx.media3.common.b format;

    public FormatWrapper(androidx.media3.common.b format) {
        this.format = format;
    }

    @Override
    public final int getTrackType() {
        return 1718776947;
    }
}
