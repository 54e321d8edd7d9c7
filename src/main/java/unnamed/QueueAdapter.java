/*
 * Shows the playback queue in a RecyclerView, one text row per SongEntry in items. It inflates
 * each row from the queue-item layout and caches its TextView in a TextViewHolder. Bind fills the
 * row from tags or from the file path, depending on TeldeFen.tagsEnabled.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.TeldeFen;
import com.teldefen.QueueActivity;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} for queue display.
 */
public final class QueueAdapter extends RecyclerView.Adapter {
    public final QueueActivity activity;
    /**
     * Raw list of SongEntry, public and reassignable; getItemCount reads it on every call.
     */
    public ArrayList items;

    public QueueAdapter(QueueActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_icon_text_queue, parent, false);
        TextViewHolder holder = new TextViewHolder(row);
        // Caching the view here lets each bind skip the lookup.
        holder.titleView = (TextView) row.findViewById(ViewIds.queue_item_text);
        return holder;
    }

    @Override
    public final int getItemCount() {
        return this.items.size(); /* total track count */
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder holder_cls = (TextViewHolder) holder;
            /* populate each queue list entry */
            TextView titleView = holder_cls.titleView;
            // Sets the color on every bind so a recycled row takes it from the theme attribute,
            // with the row's current color passed as well.
            int fpColorInactiveText = AttrIds.fpColorInactiveText;
            int currentTextColor = titleView.getCurrentTextColor();
            titleView.setTextColor(ThemeUtils
                    .resolveColorAttr(this.activity, fpColorInactiveText, currentTextColor));
            if (TeldeFen.tagsEnabled) {
                String artist = ((SongEntry) this.items.get(position)).artist;
                // ": " appears only when artist is non-empty, e.g. artist "A", empty title, name
                // "f" gives "A: f", and an empty artist with title "Song" gives "Song".
                String separator = !((SongEntry) this.items.get(position)).artist
                        .isEmpty()
                        ? ": "
                        : "";

                boolean empty = ((SongEntry) this.items.get(position)).title
                        .isEmpty();
                SongEntry entry = (SongEntry) this.items.get(position);
                titleView.setText(artist + separator
                        + (empty ? entry.name : entry.title));
            } else {
                String absolutePath = ((SongEntry) this.items.get(position))
                        .getFile().getAbsolutePath();
                // The text is the full path up to the last dot, e.g. /m/song.mp3 →
                // /m/song. With no dot in the file name, or a dot only at index 0, the whole path is kept.
                int lastIndexOf = absolutePath.lastIndexOf('.');
                // Logs the full path on every bind in path mode.
                Log.d("TeldeFen", "FNAME is ".concat(absolutePath));
                titleView.setText(lastIndexOf > Math.max(0, absolutePath.lastIndexOf('/'))
                        ? absolutePath.substring(0, lastIndexOf)
                        : absolutePath);
            }
    }
}
