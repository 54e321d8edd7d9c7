/*
 * Merges successive InputBuffers into one buffer. Each append copies the incoming data and counts
 * it, so k keeps the first buffer's time and timestampUs the latest. Limits on the packet count
 * and total size apply only once the buffer holds something, and e resets the count.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class PacketBuffer extends InputBuffer
{
    public int count;
    public long timestampUs;

    /**
     * Starts at 0, in which case only the first append is taken because the limit checks begin
     * with the second.
     */
    public byte maxPackets;

    public PacketBuffer(int i) {
        super(i);
    }

    @Override
    public final void e() {
        super.e();
        this.count = 0;
    }

    public final boolean append(InputBuffer buffer) {
        // The three flag bits 1073741824, 268435456 and 4 are each checked, negated, through sa1.e
        // before anything is changed.
        boolean hasBit30 = buffer.d(1073741824);
        sa1.e(!hasBit30);
        boolean hasBit28 = buffer.d(268435456);
        sa1.e(!hasBit28);
        boolean hasBit2 = buffer.d(4);
        sa1.e(!hasBit2);
        // Limits apply only after the first packet, so a first buffer of any size is always
        // accepted.
        if (hasData()) {
            if (this.count >= this.maxPackets) {
                return false;
            }
            ByteBuffer byteBuffer = buffer.i;
            ByteBuffer byteBuffer2;
            // Rejects data that would push the written position past 3,072,000 bytes; at position
            // 3,000,000, an incoming 80,000 bytes gives 3,080,000 and fails.
            if (byteBuffer != null && (byteBuffer2 = this.i) != null && byteBuffer2.position() + byteBuffer.remaining() > 3072000) {
                return false;
            }
        }
        int i = this.count;
        this.count = i + 1;
        // Only the first packet sets k and carries its bit-1 flag into f.
        if (i == 0) {
            this.k = buffer.k;
            if (buffer.d(1)) {
                this.f = 1;
            }
        }
        ByteBuffer source = buffer.i;
        if (source != null) {
            // Capacity for the incoming bytes is requested through h before put, which advances
            // both buffers' positions.
            h(source.remaining());
            this.i.put(source);
        }
        this.timestampUs = buffer.k;
        return true;
    }

    public final boolean hasData() {
        return this.count > 0;
    }
}
