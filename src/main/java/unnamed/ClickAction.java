package unnamed;

import android.view.View;

/**
 * Clicks on the seconds-skip buttons of the playing row: kind 2 skips back, kind 3 forward. Kind
 * 1, made without an adapter, does nothing.
 */
public final class ClickAction implements View.OnClickListener {
    public final FolderListAdapter adapter;
    public final byte kind;

    public ClickAction(byte kind) {
        this(null, kind);
    }

    public ClickAction(FolderListAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            FolderListAdapter.skipBack();
        } else if (kind == 3) {
            FolderListAdapter.skipForward();
        }
    }
}
