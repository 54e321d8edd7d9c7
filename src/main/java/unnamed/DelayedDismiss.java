/*
 * Blocks the running thread for 500 ms and then dismisses the held dialog. Both mode values run
 * the same steps. Any exception, including an interrupt during the sleep, is logged by its
 * message, and the dialog is then left open.
 */
package unnamed;

import android.content.DialogInterface;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

/**
 * Runnable that waits half a second before dismissing a dialog.
 */
public final class DelayedDismiss implements Runnable {
    public final byte mode;
    public final DialogInterface dialog;

    public DelayedDismiss(DialogInterface dialog, byte mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        DialogInterface dialog = this.dialog;
        switch (mode) {
            case 0: {
                int marker = TeldeFenActivity.staticMarker; /* preserve access */
                try {
                    // The sleep blocks whatever thread calls run().
                    Thread.sleep(500);
                    dialog.dismiss();
                } catch (Exception ex) {
                    TeldeFen.logDebug(ex.getMessage());
                }
                break;
            }
            default: {
                int marker = TeldeFenActivity.staticMarker; /* preserve access */
                try {
                    Thread.sleep(500);
                    dialog.dismiss();
                } catch (Exception ex) {
                    TeldeFen.logDebug(ex.getMessage());
                }
                break;
            }
        }
    }
}
