package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.teldefen.FPEqualizer;

/**
 * Copies the equalizer error report to the clipboard: kind 0 from the error dialog's neutral
 * button, kind 1 from the copy button under the effects.
 */
public final class CopyReportListener implements View.OnClickListener {
    public final FPEqualizer equalizer;
    public final String report;
    public final byte kind;

    public CopyReportListener(FPEqualizer equalizer, String report, byte kind) {
        this.equalizer = equalizer;
        this.report = report;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) equalizer.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Folder Player equalizer error", report));
        Toast.makeText(equalizer, StringResourceIds.eq_error_copied, Toast.LENGTH_SHORT).show();
    }
}
