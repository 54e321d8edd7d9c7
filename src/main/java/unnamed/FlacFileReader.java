/*
 * Reads a FLAC file into an AudioFile by walking its metadata blocks twice over one file channel.
 * The first pass decodes the stream info block into sample rate, channel count, bit depth, sample
 * count, length and bit rate. The channel is then rewound to 0, and the second pass reads the
 * Vorbis comment into a tag. Each pass first calls a stream validator and then follows block
 * headers until one is flagged last. flacHeaderParser and vorbisTagReader must be set before read
 * is called, because each pass dereferences one of them.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FlacFileReader extends AudioFileReader
{
    /**
     * Reads audio file and returns information in AudioFile instance
     */
    @Override
    public final AudioFile read(File file) throws IOException, CannotReadException
    {
        // Formatting the message is skipped unless CONFIG logging is on.
        if (logger.isLoggable(Level.CONFIG)) {
            logger.config(MessageFormat.format("File {0} being read", file));
        }

        if (!file.canRead())
        {
            logger.warning(MessageFormat.format("Unable to read file do not have permission to read: {0}", file));
            throw new PermissionException(MessageFormat.format("Unable to read file do not have permission to read: {0}", file));
        }

        // The size check runs before the channel is opened; a file of exactly 100 bytes is also
        // rejected.
        if (file.length() <= 100)
        {
            throw new CannotReadException(MessageFormat.format("Unable to read file because it is too small to be valid audio file: {0}", file));
        }

        // try-with-resources closes the channel on every exit path, including the rethrows below.
        try (final FileChannel fc = new RandomAccessFile(file, "r").getChannel();)
        {
            final String path = file.getAbsolutePath();
            final FlacStreamInfo streamInfo = readStreamInfo(fc, path);
            // readStreamInfo leaves the channel past the last metadata block, so it must be reset
            // before the second pass searches for the stream again.
            fc.position(0);
            AudioTag tag = readMetadataBlocks(fc, path);
            return new AudioFile(file, streamInfo, tag);
        }
        catch (final IllegalArgumentException iae)
        {
            logger.warning(MessageFormat.format("Unable to read file do not have permission to read: {0}", file));
            throw new CannotReadException(MessageFormat.format("Unable to read file do not have permission to read: {0}", file));
        }
        catch (final FileNotFoundException fe)
        {
            logger.warning("Unable to read file: " + file + " " + fe.getMessage());
            throw fe;
        }
    }

    public FlacHeaderParser flacHeaderParser;
    public VorbisTagParser vorbisTagReader;

    /**
     * Read Stream Info Block
     *
     * @param path to be used in any messages
     */
    public final FlacStreamInfo readStreamInfo(final FileChannel fc, final String path) throws IOException, CannotReadException
    {
        // getClass() only forces a NullPointerException when flacHeaderParser is unset; the logger
        // used next is static.
        flacHeaderParser.getClass();
        final Logger headerLogger = FlacHeaderParser.logger;
        headerLogger.config(path + ":start");

        final FlacStreamValidator streamValidator = new FlacStreamValidator(fc, path + " ");
        streamValidator.findStream();

        boolean isLastBlock;
        FlacStreamInfoBuilder flacStreamInfoBuilder = null;
        do
        {
            final MetadataBlockHeader mbh = MetadataBlockHeader.readHeader(fc);
            final int bodyLength = mbh.dataLength;
            headerLogger.info(path + " " + mbh.toString());

            isLastBlock = mbh.lastBlock;

            // Block type 1 is the stream info block
            if (mbh.blockType == 1)
            {
                // The decoding below reads up to index 17, so at least 18 bytes are needed; a
                // length beyond the remaining file bytes is rejected before any buffer is
                // allocated.
                if (bodyLength < 18 || bodyLength > fc.size() - fc.position())
                {
                    throw new CannotReadException(path + ":Invalid StreamInfo block length:" + bodyLength);
                }
                flacStreamInfoBuilder = new FlacStreamInfoBuilder();
                final ByteBuffer infoBuffer = ByteBuffer.allocate(bodyLength);
                flacStreamInfoBuilder.rawData = infoBuffer;
                infoBuffer.order(ByteOrder.BIG_ENDIAN);
                final int read = fc.read(infoBuffer);
                // A single read may return fewer bytes, for example at end of file; any shortfall
                // throws instead of decoding a partly filled buffer.
                if (read < bodyLength)
                {
                    throw new IOException(CodeHelpers.formatIntPair(read, bodyLength, "Unable to read required number of bytes, read:", ":required:"));
                }

                ((Buffer) flacStreamInfoBuilder.rawData).flip();
                // Relative reads after the flip: bytes 0-1 are the minimum and bytes 2-3 the
                // maximum block size, each masked to unsigned.
                flacStreamInfoBuilder.minBlockSize = infoBuffer.getShort() & 0xFFFF;
                flacStreamInfoBuilder.maxBlockSize = infoBuffer.getShort() & 0xFFFF;
                // Bytes 4-6 and 7-9 are 24-bit big-endian unsigned frame sizes.
                flacStreamInfoBuilder.minFrameSize = ((infoBuffer.get() & 0xFF) << 16)
                        + ((infoBuffer.get() & 0xFF) << 8)
                        + (infoBuffer.get() & 0xFF);

                flacStreamInfoBuilder.maxFrameSize = ((infoBuffer.get() & 0xFF) << 16)
                        + ((infoBuffer.get() & 0xFF) << 8)
                        + (infoBuffer.get() & 0xFF);

                // The sample rate is 20 bits spanning bytes 10 and 11 and the high nibble of byte
                // 12, read by absolute index; bytes 0x0A, 0xC4, 0x42 give 40960 + 3136 + 4 =
                // 44100.
                flacStreamInfoBuilder.sampleRate = ((infoBuffer.get(10) & 0xFF) << 12)
                        + ((infoBuffer.get(11) & 0xFF) << 4)
                        + ((infoBuffer.get(12) & 0xF0) >>> 4);

                // The channel count is bits 1-3 of byte 12 plus one; with byte 12 = 0x42, (0x2 >>>
                // 1) + 1 = 2.
                flacStreamInfoBuilder.channelCount = ((infoBuffer.get(12) & 0xE) >>> 1) + 1;

                // The low bit of byte 12 becomes the top bit above the high nibble of byte 13,
                // then one is added; bytes 0x42 and 0xF0 give 0 + 15 + 1 = 16.
                final int test = infoBuffer.get(12) & 0x0000001;
                flacStreamInfoBuilder.bitsPerSample = (test << 4) + ((infoBuffer.get(13) & 0x000000F0) >>> 4) + 1;


                // The sample count is 36 bits: the low nibble of byte 13 above bytes 14-17. The
                // 0xFFL masks keep the arithmetic in long, so the shift by 32 does not wrap.
                flacStreamInfoBuilder.totalSamples =
                        (infoBuffer.get(17) & 0xFFL)
                                + ((infoBuffer.get(16) & 0xFFL) << 8)
                                + ((infoBuffer.get(15) & 0xFFL) << 16)
                                + ((infoBuffer.get(14) & 0xFFL) << 24)
                                + ((infoBuffer.get(13) & 0x0FL) << 32);

                final byte[] md5 = new byte[16];
                final StringBuilder sb = new StringBuilder(32);
                // The length check allows blocks as short as 18 bytes, so the 16-byte signature at
                // offsets 18-33 is read only when the block holds all of it.
                if (infoBuffer.limit() >= 34)
                {
                    for (int i1 = 0; i1 < 16; i1++)
                    {
                        md5[i1] = infoBuffer.get(i1 + 18);
                    }
                    for (final byte b : md5)
                    {
                        sb.append(FlacStreamInfoBuilder.HEX_CHARS[(b & 0xF0) >>> 4]).append(FlacStreamInfoBuilder.HEX_CHARS[b & 0x0F]);
                    }
                }
                // MD5 signature as hex, computed but not used further
                final String md5sum = sb.toString();

                // Seconds are total samples over sample rate, divided in double; 441000 samples at
                // 44100 Hz give 10.0.
                flacStreamInfoBuilder.trackLength = (float) ((double) flacStreamInfoBuilder.totalSamples / flacStreamInfoBuilder.sampleRate);
                // Integer division; for example, 44100 Hz over 2 channels gives 22050.
                flacStreamInfoBuilder.sampleRatePerChannel = flacStreamInfoBuilder.sampleRate / flacStreamInfoBuilder.channelCount;
                ((Buffer) flacStreamInfoBuilder.rawData).rewind();
            }
            else
            {
                // Any other block is skipped by moving the position past its body without reading
                // it.
                final long skipped = fc.position() + bodyLength;
                fc.position(skipped);
            }
        } while (!(isLastBlock));
        // After the last block the channel sits at the first audio byte, and audio is taken to run
        // from here to the end of the file.
        final long audioStart = fc.position();
        // Reached when no block in the chain has type 1.
        if (flacStreamInfoBuilder == null)
        {
            throw new CannotReadException(path + ":Unable to find Flac StreamInfo");
        }

        final int bitsPerSample = flacStreamInfoBuilder.bitsPerSample;
        final float trackLength = flacStreamInfoBuilder.trackLength;
        final FlacStreamInfo streamInfo = new FlacStreamInfo((byte) 0);
        streamInfo.noOfSamples = (long) flacStreamInfoBuilder.totalSamples;
        streamInfo.trackLength = (double) trackLength;
        streamInfo.channels = flacStreamInfoBuilder.channelCount;
        streamInfo.sampleRate = flacStreamInfoBuilder.sampleRate;

        streamInfo.bitsPerSample = bitsPerSample;
        streamInfo.encodingType = CodeHelpers.formatInt(bitsPerSample, "FLAC ", " bits");
        streamInfo.lossless = true;
        streamInfo.audioDataLength = fc.size() - audioStart;
        streamInfo.audioDataStartPosition = audioStart;
        streamInfo.audioDataEndPosition = fc.size();
        final long audioDataLength = (Long) streamInfo.audioDataLength;
        // Bytes are divided by 1000 before multiplying by 8 and dividing by seconds, giving
        // kilobits per second truncated to int; 1,411,000 bytes over 10.0 s give 11288 / 10 =
        // 1128.8, cast to 1128.
        streamInfo.bitRate = (int) (((audioDataLength / 1000) * 8) / trackLength);
        return streamInfo;
    }

    /**
     * Read Metablocks.
     */
    public final AudioTag readMetadataBlocks(final FileChannel fc, final String path) throws IOException, CannotReadException
    {
        final VorbisTagParser vorbisTagReader = this.vorbisTagReader;
        // getClass() only forces a NullPointerException when vorbisTagReader is unset.
        vorbisTagReader.getClass();
        final Logger tagLogger = VorbisTagParser.logger;
        // Because the stream is searched for again here, this method relies on the caller having
        // rewound the channel.
        final FlacStreamValidator streamValidator = new FlacStreamValidator(fc, path + " ");
        streamValidator.findStream();

        boolean isLastBlock;
        final List<PictureBlock> images = new ArrayList<>();
        AbstractTag vorbisComment = null;
        do
        {
            if (tagLogger.isLoggable(Level.CONFIG)) {
                tagLogger.config(path + " Looking for MetaBlockHeader at:" + fc.position());
            }
            final MetadataBlockHeader mbh = MetadataBlockHeader.readHeader(fc);
            final int length = mbh.dataLength;
            final int type = mbh.blockType;
            if (tagLogger.isLoggable(Level.CONFIG)) {
                tagLogger.config(path + " Reading MetadataBlockHeader:" + mbh.toString() + " ending at " + fc.position());
            }
            isLastBlock = mbh.lastBlock;
            // A block type of 0 means no type; such blocks are neither read nor skipped
            if (type != 0) {
                // Ordinal of the block type: 4 is a Vorbis comment, 6 a picture
                switch (CodeHelpers.enumOrdinal(type)) {
                    // A picture block that fails to parse is logged and skipped, so one bad image
                    // does not abort reading the tag.
                    case 6:
                        try
                        {
                            images.add(new PictureBlock(mbh, fc));
                        }
                        //Unable to read this picture properly, skip
                        catch (final IOException ioe) {
                            tagLogger.warning(path + "Unable to read picture metablock, ignoring:" + ioe.getMessage());
                        }
                        catch (final InvalidFrameException ife) {
                            tagLogger.warning(path + "Unable to read picture metablock, ignoring" + ife.getMessage());
                        }
                        break;

                    // A negative length or one past the remaining file bytes throws; otherwise the
                    // whole body is read into a byte array and parsed.
                    case 4:
                    {
                        //Read comment
                        if (length < 0 || length > fc.size() - fc.position())
                        {
                            throw new CannotReadException(path + ":Invalid comment block length:" + length);
                        }
                        final ByteBuffer data = ByteBuffer.allocate(length);
                        fc.read(data);
                        final VorbisCommentReader commentReader = vorbisTagReader.commentReader;
                        final byte[] commentBytes = data.array();
                        commentReader.getClass();
                        // If several comment blocks occur, the last one read replaces the earlier
                        // ones.
                        vorbisComment = VorbisCommentReader.read(commentBytes, false);
                        break;
                    }

                    default:
                        if (tagLogger.isLoggable(Level.CONFIG)) {
                            tagLogger.config(path + "Ignoring MetadataBlock:" + CodeHelpers.enumName(type));
                        }
                        // Unhandled block types are skipped by advancing the position by their
                        // length.
                        fc.position(fc.position() + length);
                        break;
                }
            }
        }
        while (!(isLastBlock));

        tagLogger.config("Audio should start at:".concat(AudioHelper.formatOffset(fc.position())));

        // When no comment block was found, an empty Vorbis tag is built whose only field is the
        // uppercased vendor key set to a fixed vendor string.
        if (vorbisComment == null) {
            vorbisComment = new VorbisCommentTag((byte) 0);
            final String vendorString = VorbisCommentFieldKey.VENDOR.fieldName;
            final VorbisCommentField vendorField = new VorbisCommentField();
            vendorField.id = vendorString.toUpperCase();
            vendorField.content = "jaudiotagger";
            vendorField.initialize();
            vorbisComment.setField(vendorField);
        }

        final AudioTag tag = new AudioTag((byte) 0, false);
        tag.vorbisCommentTag = vorbisComment;
        return tag;
    }


}
