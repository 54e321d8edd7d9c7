/*
 * Holds four static int values named for card view background and shadow colors.
 */
package unnamed;

public abstract class CardViewColors
{
    public static int cardview_dark_background = 0x7f06003a;
    public static int cardview_light_background = 0x7f06003b;
    public static int cardview_shadow_end_color = 0x7f06003c;
    public static int cardview_shadow_start_color = 0x7f06003d;
}
