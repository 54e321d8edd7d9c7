package unnamed;

import android.view.View;

/**
 * What an ActionPopupMenu acts on: the row click listener that opened it, the row's icon view and
 * the view the popup hangs from, and the path of the row's entry.
 */
public final class PopupActionListener {
    public final PlaylistItemClickListener item;
    public final View view;
    public final View anchorView;
    public final String key;

    public PopupActionListener(PlaylistItemClickListener item, View view, View anchorView, String key) {
        this.item = item;
        this.view = view;
        this.anchorView = anchorView;
        this.key = key;
    }
}
