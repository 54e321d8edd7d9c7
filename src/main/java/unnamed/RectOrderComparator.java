/*
 * Sorts BoundedNode items by their bounds. Each comparison reads the pair into two reused Rect
 * fields, so one instance is not meant for sorts running at the same time.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

public final class RectOrderComparator implements Comparator {
	public final boolean isRtl;
	public final ContextRef owner;
	public final Rect scratchRectA = new Rect();
	public final Rect scratchRectB = new Rect();
	public RectOrderComparator(boolean isRtl, ContextRef owner) {
		this.isRtl = isRtl;
		this.owner = owner;
	}
	
	// Orders by top, then start edge (mirrored for RTL), then bottom, then end edge.
	@Override
	public final int compare(Object objectA, Object objectB) {
		BoundedNode sectionA = (BoundedNode) objectA;
		Rect rectA = scratchRectA;
		sectionA.getBounds(rectA);
		
		BoundedNode sectionB = (BoundedNode) objectB;
		Rect rectB = scratchRectB;
		sectionB.getBounds(rectB);
		
		if (rectA.top < rectB.top) {
			return -1;
		}
		else if (rectA.top > rectB.top) {
			return 1;
		}
		else if (rectA.left < rectB.left) {
			// In RTL a smaller left edge sorts later, falling through to the final return of 1.
			if (!isRtl) {
				return -1;
			}
		} else if (rectA.left > rectB.left) {
			if (isRtl) {
				return -1;
			}
		} else if (rectA.bottom < rectB.bottom) {
			return -1;
		} else if (rectA.bottom > rectB.bottom) {
			return 1;
		} else if (rectA.right < rectB.right) {
			// Right edges follow the same mirroring, so right 40 against 60 gives -1 in LTR and 1
			// in RTL.
			if (!isRtl) {
				return -1;
			}
		} else if (rectA.right > rectB.right) {
			if (isRtl) {
				return -1;
			}
		} else {
			return 0;
		}

		return 1;
	}
}
