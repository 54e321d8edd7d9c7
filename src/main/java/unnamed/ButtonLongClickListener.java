package unnamed;

import android.view.View;

/**
 * Long presses on a list row, by kind: 0 the next-track button skips forward by seconds, 1 the
 * previous-track button skips back by seconds, 2 the row icon resumes or pauses the playing
 * folder.
 */
public final class ButtonLongClickListener implements View.OnLongClickListener {
    public final FolderListAdapter adapter;
    public final byte kind;

    public ButtonLongClickListener(FolderListAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 0:
                FolderListAdapter.skipForward();
                return true;
            case 1:
                FolderListAdapter.skipBack();
                return true;
            default:
                FolderListAdapter.resumeFolderPlayback(adapter.activity);
                return true;
        }
    }
}
