package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * titleView is not set by the constructor and starts null.
 */
public final class TextViewHolder extends androidx.recyclerview.widget.o {
    public TextView titleView;
    public TextViewHolder(View view) {
        super(view);
    }
}
