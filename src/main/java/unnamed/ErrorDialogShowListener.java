package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.teldefen.FPEqualizer;

/**
 * Once the error dialog shows, its neutral button copies the report; set on the button itself so
 * that copying leaves the dialog open.
 */
public final class ErrorDialogShowListener implements DialogInterface.OnShowListener {
    public final FPEqualizer equalizer;
    public final AlertDialog dialog;
    public final String report;

    public ErrorDialogShowListener(FPEqualizer equalizer, AlertDialog dialog, String report) {
        this.equalizer = equalizer;
        this.dialog = dialog;
        this.report = report;
    }

    @Override
    public final void onShow(DialogInterface shown) {
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new CopyReportListener(equalizer, report, (byte) 0));
    }
}
