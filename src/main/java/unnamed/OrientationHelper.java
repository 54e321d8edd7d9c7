/*
 * Abstract helper that turns a k instance into margin-aware view bounds and padding-adjusted space
 * figures. createHelper returns subclass e for orientation 0 and f for 1. Each measurement method
 * reads either a static k method plus the view's RecyclerView.LayoutParams margins, or fields and
 * methods of the held instance. The two transformed getters share mTmpRect, filling it through P
 * before reading one edge.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k;

public abstract class OrientationHelper {
    public final k mLayoutManager;
    public int mLastTotalSpace;

    /**
     * Temporary rect that can be used for child layout calculations.
     */
    public final Rect mTmpRect = new Rect();

    public OrientationHelper(k layoutManager) {
        mLastTotalSpace = Integer.MIN_VALUE;
        mLayoutManager = layoutManager;
    }

    /**
     * Creates an OrientationHelper for the provided LayoutManager.
     *
     * @param layoutManager The LayoutManager to attach to.
     * @param orientation   0 for horizontal, 1 for vertical.
     * @return A new OrientationHelper, or null for an invalid orientation
     */
    public static OrientationHelper createHelper(k layoutManager,
                                                 int orientation) {
        switch (orientation) {
            case 0:
                return new androidx.recyclerview.widget.e(layoutManager);
            case 1:
                return new androidx.recyclerview.widget.f(layoutManager);
            default:
                // The null return below is reached only if Preconditions.fail returns normally.
                Preconditions.fail("invalid orientation");
        }
        return null;
    }

    public int getDecoratedEndWithMargin(View view) {
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // Adds the right margin to k.F: F of 300 with rightMargin 12 gives 312.
        return k.F(view) + params.rightMargin;
    }

    public int getDecoratedWidthWithMargins(View view) {
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // Width is k.E plus both horizontal margins: E of 200 with margins 8 and 12 gives 220.
        return k.E(view) + params.leftMargin + params.rightMargin;
    }

    public int getDecoratedHeightWithMargins(View view) {
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // Same sum as the width, taken vertically with the top and bottom margins.
        return k.D(view) + params.topMargin + params.bottomMargin;
    }

    public int getDecoratedStartWithMargin(View view) {
        RecyclerView.LayoutParams lp =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // Subtracts the left margin from k.C: C of 100 with leftMargin 8 gives 92.
        return k.C(view) - lp.leftMargin;
    }

    public int getTotalSpace() {
        return mLayoutManager.n;
    }

    public int getTotalSpaceAfterPadding() {
        // Field n minus K(): n of 1080 and K() of 24 give 1056.
        return mLayoutManager.n - mLayoutManager.K();
    }

    public int getStartAfterPadding() {
        return mLayoutManager.K();
    }

    public int getPaddingStart() {
        return mLayoutManager.l;
    }

    public int getPaddingEnd() {
        return mLayoutManager.m;
    }

    public int getPaddingStartTotal() {
        return mLayoutManager.J();
    }

    public int getTotalSpaceInPaddings() {
        // Subtracts both J() and K() from n: 1080 - 16 - 24 = 1040.
        return mLayoutManager.n - mLayoutManager.J()
                - mLayoutManager.K();
    }

    public int getTransformedRight(View view) {
        // P writes into the shared mTmpRect, overwriting whatever an earlier left or right lookup
        // left there.
        mLayoutManager.P(view, mTmpRect);
        return mTmpRect.right;
    }

    public int getTransformedLeft(View view) {
        mLayoutManager.P(view, mTmpRect);
        return mTmpRect.left;
    }

    public void offsetChildren(int amount) {
        // Passes the offset unchanged to U.
        mLayoutManager.U(amount);
    }
}
