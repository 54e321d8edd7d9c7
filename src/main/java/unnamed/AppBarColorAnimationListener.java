/*
 * Updates tints on each frame of a float animation by blending two colors with ColorBlender at the
 * animated fraction. One input is the app bar's field A and the other the start tint's default
 * color. The blended color tints the background holder, and also appBar.B when appBar.C equals
 * endColor. Each search bar entry in the app bar's w collection that has a tint list is re-tinted
 * the same way from its own fields.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class AppBarColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	public final AppBarLayout appBar;
	public final ColorStateList startTint;
	public final ViewTintHolder background;
	public final Integer endColor;

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		int flag = AppBarLayout.F;
		AppBarLayout appBar = this.appBar;
		AbstractCollection lifted = appBar.w;
		ArrayList pending = appBar.v;

		// The animator must produce Float values; any other type fails this cast.
		float fraction = (Float) animator.getAnimatedValue();
		int color = ColorBlender.blend(this.appBar.A, fraction, this.startTint.getDefaultColor());
		ColorStateList list = ColorStateList.valueOf(color);
		ViewTintHolder tint = (ViewTintHolder) this.background;
		tint.setTint(list);

		if (this.appBar.B != null) {
			Integer currentColor = this.appBar.C;
			if (currentColor != null && currentColor.equals(this.endColor)) {
				this.appBar.B.setTint(color);
			}
		}

		int i;
		// A non-null entry in the pending list triggers an error report and returns, skipping the
		// search bar updates.
		if (!pending.isEmpty()) {
			i = 0;

			for(int size = pending.size(); i < size; ++i) {
				if (pending.get(i) != null) {
					ErrorReporter.report();

					return;
				}
				if (tint.target.value != null) {
					throw null;
				}
			}
		}

		if (!lifted.isEmpty()) {
			Iterator<?> entries = lifted.iterator();

			while (entries.hasNext()) {
				SearchBar searchBar = ((SearchBarEntry) entries.next()).searchBar;
				ColorStateList tintList = searchBar.j;
				if (tintList != null) {
					int blended = ColorBlender.blend(searchBar.h, fraction, tintList.getDefaultColor());
					searchBar.v.setTint(ColorStateList.valueOf(blended));
				}
			}
		}

	}

	public AppBarColorAnimationListener(AppBarLayout appBarLayout, ColorStateList startTint, ViewTintHolder mainBackground, Integer endColor) {
		this.appBar = appBarLayout;
		this.startTint = startTint;
		this.background = mainBackground;
		this.endColor = endColor;
	}

}
