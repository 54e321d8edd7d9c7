/*
 * Runs one of two FastScroller actions chosen by kind: kind 0 calls f(), and any other kind calls
 * e() and then starts an animation on the scroller's v. That animation slides by the scrollbar
 * end-padding dimension while fading to alpha 0 over 300 ms. The animator is stored in w and a
 * kind 1 FastScrollerAnimationListener is attached.
 */
package unnamed;

import com.l4digital.fastscroll.FastScroller;

public final class FastScrollerRunnable implements Runnable {
	public final byte kind;

	public final FastScroller scroller;

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				int updateDelayMS = FastScroller.B;

				this.scroller.f();
				return;
			default:
				updateDelayMS = FastScroller.B;

				this.scroller.e();
				// The pixel size of the scrollbar end padding becomes the sideways distance, so
				// the view slides out by exactly that padding.
				float dimensionInPixels = this.scroller.getResources().getDimensionPixelSize(com.teldefen.R.dimen.fastscroll_scrollbar_padding_end);
				this.scroller.w = this.scroller.v.animate().translationX(dimensionInPixels).alpha(0.0F).setDuration(300L).setListener(new FastScrollerAnimationListener(this.scroller, (byte) 1));
				return;
		}
	}

	public FastScrollerRunnable(FastScroller scroller, byte kind) {
		this.kind = kind;
		this.scroller = scroller;
	}

}
