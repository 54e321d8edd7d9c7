package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Caches child views by id so repeated lookups skip findViewById.
 */
public final class PreferenceViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
    public final SparseArray views;

    public ColorStateList titleColors;

    public boolean highlighted;
    public boolean selectable;
    public final Drawable background;

    public PreferenceViewHolder(final View itemView)
    {
        super(itemView);
        // Pre-filled with the common preference child ids. Ids missing from the layout are stored
        // as null.
        views = new SparseArray<>(4);
        TextView titleView = (TextView) itemView.findViewById(android.R.id.title);
        views.put(android.R.id.title, titleView);
        views.put(android.R.id.summary, itemView.findViewById(android.R.id.summary));
        views.put(android.R.id.icon, itemView.findViewById(android.R.id.icon));
        views.put(androidx.preference.R.id.icon_frame, itemView.findViewById(androidx.preference.R.id.icon_frame));
        views.put(android.R.id.icon_frame, itemView.findViewById(android.R.id.icon_frame));
        background = itemView.getBackground();
        // titleColors stays null when the layout has no title view.
        if (titleView != null) {
            titleColors = titleView.getTextColors();
        }
    }

    /**
     * Returns the {@link View} specified by {@code id} if found the view in the
     * bound view hierarchy.
     */
    public final View findCachedView(int id) {
        // A miss or a null entry falls back to a lookup on itemView. Only found views are cached, so
        // missing ids are looked up again each time.
        View cached = (View) views.get(id);
        if (cached != null) {
            return cached;
        }
        View v = itemView.findViewById(id);
        if (v != null) {
            views.put(id, v);
        }
        return v;
    }

}
