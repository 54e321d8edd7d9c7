package unnamed;

/**
 * Where the crossfade of a track falls: the track's duration, the position it was computed at,
 * the time left, the delay until the fade point, and whether this is the track's final fade.
 */
public final class FadeInfo {
    public final int duration;
    public final long position;
    public final long remaining;
    public final long delay;
    public final boolean finalFade;

    public FadeInfo(int duration, long position, long remaining, long delay, boolean finalFade) {
        this.duration = duration;
        this.position = position;
        this.remaining = remaining;
        this.delay = delay;
        this.finalFade = finalFade;
    }
}
