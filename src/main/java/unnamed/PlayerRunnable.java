/*
 * Runnable whose kinds 0 to 2 form a chain that shows a sort-progress dialog late and only for the
 * current load. Kinds 1 and 2 drop out when stamp no longer equals the activity's loadGeneration.
 * The activity's sortProgressTask and sortProgressDialog fields stop a second task from being
 * queued or a second dialog from being shown.
 */
package unnamed;

import android.app.AlertDialog;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.google.android.material.textfield.TextInputLayout;

/**
 * kind selects the job: 0 moves to the UI thread, 1 schedules the sort-progress dialog, 2 shows
 * it, any other sets an out-of-range date error on a date field.
 */
public final class PlayerRunnable implements Runnable {
    public final byte kind;
    public final Object owner;
    /**
     * A load generation for kinds 0 to 2, and epoch milliseconds for the date error.
     */
    public final long stamp;
    public PlayerRunnable(byte kind, long stamp, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.stamp = stamp;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                TeldeFenActivity activity = (TeldeFenActivity) owner;
                final long stamp = this.stamp;
                activity.runOnUiThread(new PlayerRunnable((byte) 1, stamp, activity));
                break;
            case 1:
                final TeldeFenActivity teldeFenActivity = (TeldeFenActivity) owner;
                final long stamp2 = this.stamp;
                // A stale runnable does nothing: one created for generation 3 exits once
                // loadGeneration has moved to 4.
                if (stamp2 != teldeFenActivity.loadGeneration) break;
                if (teldeFenActivity.sortMode != 0) {
                    // Scheduling needs no pending task, no open dialog and a live activity, so
                    // repeated kind-1 runs queue at most one kind-2 task.
                    if (teldeFenActivity.sortProgressTask == null && teldeFenActivity.sortProgressDialog == null && !teldeFenActivity.isFinishing() && !teldeFenActivity.isDestroyed()) {
                        teldeFenActivity.sortProgressTask = new PlayerRunnable((byte) 2, teldeFenActivity.loadGeneration, teldeFenActivity);
                        // Because of the delay, the dialog appears only if the same load is still
                        // current and custom-sorted 500 ms later.
                        teldeFenActivity.uiHandler.postDelayed(teldeFenActivity.sortProgressTask, 500L);
                    }
                }
                break;
            case 2: {
                final TeldeFenActivity teldeFenActivity2 = (TeldeFenActivity) owner;
                final long stamp3 = this.stamp;
                // Cleared first so a later kind-1 run can schedule again, even when this run
                // returns early.
                teldeFenActivity2.sortProgressTask = null;
                if (teldeFenActivity2.sortMode != 0) {
                    if (TeldeFen.isCustomSort()) {
                        // Checked again because loadGeneration may change during the delay.
                        if (stamp3 != teldeFenActivity2.loadGeneration) break;
                        if (teldeFenActivity2.isFinishing() || teldeFenActivity2.isDestroyed()) break;
                        if (TeldeFenActivity.fileListView != null) {
                            TeldeFenActivity.fileListView.stopScroll();
                        }
                        // The user cannot cancel the dialog, and it is kept in sortProgressDialog,
                        // which stops kind 1 from queuing another.
                        AlertDialog create = new AlertDialog.Builder(teldeFenActivity2).setMessage(StringResourceIds.sorting_progress).setCancelable(false).create();
                        teldeFenActivity2.sortProgressDialog = create;
                        create.show();
                        break;
                    }
                }
                break;
            }
            default: {
                // owner is the date field's layout; the date is shown in UTC, as the picker keeps it.
                TextInputLayout textInputLayout = (TextInputLayout) owner;
                long time = this.stamp;
                // Medium-length date in the default locale.
                java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
                dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                String string = dateFormat.format(new java.util.Date(time));
                // Non-breaking spaces keep the date from wrapping across lines in the error text.
                String replace = string.replace(' ', '\u00a0');
                String format = String.format(textInputLayout.getContext().getString(com.google.android.material.R.string.mtrl_picker_out_of_range), replace);
                textInputLayout.setError(format);
                break;
            }
        }
    }
}
