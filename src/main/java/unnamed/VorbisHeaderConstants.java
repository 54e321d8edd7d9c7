/*
 * Holds the ISO-8859-1 byte length of "vorbis", which sizes Vorbis header magic reads.
 */
package unnamed;

import java.nio.charset.Charset;

public interface VorbisHeaderConstants {
    int vorbisMagicLength = "vorbis".getBytes(Charset.forName("ISO-8859-1")).length;
}
