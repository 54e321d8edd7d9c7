package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Kind 2: cancelling the startup error dialog closes the start screen. Otherwise the button just
 * closes its dialog.
 */
public final class CancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public CancelListener(Object target) {
        this(target, (byte) 0);
    }

    public CancelListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.kind == 2) {
            ((Activity) this.target).finish();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
