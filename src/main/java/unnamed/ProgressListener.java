package unnamed;

/** Told of a VerticalVolumeSlider's moves; the slider hands the change on through its listener. */
public interface ProgressListener {
}
