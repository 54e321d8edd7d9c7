package unnamed;

import android.content.DialogInterface;

import com.teldefen.FPEqualizer;

/**
 * Cancelling the equalizer's disabled notice (kind 0) or its error dialog (kind 1) closes the
 * screen, which has nothing else to show.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final FPEqualizer equalizer;
    public final byte kind;

    public DialogCancelListener(FPEqualizer equalizer, byte kind) {
        this.equalizer = equalizer;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        equalizer.finish();
    }
}
