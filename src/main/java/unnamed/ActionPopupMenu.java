/*
 * Builds a dropdown menu in a PopupWindow: the constructor inflates the popup layout and sets the
 * orientation of its tracks LinearLayout, addItem inflates one row per KeyedDrawable into tracks,
 * and show colors the root and drops it below an anchor view. The static textColor is read when
 * each row is added and backgroundColor when show runs, so each must be set before its call. A row
 * click goes to an ActionClickListener made for this menu and that item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The row menu: a popup window listing KeyedDrawable items, each run through ActionClickListener.
 * The orientation is that of a LinearLayout (1 vertical). listener is set by the opener after show.
 */
public final class ActionPopupMenu {
    public static int backgroundColor;
    public static int textColor;

    public final Context context;
    public final View rootView;
    public final LinearLayout tracks;
    public final PopupWindow popupWindow;
    public PopupActionListener listener;

    public ActionPopupMenu(Context context, int orientation) {
        this.context = context;
        // Inflated with no parent, so the popup's own WRAP_CONTENT width and height below decide
        // its size.
        this.rootView = LayoutInflater.from(context).inflate(LayoutIds.popup_vertical, null);
        this.tracks = (LinearLayout) this.rootView.findViewById(ViewIds.tracks);
        this.tracks.setOrientation(orientation);
        this.popupWindow = new PopupWindow(context);
        this.popupWindow.setContentView(this.rootView);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchInterceptor(new TouchListenerDispatch(this, (byte) 2));
    }

    /** The item's size field holds its drawable id; -1 shows the text alone. */
    public final void addItem(KeyedDrawable item) {
        // The row takes its layout params from tracks but is not attached here; addView at the end
        // of this method attaches it.
        View row = LayoutInflater.from(this.context).inflate(LayoutIds.action_item_vertical, this.tracks, false);
        ImageView icon = (ImageView) row.findViewById(ViewIds.iv_icon);
        // A size of -1 hides the icon; any other value is used as a drawable id, and the loaded
        // drawable is also kept in item.icon.
        if (item.size != -1) {
            item.icon = this.context.getDrawable(item.size);
            icon.setImageDrawable(item.icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView title = (TextView) row.findViewById(ViewIds.tv_title);
        title.setText(item.key);
        // Rows already added keep the color they were given, because this is read only once per
        // row.
        title.setTextColor(textColor);
        row.setOnClickListener(new ActionClickListener(this, item));
        this.tracks.addView(row);
    }

    public final void show(View anchor) {
        // Read on each show, so a color changed between shows takes effect the next time the menu
        // opens.
        this.rootView.setBackgroundColor(backgroundColor);
        this.popupWindow.showAsDropDown(anchor);
    }
}
