/*
 * Holds one attached picture as a frame with id "APIC" and hands its image bytes and picture type
 * to a media metadata builder. Equality and hashing use the same four fields (picture type, MIME
 * type, description and image bytes), and the image array is compared by content rather than by
 * reference.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * {@link Id3Frame} implementation containing attached pictures.
 */
public final class AttachedPictureFrame extends Id3Frame {
    public final String mimeType;
    public final String description;
    public final short pictureType;
    public final byte[] imageData;

    /**
     * See {@link #mimeType} / {@link #description} / {@link #pictureType} / {@link #imageData}
     */
    public AttachedPictureFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        // The int is narrowed to short, so values outside the short range wrap; for example, 65536
        // is stored as 0.
        this.pictureType = (short) pictureType;
        // The array is stored as passed, not copied, so later changes the caller makes to it show
        // through imageData.
        this.imageData = pictureData;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadataBuilder output) {
        output.setArtworkData(imageData, pictureType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AttachedPictureFrame other = (AttachedPictureFrame) obj;
        // mimeType is dereferenced directly, so it must be non-null; description may be null on
        // either side.
        return (pictureType == other.pictureType) && mimeType.equals(other.mimeType)
                && Objects.equals(description, other.description)
                && Arrays.equals(imageData, other.imageData);
    }

    @Override
    public final int hashCode() {
        // Builds a 31-multiplier chain seeded with 17 over the same fields equals compares, so
        // equal frames hash alike.
        int result = (31 * 17) + pictureType;
        result = (31 * result) + mimeType.hashCode();
        result = (31 * result) + ((description != null) ? description.hashCode() : 0);
        result = (31 * result) + Arrays.hashCode(imageData);
        return result;
    }

    @Override
    public final String toString() {
        return id + ": mimeType=" + mimeType + ", description=" + description;
    }

}
