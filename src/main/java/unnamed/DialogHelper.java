package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown during long folder work ("Reading Tree ...", "Found tracks: n").
 */
public final class DialogHelper {
    public static ProgressDialog dialog;

    public static void showProgress(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void updateMessage(Context context, String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        } else if (context != null) {
            showProgress(context, message);
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        ProgressDialog shown = dialog;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }

    public static void hideProgress() {
        dismiss();
        dialog = null;
    }

    /**
     * A progress dialog was asked for and is still up.
     */
    public static boolean isPending() {
        return dialog != null;
    }

    public static void clearPending() {
        hideProgress();
    }

    /**
     * Drops every dialog before the screen that showed it goes away.
     */
    public static void clearDialogs() {
        hideProgress();
    }
}
