/*
 * Reads audio properties and the comment tag of an Ogg Vorbis file through a RandomAccessFile.
 * readEncodingInfo finds where the stream starts, skipping a leading ID3 tag if the capture
 * pattern is not found first. It then scans backwards from the end for the last page to get the
 * total sample count. Finally it parses the Vorbis identification packet for channels, rate and
 * bitrates, and derives the track length and bitrate. readTag walks the first two pages and parses
 * the comment header that follows.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Logger;

public final class OggVorbisReader extends AudioFileReader {
    public OggAudioInfoReader audioInfoReader;
    public OggTagReader tagReader;

    static {
        Logger.getLogger("org.jaudiotagger.audio.ogg");
    }

    @Override // unnamed.AudioFileReader
    public final AudioHeaderInfo readEncodingInfo(RandomAccessFile randomAccessFile) throws IOException, AudioReadException {
        OggAudioInfoReader infoReader = this.audioInfoReader;
        // getClass() throws NullPointerException before any file access if audioInfoReader is
        // unset.
        infoReader.getClass();
        AudioHeaderInfo info = new AudioHeaderInfo((byte) 0);
        long filePointer = randomAccessFile.getFilePointer();
        Logger logger = OggAudioInfoReader.LOGGER;
        logger.fine("Started");
        byte[] pattern = OggPage.CAPTURE_PATTERN;
        byte[] header = new byte[pattern.length];
        randomAccessFile.read(header);
        // A mismatch rewinds and tries to skip an ID3 tag; the file is rejected only when no such
        // tag is found.
        if (!Arrays.equals(header, pattern)) {
            randomAccessFile.seek(0L);
            if (!Id3Tags.skipId3Tag(randomAccessFile)) {
                throw new AudioReadException(MessageFormat.format("OggS Header could not be found, not an ogg stream {0}", new String(header)));
            }
            randomAccessFile.read(header);
            if (Arrays.equals(header, pattern)) {
                filePointer = randomAccessFile.getFilePointer();
            }
        }
        randomAccessFile.seek(filePointer);
        long sampleCount = -1;
        long length = randomAccessFile.length();
        // Each step reads one byte and then steps back two, so a non-matching byte moves the scan
        // one byte toward the start.
        randomAccessFile.seek(length - 2);
        // Scan backwards from the end for the last page header, which holds the total sample count.
        while (randomAccessFile.getFilePointer() >= 4) {
            int read = randomAccessFile.read();
            byte[] capturePattern = OggPage.CAPTURE_PATTERN;
            // After reading the byte at p the pointer is at p+1, so seeking back 4 lands on p-3,
            // where the three preceding bytes are compared with the start of the pattern; the loop
            // bound of 4 leaves room for them.
            if (read == capturePattern[3]) {
                randomAccessFile.seek(randomAccessFile.getFilePointer() - 4);
                byte[] tail = new byte[3];
                randomAccessFile.readFully(tail);
                if (tail[0] == capturePattern[0] && tail[1] == capturePattern[1] && tail[2] == capturePattern[2]) {
                    randomAccessFile.seek(randomAccessFile.getFilePointer() - 3);
                    long pageStart = randomAccessFile.getFilePointer();
                    // Byte 26 of an Ogg page header holds the segment count, and the header is 27
                    // fixed bytes plus one lacing byte per segment, which gives segmentCount + 27.
                    randomAccessFile.seek(pageStart + 26);
                    int segmentCount = randomAccessFile.readByte() & 255;
                    randomAccessFile.seek(pageStart);
                    byte[] pageHeader = new byte[segmentCount + 27];
                    randomAccessFile.readFully(pageHeader);
                    OggPage lastPage = new OggPage(pageHeader);
                    randomAccessFile.seek(0L);
                    Logger pageLogger = OggPage.LOGGER;
                    pageLogger.fine("Number Of Samples: " + lastPage.absoluteGranulePosition);
                    // The last page's absolute granule position is taken as the total sample
                    // count; if no page is found, the value stays at the -1 sentinel.
                    sampleCount = lastPage.absoluteGranulePosition;
                    break;
                }
                randomAccessFile.seek(randomAccessFile.getFilePointer() - 2);
            } else {
                randomAccessFile.seek(randomAccessFile.getFilePointer() - 2);
            }
        }
        if (sampleCount == -1) {
            throw new AudioReadException("Could not find the Ogg Setup block");
        }
        // Reads the page header at the current position, then a body of that page's length, which
        // is expected to hold the identification packet.
        byte[] packet = new byte[OggPage.read(randomAccessFile).getPageLength()];
        randomAccessFile.read(packet);
        VorbisIdHeader idHeader = new VorbisIdHeader();
        byte packetType = packet[0];
        Logger headerLogger = VorbisIdHeader.LOGGER;
        headerLogger.fine("packetType" + ((int) packetType));
        String magic = new String(packet, 1, VorbisHeaderConstants.vorbisMagicLength, Charset.forName("ISO-8859-1"));
        // Fields are little-endian; for example, rate bytes 0x44 0xAC 0x00 0x00 give 68 + (172 <<
        // 8) = 44100.
        if (packetType == 1 && magic.equals("vorbis")) {
            idHeader.vorbisVersion = packet[7] + (packet[8] << 8) + (packet[9] << 16) + (packet[10] << 24);
            headerLogger.fine("vorbisVersion" + idHeader.vorbisVersion);
            idHeader.audioChannels = packet[11] & 255;
            headerLogger.fine("audioChannels" + idHeader.audioChannels);
            idHeader.audioSampleRate = (packet[12] & 255) + ((packet[13] & 255) << 8) + ((packet[14] & 255) << 16) + ((packet[15] & 255) << 24);
            headerLogger.fine("audioSampleRate" + idHeader.audioSampleRate);
            headerLogger.fine("audioSampleRate" + ((int) packet[12]) + " " + ((int) packet[13]) + " " + ((int) packet[14]));
            idHeader.maxBitrate = (packet[16] & 255) + ((packet[17] & 255) << 8) + ((packet[18] & 255) << 16) + ((packet[19] & 255) << 24);
            idHeader.nominalBitrate = (packet[20] & 255) + ((packet[21] & 255) << 8) + ((packet[22] & 255) << 16) + ((packet[23] & 255) << 24);
            idHeader.minBitrate = (packet[24] & 255) + ((packet[25] & 255) << 8) + ((packet[26] & 255) << 16) + ((packet[27] & 255) << 24);
            headerLogger.fine("framingFlag" + ((int) packet[29]));
        }
        long samples = sampleCount;
        // Length in seconds is samples divided by rate: 441000 samples at 44100 Hz give 10.0.
        info.trackLength = Double.valueOf((double) ((float) samples / idHeader.audioSampleRate));
        info.channelCount = idHeader.audioChannels;
        info.sampleRate = idHeader.audioSampleRate;
        // Indexing the enum values with the parsed version throws ArrayIndexOutOfBoundsException
        // for a version outside the enum's range.
        VorbisVersionType.values()[idHeader.vorbisVersion].getClass();
        info.encodingType = "Ogg Vorbis v1";
        info.bitsPerSample = 16;
        int nominalBitrate = idHeader.nominalBitrate;
        // Equal nonzero nominal, minimum and maximum mean constant bitrate, reported in kbps:
        // 128000 gives 128.
        if (nominalBitrate != 0 && idHeader.minBitrate == nominalBitrate && idHeader.maxBitrate == nominalBitrate) {
            info.bitRate = nominalBitrate / 1000;
            info.variableBitRate = Boolean.FALSE;
        } else if (nominalBitrate == 0 || idHeader.minBitrate != 0 || idHeader.maxBitrate != 0) {
            int seconds = (int) Math.round(((Double) info.trackLength).doubleValue());
            long fileLength = randomAccessFile.length();
            HashMap lookup = AudioUtils.LOOKUP;
            // A duration that rounds to 0 is clamped to 1 so the division below cannot be by zero.
            if (seconds == 0) {
                seconds = 1;
            }
            // Kilobytes times 8 over seconds gives kbps: 4,000,000 bytes over 250 s give 4000 * 8
            // / 250 = 128.
            info.bitRate = (int) ((((fileLength / 1000) << 3) / seconds) & -1);
            info.variableBitRate = Boolean.TRUE;
        } else {
            info.bitRate = nominalBitrate / 1000;
            info.variableBitRate = Boolean.TRUE;
        }
        return info;
    }

    @Override // unnamed.AudioFileReader
    public final AudioTag readTag(RandomAccessFile randomAccessFile) throws IOException, AudioReadException {
        OggTagReader reader = this.tagReader;
        // getClass() throws NullPointerException before reading if tagReader is unset.
        reader.getClass();
        Logger logger = OggTagReader.LOGGER;
        logger.config("Starting to read ogg vorbis tag from file:");
        logger.fine("Read 1st page");
        OggPage firstPage = OggPage.read(randomAccessFile);
        // Seeking past the first page's length skips its body, so the next read returns the second
        // page header.
        randomAccessFile.seek(randomAccessFile.getFilePointer() + firstPage.getPageLength());
        logger.fine("Read 2nd page");
        OggPage secondPage = OggPage.read(randomAccessFile);
        // One packet-type byte followed by the magic.
        byte[] header = new byte[VorbisHeaderConstants.vorbisMagicLength + 1];
        randomAccessFile.read(header);
        if (reader.isVorbisCommentHeader(header)) {
            VorbisComments tag = VorbisCommentParser.parse(reader.readCommentData(secondPage, randomAccessFile), true);
            logger.fine("CompletedReadCommentTag");
            return tag;
        }
        // A missing comment header is reported as an exception, not as a null tag.
        throw new AudioReadException("Cannot find comment block (no vorbiscomment header)");
    }
}
