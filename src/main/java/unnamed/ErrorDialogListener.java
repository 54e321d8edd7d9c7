package unnamed;

import android.content.DialogInterface;

import com.teldefen.FPEqualizer;

/**
 * Buttons of the equalizer error dialog: kind 0 retries the setup, kind 1 closes the screen.
 */
public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    public final FPEqualizer equalizer;
    public final byte kind;

    public ErrorDialogListener(FPEqualizer equalizer, byte kind) {
        this.equalizer = equalizer;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            equalizer.initEqualizer();
        } else {
            equalizer.finish();
        }
    }
}
