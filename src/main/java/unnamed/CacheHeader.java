/*
 * Holds a 24-byte file header of two ints and two longs, written and read with Data streams in
 * big-endian order. readFrom and writeTo use the same field order (formatVersion, flags,
 * timestamp, length), so a written header reads back equal. equals and hashCode cover all four
 * fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheHeader {
    public final int formatVersion;
    public final int flags;
    public final long timestamp;
    public final long length;

    public static CacheHeader readFrom(File file) throws IOException {
        try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
            // A file shorter than 24 bytes throws EOFException; any bytes after the header are
            // ignored.
            return new CacheHeader(dis.readInt(), dis.readInt(), dis.readLong(), dis.readLong());
        }
    }

    public CacheHeader(int formatVersion, int flags, long timestamp, long length) {
        this.formatVersion = formatVersion;
        this.flags = flags;
        this.timestamp = timestamp;
        this.length = length;
    }

    public final void writeTo(File file) throws IOException {
        // The result of delete is ignored; the output stream then creates the file or truncates an
        // existing one.
        file.delete();
        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(file))) {
            dos.writeInt(formatVersion);
            dos.writeInt(flags);
            dos.writeLong(timestamp);
            dos.writeLong(length);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof CacheHeader)) return false;
        CacheHeader other = (CacheHeader) obj;
        return (this.flags == other.flags)
                && (this.timestamp == other.timestamp)
                && (this.formatVersion == other.formatVersion)
                && (this.length == other.length);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(flags, timestamp, formatVersion, length);
    }
}
