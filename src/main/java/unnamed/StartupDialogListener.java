package unnamed;

import android.content.DialogInterface;

import com.teldefen.StartActivity;

/**
 * The buttons of the startup error dialog: kind 0 retries the load, kind 1 closes the start screen.
 */
public final class StartupDialogListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;
    public final byte kind;

    public StartupDialogListener(StartActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 0) {
            this.activity.startLoading(true);
        } else {
            this.activity.finish();
        }
    }
}
