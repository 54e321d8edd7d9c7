package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The outcome of FolderListAdapter's diff: the matching runs (diagonals, in list order). applyTo
 * tells the adapter which rows went, came and changed, from the end of the list backwards so
 * that the positions still to be reported stay valid.
 */
public final class ListDiffResult {
    public final FileListDiffCallback callback;
    public final ArrayList diagonals;
    public final int[] forward;
    public final int[] backward;

    public ListDiffResult(FileListDiffCallback callback, ArrayList diagonals, int[] forward, int[] backward) {
        this.callback = callback;
        this.diagonals = diagonals;
        this.forward = forward;
        this.backward = backward;
    }

    public final void applyTo(RecyclerView.Adapter adapter) {
        int oldEnd = callback.oldKeys.size();
        int newEnd = callback.newKeys.size();
        for (int i = diagonals.size() - 1; i >= -1; i--) {
            // i = -1 stands for an empty run at the start of both lists
            ListDiffDiagonal diagonal = i >= 0 ? (ListDiffDiagonal) diagonals.get(i) : new ListDiffDiagonal(0, 0, 0);
            int runEndOld = diagonal.x + diagonal.size;
            int runEndNew = diagonal.y + diagonal.size;
            // old rows between this run and the next one went, new rows there came
            if (oldEnd > runEndOld) {
                adapter.notifyItemRangeRemoved(runEndOld, oldEnd - runEndOld);
            }
            if (newEnd > runEndNew) {
                adapter.notifyItemRangeInserted(runEndOld, newEnd - runEndNew);
            }
            for (int k = diagonal.size - 1; k >= 0; k--) {
                if (!callback.areContentsTheSame(diagonal.x + k, diagonal.y + k)) {
                    adapter.notifyItemChanged(diagonal.x + k);
                }
            }
            oldEnd = diagonal.x;
            newEnd = diagonal.y;
        }
    }
}
