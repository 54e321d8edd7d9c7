package unnamed;

import android.content.DialogInterface;

/**
 * kind 0: a choice in the shuffle dialog (0 shuffle, 1 original order, 2 last remembered) is
 * applied, and the dialog closes.
 */
public final class PopupClickListener implements DialogInterface.OnClickListener {
    public final ShufflePlaybackTask task;
    public final byte kind;

    public PopupClickListener(ShufflePlaybackTask task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (task.popupHandler != null) {
            task.popupHandler.removeCallbacksAndMessages(null);
        }
        task.applyShuffleMode(which);
        dialog.dismiss();
    }
}
