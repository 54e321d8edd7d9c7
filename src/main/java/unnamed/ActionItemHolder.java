/*
 * Caches the root view, icon and label views of one action-drawer item row for reuse by its list.
 * When the holder is built, the icon's end margin is set from the drawer.
 */
package unnamed;

import android.support.wearable.view.drawer.WearableActionDrawer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActionItemHolder extends androidx.recyclerview.widget.o {
    public final View rootView;
    public final ImageView icon;
    public final TextView text;

    public ActionItemHolder(WearableActionDrawer drawer, View view) {
        super(view);
        this.rootView = view;
        this.icon = (ImageView) view.findViewById(Ids.wearable_support_action_drawer_item_icon);
        ((LinearLayout.LayoutParams) this.icon.getLayoutParams()).setMarginEnd(drawer.z);
        this.text = (TextView) view.findViewById(Ids.wearable_support_action_drawer_item_text);
    }
}
