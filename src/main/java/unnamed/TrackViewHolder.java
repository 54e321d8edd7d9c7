/*
 * Holds the state and view references for one row of a track list: its bound position, path,
 * selection and folder flags, and its title, artwork, icon and playback-control views. The
 * constructor only passes the row view up, so each field starts at 0, false or null until the
 * holder's creator assigns it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TrackViewHolder extends RecyclerView.ViewHolder
{
    public int boundPosition;
    public String path;
    public boolean selected;
    public boolean isFolderRow;
    public ImageView playButton, pauseButton;
    public ImageView previousButton, repeatButton, shuffleButton, menuButton, nextButton;
    public ImageView coverArt;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public ImageView indicatorView;
    public ImageView progressView, folderProgressView, dividerView, controlButton, addShortcutButton;
    public ImageView backButton, forwardButton, skipBackButton, skipForwardButton;
    public View rowView;

    public TrackViewHolder(View view) {
        super(view);
    }
}
