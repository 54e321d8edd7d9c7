/*
 * A Handler that behaves in one of two ways, fixed at construction. In mode 0 it runs a
 * once-per-second countdown that retitles a showing dialog and cancels it at zero, re-posting
 * itself each second. In any other mode it shows one of two popup menus on a list row. Callers set
 * primary and secondary before sending messages, because both handlers cast them to the types
 * their mode expects.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Handler with two modes.
 * mode 0: primary is a weak reference to an AlertDialog, secondary the Context for its title;
 *   the message's what is the remaining seconds, shown in the title until the dialog is cancelled at 0.
 * mode 1: primary and secondary are action popups, shown on a list row for message what 1 and 2.
 */
final public class DialogHandler extends Handler {

    /**
     * Any value other than 0 takes the popup path, not only 1.
     */
    public final byte mode;
    public Object primary;
    public Object secondary;

    public DialogHandler(Looper l, byte mode) {
        super(l);
        this.mode = mode;
    }


    /**
     * Each message carries the seconds left, and each tick posts the next one. For example,
     * sending what 3 shows the title with 3, then 2 and then 1, one second apart, and the message
     * with 0 cancels the dialog. The chain stops once the dialog is collected or no longer
     * showing, because nothing further is posted.
     */
    private void handleCountdown(Message msg) {
        Context c = (Context) secondary;
        Reference<AlertDialog> dialogRef = (WeakReference<AlertDialog>) primary;
        super.handleMessage(msg);
        if (dialogRef != null) {
            try {
                if ((dialogRef.get() != null) && dialogRef.get().isShowing()) {
                    if (DialogHelper.isPending()) {
                        DialogHelper.clearPending();
                    }
                    if (msg.what == 0) {
                        dialogRef.get().cancel();
                    } else {
                        if (c != null) {
                            dialogRef.get().setTitle(c.getResources().getString(StringResourceIds.closingin) + " " + msg.what);
                        }
                        // The next tick is posted only after the title update succeeds.
                        sendEmptyMessageDelayed(msg.what - 1, 1000);
                    }
                }
            } catch (Exception e) {
                // An exception here ends the countdown, since the next message was not yet posted.
                TeldeFen.logDebug(e.getMessage());
            }
        }
    }

    /**
     * Both menus must be set even though only one is shown. If either is null, requireNonNull
     * throws, the exception is logged and no popup appears.
     */
    private void handlePopups(Message msg) {
        try {
            View temp;
            // The second visible row is the anchor when it exists; with fewer than two children
            // the first row is used.
            if (TeldeFenActivity.fileListView.getChildAt(1) == null) {
                temp = TeldeFenActivity.fileListView.getChildAt(0);
            } else {
                temp = TeldeFenActivity.fileListView.getChildAt(1);
            }
            ImageView iconView = ((TrackViewHolder) temp.getTag()).iconView;
            TextView textView = ((TrackViewHolder) temp.getTag()).titleView;
            // Built without a Looper, so it uses the current thread's looper, which is this
            // handler's thread because handleMessage runs there.
            Handler popupHandler = new Handler();
            ActionPopupMenu primaryMenu = (ActionPopupMenu) primary;
            Objects.requireNonNull(primaryMenu);
            Runnable primaryTask = new DismissRunnable(primaryMenu, (byte) 0);
            ActionPopupMenu secondaryMenu = (ActionPopupMenu) secondary;
            Objects.requireNonNull(secondaryMenu);
            Runnable secondaryTask = new DismissRunnable(secondaryMenu, (byte) 1);
            // The chosen menu's task runs 2500 ms after it is shown; any what other than 1 or 2
            // shows nothing.
            switch (msg.what) {
                case 1:
                    ((ActionPopupMenu) primary).show(iconView);
                    popupHandler.postDelayed(primaryTask, 2500);
                    break;
                case 2:
                    ((ActionPopupMenu) secondary).show(textView);
                    popupHandler.postDelayed(secondaryTask, 2500);
                    break;
            }
        } catch (Exception e) {
            TeldeFen.logDebug(e.getMessage());
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (mode) {
            case 0:
                handleCountdown(msg);
                break;
            default:
                handlePopups(msg);
        }
    }
}
