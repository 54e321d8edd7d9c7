/*
 * Wraps a Timeline and passes each period and window lookup to it, then marks the returned Period
 * or Window as a placeholder.
 */
package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.ForwardingTimeline;

public final class PlaceholderTimeline extends ForwardingTimeline {

  public PlaceholderTimeline(Timeline timeline) {
    super(timeline);
  }

  @Override
  public final Timeline.Period getPeriod(
      int periodIndex, Timeline.Period period, boolean flag) {
    super.getPeriod(periodIndex, period, flag);
    // The flag is set after the wrapped timeline fills the object, so its own value is always
    // overwritten.
    period.isPlaceholder = true;
    return period;
  }

  @Override
  public final Timeline.Window getWindow(
      int windowIndex, Timeline.Window window, long position) {
    super.getWindow(windowIndex, window, position);
    window.isPlaceholder = true;
    return window;
  }
}
