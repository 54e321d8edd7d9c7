/*
 * Feeds a WearableActionDrawer's menu into a RecyclerView, with an optional title row ahead of the
 * menu items. The drawer's title field F decides whether position 0 is a title, and every bind
 * shifts menu positions back by one when it is set. Padding values are read from the drawer on
 * each bind, so the first and last rows can get their own top and bottom spacing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.wearable.view.drawer.WearableActionDrawer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionDrawerAdapter extends RecyclerView.Adapter {
    public final WearableActionDrawer drawer;
    public final Menu menu;
    /**
     * One click dispatcher is shared by every action item view; title rows never get a click
     * listener.
     */
    public final ViewClickDispatcher clickListener = new ViewClickDispatcher(this, (byte) 6);

    public ActionDrawerAdapter(WearableActionDrawer drawer) {
        this.drawer = drawer;
        this.menu = drawer.getMenu();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        int i = WearableActionDrawer.G;
        // With a title and three menu items this returns 4; without a title it returns 3.
        return this.menu.size() + (this.drawer.F != null ? 1 : 0);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        int i2 = WearableActionDrawer.G;
        CharSequence charSequence = this.drawer.F;
        // View type 1 marks the title row, which can only sit at position 0; every other position
        // is a type 0 action item.
        return (charSequence != null && i == 0) ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WearableActionDrawer wearableActionDrawer = this.drawer;
        int bottomPadding = wearableActionDrawer.u;
        int rightPadding = wearableActionDrawer.w;
        int topPadding = wearableActionDrawer.x;
        int leftPadding = wearableActionDrawer.v;
        int i6 = WearableActionDrawer.G;
        CharSequence charSequence = wearableActionDrawer.F;
        // The title, when present, takes the first position
        int itemIndex = charSequence != null ? i - 1 : i;
        if (viewHolder instanceof ActionItemHolder) {
            ActionItemHolder actionItemHolder = (ActionItemHolder) viewHolder;
            ImageView imageView = actionItemHolder.icon;
            TextView textView = actionItemHolder.text;
            // Top padding is x for the first row and t otherwise, and bottom padding is y for the
            // last row and u otherwise; with no title and one item, that single row gets both x
            // and y.
            actionItemHolder.rootView.setPadding(leftPadding, i == 0 ? topPadding : wearableActionDrawer.t, rightPadding, i == getItemCount() - 1 ? wearableActionDrawer.y : bottomPadding);
            MenuItem item = this.menu.getItem(itemIndex);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // A fresh mutated copy keeps later changes to the shown drawable from reaching the
                // shared state of the menu item's icon.
                icon = icon.getConstantState().newDrawable().mutate();
            }
            CharSequence title = item.getTitle();
            textView.setText(title);
            // The title doubles as content description for both the text and the icon, so
            // accessibility services announce the same label for either view.
            textView.setContentDescription(title);
            imageView.setContentDescription(title);
            imageView.setImageDrawable(icon);
            return;
        }
        if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            // The title row always takes the plain top and bottom padding, not the first-row or
            // last-row values.
            titleViewHolder.rootView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            titleViewHolder.titleView.setText(charSequence);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any view type other than 1 inflates an action item wired to the shared click listener.
        if (i != 1) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIds.action_drawer_item_view, viewGroup, false);
            inflate.setOnClickListener(this.clickListener);
            return new ActionItemHolder(this.drawer, inflate);
        }
        View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIds.action_drawer_title_view, viewGroup, false);
        return new TitleViewHolder(inflate2);
    }
}
