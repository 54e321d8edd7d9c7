package unnamed;

/**
 * Wraps a timeline and marks every period and window it fills as a placeholder.
 */
public final class PlaceholderTimeline extends w60 {

  public PlaceholderTimeline(wq1 timeline) {
    super(timeline);
  }

  @Override
  public final TimelinePeriod f(
      int periodIndex, TimelinePeriod period, boolean flag) {
    super.f(periodIndex, period, flag);
    period.isPlaceholder = true;
    return period;
  }

  @Override
  public final TimelineWindow m(
      int windowIndex, TimelineWindow window, long position) {
    super.m(windowIndex, window, position);
    window.isPlaceholder = true;
    return window;
  }
}
