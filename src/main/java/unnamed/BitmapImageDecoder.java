/*
 * Decodes compressed image bytes into a bitmap on an output buffer and caps the decoded size using
 * the display size. The decode step requires the input's bytes to sit in a backing array starting
 * at index 0. On success it copies the input timestamp and returns null. On failure it returns an
 * error object instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;

import java.io.IOException;
import java.nio.ByteBuffer;

/** 
 * Decodes bitmap images with a maximum size derived from the display size.
 */
public final class BitmapImageDecoder extends ImageDecoderBase {
	public final Context context;
	public final int maxDimension;

	public BitmapImageDecoder(Context context) {
		// Passes one-element arrays, so the base class holds a single input buffer and a single
		// output buffer.
		super(new InputBuffer[1], new BitmapOutputBuffer[1]);
		this.context = context;
		// This constructor always stores -1, so decode always derives the size cap from the
		// context.
		this.maxDimension = -1;
	}

	@Override
	public final OutputBuffer createOutputBuffer() {
		return new BitmapOutputBuffer(this);
	}

	@Override
	public final DecoderException2 decode(InputBuffer inputBuffer, OutputBuffer outputBuffer, boolean flag) {
		BitmapOutputBuffer bitmapOutputBuffer = (BitmapOutputBuffer) outputBuffer;
		ByteBuffer byteBuffer = inputBuffer.data;
		// Throws NullPointerException here if the input has no data.
		byteBuffer.getClass();
		Assertions.checkState(byteBuffer.hasArray());
		// The whole array goes to decodeBitmap with remaining() as its length, so the bytes must
		// begin at array index 0.
		Assertions.checkArgument(byteBuffer.arrayOffset() == 0);
		try {
			int maxSize = this.maxDimension;
			if (maxSize == -1) {
				Context context = this.context;
				// Without a context, the cap stays at 4096.
				maxSize = 4096;
				if (context != null) {
					Point displaySize = LogTags.getDisplaySize(context);
					int width = displaySize.x;
					int height = displaySize.y;
					androidx.media3.common.b format = inputBuffer.format;
					if (format != null) {
						int widthFactor = format.R;
						if (widthFactor != -1) {
							width *= widthFactor;
						}
						int heightFactor = format.S;
						if (heightFactor != -1) {
							height *= heightFactor;
						}
					}
					// Twice the larger side minus one, e.g. 1080x2400 with no factors gives 2400
					// << 1 = 4800, minus 1 = 4799.
					maxSize = (Math.max(width, height) << 1) - 1;
				}
			}
			bitmapOutputBuffer.bitmap = BaseContainer.decodeBitmap(byteBuffer.array(), byteBuffer.remaining(), null,
					maxSize);
		} catch (MalformedContentException malformed) {
			return new DecoderError("Could not decode image data with BitmapFactory.", malformed);
		} catch (IOException ioException) {
			return new DecoderError(ioException);
		}
		bitmapOutputBuffer.timeUs = inputBuffer.timeUs;
		// A null result tells the caller that decoding succeeded.
		return null;
	}
}
