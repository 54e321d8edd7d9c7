package unnamed;

import java.nio.charset.Charset;

public interface OpusConstants {
    // Length, in bytes, of Opus stream identifying strings
    public static final int opusTagsLength = initOpusTagsLength();

    /**
     * Returns 8, since ISO-8859-1 encodes each character of "OpusTags" as one byte.
     */
    public static int initOpusTagsLength() {
        // Opus stream identifier strings encoded using ISO-8859-1 (1 byte/character)
        Charset encodingCharset = Charset.forName("ISO-8859-1");

        // Length of "OpusHead" String (8)
        int opusHeadLength = "OpusHead".getBytes(encodingCharset).length;

        // Length of "OpusTags" String (8)
        int opusTagsLength = "OpusTags".getBytes(encodingCharset).length;

        return opusTagsLength;
    }
}
