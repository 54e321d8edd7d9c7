/*
 * Handles a checkbox toggle in a tag-assignment dialog. The file is looked up by name in the
 * adapter's fileMap, and the helper then adds or removes a record pairing a path with the
 * checkbox's view id. When a box is unchecked while the tag view shows that same id, the list is
 * rebuilt from the stored paths for the id. The dialog closes after a toggle when entries holds
 * exactly one item.
 */
package unnamed;

import android.util.Log;
import android.util.SparseArray;
import android.widget.CompoundButton;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class FolderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final String fileName;
    public final String path;
    /**
     * Only the size of entries is read, and only to decide whether to close the dialog.
     */
    public final SparseArray entries;
    public final PlaylistItemClickListener host;
    /**
     * Value 10 makes the record use the file's own path and 16 uses the stored path; any other
     * value changes no records.
     */
    public final byte type;
    public final MixedHolder helper;

    public FolderCheckedChangeListener(PlaylistItemClickListener host, String fileName, int type, String path, SparseArray entries)
    {
        this.host = host;
        this.fileName = fileName;
        this.type = (byte) type;
        this.path = path;
        this.entries = entries;
        // One helper is built per listener with flag 22 and reused for every toggle.
        this.helper = new MixedHolder(host.owner.appContext, (byte) 22);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SongEntry fileInfo;
        FolderListAdapter adapter = this.host.owner;
        // A null fileName, or a name missing from fileMap, makes the whole toggle a no-op,
        // including the dialog dismissal.
        if (this.fileName == null) {
            fileInfo = null;
        } else {
            fileInfo = (SongEntry) adapter.fileMap.get(this.fileName);
        }
        if (fileInfo != null) {
            String filePath = fileInfo.path;
            String folderPath = this.path;
            byte kind = this.type;
            MixedHolder handler = this.helper;
            if (isChecked) {
                if (kind == 10) {
                    // The button's view id is passed with the path, so which box was toggled
                    // decides which record is written.
                    handler.insertTaggedFile(filePath, compoundButton.getId());
                }
                if (kind == 16) {
                    handler.insertTaggedFile(folderPath, compoundButton.getId());
                }
            } else {
                if (kind == 10) {
                    handler.deleteTaggedFile(compoundButton.getId(), filePath);
                }
                if (kind == 16) {
                    handler.deleteTaggedFile(compoundButton.getId(), folderPath);
                }
                // The list is rebuilt only when unchecking, only while tagViewActive is set, and
                // only when the box's id equals activeTagId.
                if (TeldeFenActivity.tagViewActive) {
                    int buttonId = compoundButton.getId();
                    int activeTag = TeldeFenActivity.activeTagId;
                    if (buttonId == activeTag) {
                        LinkedHashMap map = new LinkedHashMap();
                        // If reading the paths fails, the message is logged and the refresh still
                        // runs with whatever entries were added before the failure, possibly none.
                        try {
                            MixedHolder holder = new MixedHolder(adapter.appContext, (byte) 22);
                            int tagId = TeldeFenActivity.activeTagId;
                            ArrayList taggedPaths = holder.getExistingPaths((long) tagId);
                            for (int i = 0; i < taggedPaths.size(); i++) {
                                // LinkedHashMap keeps the order that getExistingPaths returned,
                                // and a duplicate path collapses to one entry, with the later
                                // value kept.
                                map.put((String) taggedPaths.get(i), new SongEntry((String) taggedPaths.get(i), TeldeFen.tagsEnabled));
                            }
                        } catch (Exception e) {
                            TeldeFen.logDebug(e.getMessage());
                        }
                        adapter.activity.refreshList(map, null);
                        Log.d("TeldeFen", "notifyDataSetChanged, tag assignment");
                    }
                }
            }
            // A dialog built from a single entry closes after the first toggle; larger dialogs
            // stay open.
            if (this.entries.size() == 1) {
                adapter.dialog.dismiss();
            }
        }
    }
}
