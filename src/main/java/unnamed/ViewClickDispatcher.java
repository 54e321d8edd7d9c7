/*
 * Routes a click to one of several handlers, chosen by the kind byte given at construction, and
 * casts target to the type that handler needs. The kinds handle dialog buttons, finishing an
 * activity, a datepicker-package object, bottom-bar and navigation menu items, a preference and
 * wearable action drawer items. Every other kind passes the click to a wearable drawer view. If
 * the kind and the target do not match, the cast throws a ClassCastException when the click
 * arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.wearable.view.drawer.WearableActionDrawer;
import android.support.wearable.view.drawer.WearableDrawerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuItemView;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final byte kind;
    public final Object target;

    public ViewClickDispatcher(Object t, byte k) {
        this.kind = k;
        this.target = t;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View c) {
        boolean handled;
        int titleOffset;
        switch (kind) {
            case 0:
                ButtonDialog dialog = (ButtonDialog) this.target;
                DialogInterface.OnClickListener positive;
                // The positive button passes which = -1 and the negative button passes -2. The
                // dialog is dismissed after any click, even from another view or when no listener
                // is set.
                if (c == dialog.positiveButton && (positive = dialog.positiveListener) != null) {
                    positive.onClick(dialog, -1);
                } else if (c == dialog.negativeButton) {
                    DialogInterface.OnClickListener negative = dialog.negativeListener;
                    if (negative != null) {
                        negative.onClick(dialog, -2);
                    }
                }
                dialog.dismiss();
                return;
            case 1:
                Context con = (Context) target;
                // Contexts that are not activities ignore the click.
                if (con instanceof Activity) {
                    ((Activity) con).finish();
                    return;
                }
                return;
            case 2:
                com.google.android.material.datepicker.l picker = (com.google.android.material.datepicker.l) target;
                int mode = picker.k;
                // When k is 2, h(1) is called and day selection is announced. When k is 1, h(2) is
                // called and year selection is announced. Any other value does nothing.
                if (mode == 2) {
                    picker.h(1);
                    picker.n.announceForAccessibility(picker.getString(Strings.mtrl_picker_toggled_to_day_selection));
                    return;
                } else if (mode == 1) {
                    picker.h(2);
                    picker.m_2.announceForAccessibility(picker.getString(Strings.mtrl_picker_toggled_to_year_selection));
                    return;
                } else {
                    return;
                }
            case 3:
                MenuItem itemData = ((MenuItemView) c).getItemData();
                ItemBarView barView = (ItemBarView) target;
                if (barView.menuHolder.menu.performItemAction(itemData, barView.presenter, 0)) {
                    handled = true;
                } else {
                    handled = false;
                }
                // A checkable item is marked checked when the menu did not handle the action, or
                // when the item reports itself checked afterwards.
                if (itemData != null && itemData.isCheckable() && (!handled || itemData.isChecked())) {
                    barView.setCheckedItem(itemData);
                    return;
                }
                return;
            case 4:
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) c;
                NavMenuPresenter presenter = (NavMenuPresenter) target;
                NavMenuAdapter adapter = presenter.adapter;
                if (adapter != null) {
                    // Adapter updates are suspended while the action runs and the checked item is
                    // set, then resumed. The menu view is refreshed only when a checkable item was
                    // handled.
                    adapter.updateSuspended = true;
                }
                MenuItemImpl itemData2 = navigationMenuItemView.getItemData();
                if (presenter.menu.performItemAction(itemData2, presenter, 0)) {
                    handled = true;
                } else {
                    handled = false;
                }
                if (itemData2 != null && itemData2.isCheckable() && handled) {
                    presenter.adapter.setCheckedItem(itemData2);
                } else {
                    handled = false;
                }
                NavMenuAdapter adapter2 = presenter.adapter;
                if (adapter2 != null) {
                    adapter2.updateSuspended = false;
                }
                if (handled) {
                    presenter.updateMenuView(false);
                    return;
                }
                return;
            case 5:
                ((Preference) target).t(c);
                return;
            case 6:
                WearableActionDrawer drawer = ((ActionDrawerAdapter) target).drawer;
                drawer.s.getClass();
                androidx.recyclerview.widget.o holder = RecyclerView.O(c);
                int adapterPosition = holder != null ? holder.b() : -1;
                // The title row, when present, shifts menu positions by one
                if (drawer.F != null) {
                    titleOffset = 1;
                } else {
                    titleOffset = 0;
                }
                // For example, with a title row, adapter position 3 maps to menu item 2, and
                // position 0 (the title) gives -1, which is logged as invalid. Without a title, a
                // view with no holder also gives -1. Other out-of-range positions are ignored
                // without a log.
                int position = adapterPosition - titleOffset;
                if (position == -1) {
                    Log.w("WearableActionDrawer", "invalid child position");
                    return;
                } else if (position >= 0 && position < drawer.getMenu().size()) {
                    ActionMenuItem item = (ActionMenuItem) drawer.getMenu().getItem(position);
                    MenuItem.OnMenuItemClickListener onMenuItemClickListener = item.clickListener;
                    if (onMenuItemClickListener != null) {
                        // Only the item's own click listener is called, so items without one do
                        // nothing.
                        onMenuItemClickListener.onMenuItemClick(item);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                ((WearableDrawerView) target).f(c);
                return;
        }
    }
}
