/*
 * Holds public static int values, one per attribute name listed. The fields are not final, so
 * other code can reassign them.
 */
package unnamed;

public abstract class RecyclerViewAttrs {
	public static int fastScrollEnabled = 2130969159;
	public static int fastScrollHorizontalThumbDrawable = 2130969160;
	public static int fastScrollHorizontalTrackDrawable = 2130969161;
	public static int fastScrollVerticalThumbDrawable = 2130969162;
	public static int fastScrollVerticalTrackDrawable = 2130969163;
	public static int layoutManager = 2130969395;
	public static int recyclerViewStyle = 2130969775;
	public static int reverseLayout = 2130969781;
	public static int spanCount = 2130969869;
	public static int stackFromEnd = 2130969885;
}
