package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * titleView is not set by the constructor and starts null; QueueAdapter.onCreateViewHolder sets it.
 */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextViewHolder(View view) {
        super(view);
    }
}
