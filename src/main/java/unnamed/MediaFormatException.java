package unnamed;

/**
 * Exception that carries the format {@link androidx.media3.common.Format} that caused it.
 */
public final class MediaFormatException extends Exception {
	/**
	 * Both constructors set this, so handlers can see which format was being processed.
	 */
	public final androidx.media3.common.Format format;

	public MediaFormatException(Exception cause, androidx.media3.common.Format format) {
		super(cause);
		this.format = format;
	}

	public MediaFormatException(String message, androidx.media3.common.Format format) {
		super(message);
		this.format = format;
	}
}
