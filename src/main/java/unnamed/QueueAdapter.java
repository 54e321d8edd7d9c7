package unnamed;

import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.g;
import androidx.recyclerview.widget.o;

import com.teldefen.TeldeFen;
import com.teldefen.QueueActivity;

import java.util.ArrayList;

/**
 * {@link g} adapter for queue display.
 */
public final class QueueAdapter extends g {
    public final QueueActivity activity;
    public ArrayList items;

    public QueueAdapter(QueueActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int a() {
        return this.items.size(); /* total track count */
    }

    /**
     * The colour is reset on every bind, since recycled holders may carry an earlier colour.
     */
    @Override
    public final void g(o holder, int position) {
        TextViewHolder holder_cls = (TextViewHolder) holder;
            /* populate each queue list entry */
            TextView titleView = holder_cls.titleView;
            int fpColorInactiveText = AttrIds.fpColorInactiveText;
            int currentTextColor = titleView.getCurrentTextColor();
            titleView.setTextColor(ThemeUtils
                    .resolveColor(this.activity, fpColorInactiveText, currentTextColor));
            if (TeldeFen.tagsEnabled) {
                String artist = ((TrackEntry) this.items.get(position)).artist;
                // Gives "Artist: Title" when an artist exists, otherwise just the title.
                String separator = !((TrackEntry) this.items.get(position)).artist
                        .isEmpty()
                        ? ": "
                        : "";

                // When the title is empty, the entry's name is shown instead.
                boolean empty = ((TrackEntry) this.items.get(position)).title
                        .isEmpty();
                TrackEntry entry = (TrackEntry) this.items.get(position);
                titleView.setText(artist + separator
                        + (empty ? entry.name : entry.title));
            } else {
                String absolutePath = ((TrackEntry) this.items.get(position))
                        .getFile().getAbsolutePath();
                // 46 is '.'. The text is the full path up to the last dot, e.g. /m/song.mp3 →
                // /m/song. With no dot, or a dot only at index 0, the whole path is kept.
                int lastIndexOf = absolutePath.lastIndexOf(46);
                Log.d("TeldeFen", "FNAME is ".concat(absolutePath));
                titleView.setText(lastIndexOf > 0
                        ? absolutePath.substring(0, lastIndexOf)
                        : absolutePath);
            }
    }
}
