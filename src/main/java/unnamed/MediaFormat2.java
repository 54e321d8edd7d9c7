/*
 * Mutable record of media format fields, filled in by callers one field at a time. The no-argument
 * constructor marks most numeric fields unset with -1, while the int constructor leaves everything
 * at Java defaults.
 */
package unnamed;

import androidx.media3.common.ColorInfo;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.Metadata;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class MediaFormat2 {
    public List initDataList;
    public byte[] initData;
    public DrmInitData drmInitData;
    public String sampleMimeType;
    public String codecs;
    public int bitrate;
    public int peakBitrate;
    /**
     * maxInputSize, bitrate, peakBitrate, maxNumReorderFrames and accessibilityChannel keep 0 even
     * from the no-argument constructor; only maxInputSizeBytes starts at -1.
     */
    public int maxInputSize;
    public int maxInputSizeBytes;
    public int maxNumReorderFrames;
    public float frameRate;
    public ColorInfo projection;
    public int stereoMode;
    public int width;
    public ImmutableList cueInfo;
    public int height;
    public float pixelAspectRatio;
    public int rotationDegrees;
    public int channelCount;
    public int sampleRate;
    public int pcmEncoding;
    public int encoderPadding;
    public long subsampleOffsetUs;
    public String language;
    public String label;
    public String roleDescription;
    public int bufferSizeMultiplier;
    public int encoderDelay;
    public float volume;
    public Metadata metadata;


    public boolean isDefault;

    public boolean forced;
    public int selectionFlags;
    public int roleFlags;
    public String containerMimeType;
    public int cryptoType;
    public int channelMask;
    public int maxSubLayers;
    public int colorSpace;
    public String containerTag;
    public int accessibilityChannel;
    public int tileCount;
    public int cryptoMode;
    public int tileIndex;
    public int mirrorMode;

    /**
     * Sentinels: -1 for counts, sizes, flags and the float rates; Long.MAX_VALUE for
     * subsampleOffsetUs. volume and bufferSizeMultiplier start at 1, cueInfo at an empty immutable
     * list, cryptoMode and mirrorMode at 0, and strings and arrays stay null.
     */
    public MediaFormat2() {
        this.cueInfo = ImmutableList.of();
        this.frameRate = -1.0f;
        this.channelCount = -1;
        this.sampleRate = -1;
        this.pcmEncoding = -1;
        this.rotationDegrees = -1;
        this.subsampleOffsetUs = Long.MAX_VALUE;
        this.width = -1;
        this.height = -1;
        this.stereoMode = -1;
        this.colorSpace = -1;
        this.encoderPadding = -1;
        this.pixelAspectRatio = -1.0f;
        this.volume = 1.0f;
        this.selectionFlags = -1;
        this.roleFlags = -1;
        this.cryptoType = -1;
        this.channelMask = -1;
        this.maxSubLayers = -1;
        this.encoderDelay = -1;
        this.maxInputSizeBytes = -1;
        this.bufferSizeMultiplier = 1;
        this.tileIndex = -1;
        this.tileCount = -1;
        this.cryptoMode = 0;
        this.mirrorMode = 0;
    }

    // Leaves every field at its Java default.
    public MediaFormat2(int marker) {
    }
}
