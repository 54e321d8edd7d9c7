package unnamed;

import android.content.Intent;
import android.view.View;

import com.teldefen.FPService;
import com.teldefen.FileDialog;
import com.teldefen.TeldeFen;

/**
 * The buttons of a list row, by kind: 0 the home listing's add-folder-shortcut button, 1
 * the previous-track button, 2 the next-track button.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final FolderListAdapter adapter;
    public final byte kind;

    public ButtonClickListener(FolderListAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // FileDialog picks the folder; ActivityResultHandler kind 4 adds the shortcut.
                adapter.activity.addShortcutLauncher.launch(new Intent(adapter.activity, FileDialog.class));
                return;
            }
            case 1: {
                FPService service = TeldeFen.service;
                if (service != null) {
                    service.playPrevious(true);
                    TeldeFen.updateAnimationFlag(true);
                    adapter.activity.refreshList(null, null);
                }
                return;
            }
            default:
                FolderListAdapter.skipTrack(adapter.activity);
        }
    }
}
