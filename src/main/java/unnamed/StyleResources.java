/*
 * Holds eight integer constants named after text appearances and widget styles as non-final static
 * fields, so reads see the current field value rather than an inlined constant. The values are not
 * consecutive; Info is 2131952190 and Line2 is 2131952192.
 */
package unnamed;

public abstract class StyleResources
{
    public static int TextAppearance_Compat_Notification = 2131952189;
    public static int TextAppearance_Compat_Notification_Info = 2131952190;
    public static int TextAppearance_Compat_Notification_Line2 = 2131952192;
    public static int TextAppearance_Compat_Notification_Time = 2131952195;
    public static int TextAppearance_Compat_Notification_Title = 2131952197;
    public static int Widget_Compat_NotificationActionContainer = 2131952616;
    public static int Widget_Compat_NotificationActionText = 2131952617;
    public static int Widget_Support_CoordinatorLayout = 2131952955;

}
