package unnamed;

import android.content.DialogInterface;

/**
 * Closes the dialog whose button or item was clicked. The mode only tells the dialogs apart; every
 * mode dismisses.
 */
public final class ClickDismisser implements DialogInterface.OnClickListener {
    public final byte mode;

    public ClickDismisser(byte mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
