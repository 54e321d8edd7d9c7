package unnamed;

import android.view.View;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;

import java.util.LinkedHashMap;

/**
 * The buttons of a list row, by kind: 0 the notice row's button (the notice leaves the list), 1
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
                LinkedHashMap entries = new LinkedHashMap(adapter.fileMap);
                entries.values().removeIf(entry -> ((SongEntry) entry).isSanctionsNotice);
                adapter.activity.refreshList(entries, null);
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
