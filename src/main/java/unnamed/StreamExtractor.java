/*
 * Contract for a media stream extractor: it is given an output through init, checks input with
 * sniff, reads data against a position holder, seeks to a position and time, and is released.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

public interface StreamExtractor {
    void init(RendererApi extractorOutput);

    boolean sniff(DataInputSource extractorInput) throws EOFException, InterruptedIOException, ContainerFormatException, WrappedException, StreamParseException, CorruptDataException, DataSourceException, HeaderReadException;

    int readData(DataInputSource extractorInput, SeekPosition positionHolder) throws IOException;

    void seek(long position, long timeUs);

    void release();

    /**
     * Returns the static UriList.EMPTY, so every call on this default gets the same list instance.
     */
    default List emptyList() {
        FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
        return UriList.EMPTY;
    }
}
