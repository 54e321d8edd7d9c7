/*
 * Holds one int for each card and content padding attribute name; the fields are public and not
 * final, so any code can reassign them.
 */
package unnamed;

public abstract class CardAttrs {
	public static int cardBackgroundColor = 2130968758;
	public static int cardCornerRadius = 2130968759;
	public static int cardElevation = 2130968760;
	public static int cardMaxElevation = 2130968762;
	public static int cardPreventCornerOverlap = 2130968763;
	public static int cardUseCompatPadding = 2130968764;
	public static int cardViewStyle = 2130968765;
	public static int contentPadding = 2130968963;
	public static int contentPaddingBottom = 2130968964;
	public static int contentPaddingLeft = 2130968966;
	public static int contentPaddingRight = 2130968967;
	public static int contentPaddingTop = 2130968969;
}
