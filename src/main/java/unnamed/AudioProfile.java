/*
 * Describes an audio format together with the channels it supports, in one of two forms: a plain
 * maximum channel count with no mask set, or a set of channel masks from which that maximum is
 * derived. equals and hashCode cover all three fields, and Objects handles the null mask set of
 * the first form.
 */
package unnamed;

import android.os.Build;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class AudioProfile {

  /** A default audio profile. */
  public static final AudioProfile DEFAULT;

  static {
    // From SDK 33 the default lists the masks for 1 to 10 channels, so its maximum is the largest
    // bit count among them; older levels store 10 directly.
    if (Build.VERSION.SDK_INT >= 33) {
      ImmutableSetBuilder channelMasks = new ImmutableSetBuilder(4);
      for (int i = 1; i <= 10; ++i) {
        channelMasks.add(AppUtils.channelMaskForCount(i));
      }
      DEFAULT = new AudioProfile(2, channelMasks.build());
    } else {
      DEFAULT = new AudioProfile(2, 10);
    }
  }

  public final int format;

  public final int maxChannelCount;

  public final ze0 channelMasks;

  public AudioProfile(int format, int maxChannelCount) {
    this.format = format;
    this.maxChannelCount = maxChannelCount;
    this.channelMasks = null;
  }

  public AudioProfile(int format, Set channelMasks) {
    this.format = format;
    this.channelMasks = ze0.j(channelMasks);
    Iterator iterator = (this.channelMasks).g_3();
    // The maximum is the largest bit count of any mask. For example, masks 0b11 and 0b111111 give
    // 6, and an empty set gives 0.
    int maxChannelCount = 0;
    while (iterator.hasNext()) {
      int channelMask = (int) iterator.next();
      maxChannelCount = Math.max(maxChannelCount, Integer.bitCount(channelMask));
    }
    this.maxChannelCount = maxChannelCount;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AudioProfile)) {
      return false;
    }
    AudioProfile that = (AudioProfile) o;
    return this.format == that.format
        && maxChannelCount == that.maxChannelCount
        && Objects.equals(channelMasks, that.channelMasks);
  }

  @Override
  public final int hashCode() {
    int result = format;
    result = 31 * result + maxChannelCount;
    result = 31 * result + Objects.hashCode(channelMasks);
    return result;
  }

  @Override
  public final String toString() {
    return "AudioProfile[format="
        + format
        + ", maxChannelCount="
        + maxChannelCount
        + ", channelMasks="
        + channelMasks
        + "]";
  }
}
