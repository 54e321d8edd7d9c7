/*
 * Immutable speed and pitch pair; both must be positive, and DEFAULT is 1.0 for each. Equality and
 * hashing use both values, while speedMilli caches the speed in thousandths.
 */
package unnamed;

import java.util.Locale;

public final class PlaybackParameters {

	public static final PlaybackParameters DEFAULT = new PlaybackParameters(1.0F, 1.0F);

	public final float speed;
	public final float pitch;
	public final int speedMilli;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj != null && PlaybackParameters.class == obj.getClass()) {
			PlaybackParameters other = (PlaybackParameters) obj;

			// Exact float comparison: 1.0 and 1.0000001 are different parameters.
			return this.speed != other.speed ? false : this.pitch == other.pitch;
		}

		return false;
	}

	@Override
	public int hashCode() {
		int i = 17;
		// Raw bits agree with == here because the constructor rejects zero, negative and NaN
		// values, so no -0.0 or NaN can occur.
		i = 31 * i + Float.floatToRawIntBits(this.speed);
		i = 31 * i + Float.floatToRawIntBits(this.pitch);
		return i;
	}

	@Override
	public String toString() {
		Object[] args = {this.speed, this.pitch};
		String tag = AppUtils.TAG;
		String format = String.format(Locale.US, "PlaybackParameters(speed=%.2f, pitch=%.2f)", args);
		return format;
	}

	public PlaybackParameters(float speed, float pitch) {
		Assertions.checkArgument(speed > 0.0F);
		Assertions.checkArgument(pitch > 0.0F);
		this.speed = speed;
		this.pitch = pitch;
		// Rounded to the nearest thousandth: speed 1.5 gives 1500, and 0.9996 gives 1000.
		this.speedMilli = Math.round(speed * 1000.0F);
	}

	static {
		String tag = AppUtils.TAG;
	}

}
