/*
 * Pairs a data chunk with its sink, a 64-byte buffer holder and three status flags that start
 * false.
 */
package unnamed;

public final class StreamState {
    public final DataChunk source;

    public StreamState(final DataChunk source, final ChunkSink sink) {
        this.source = source;
        this.sink = sink;
        this.buffer = new ByteBufferHolder(new byte[64], 64);
    }

    public final ChunkSink sink;

    public final ByteBufferHolder buffer;

    public boolean isPrepared;
    public boolean isEnded;
    public boolean hasError;
}
