/*
 * Static wrappers over the platform WindowInsets.Builder, which requires API 29 or later. They
 * create an empty builder or one seeded from existing insets, and set the mandatory system gesture
 * and tappable element insets on a builder the caller later builds.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public abstract class WindowInsetsBuilderCompat {

	public static WindowInsets.Builder createBuilder() {
		WindowInsets.Builder insetsBuilder = new WindowInsets.Builder();

		return insetsBuilder;
	}

	public static WindowInsets.Builder createBuilderWithInsets(WindowInsets insets) {
		WindowInsets.Builder insetsBuilder = new WindowInsets.Builder(insets);

		return insetsBuilder;
	}

	public static void setMandatorySystemGestureInsets(WindowInsets.Builder insetsBuilder, Insets insets) {
		insetsBuilder.setMandatorySystemGestureInsets(insets);
	}

	public static void setTappableElementInsets(WindowInsets.Builder insetsBuilder, Insets insets) {
		insetsBuilder.setTappableElementInsets(insets);
	}

}
