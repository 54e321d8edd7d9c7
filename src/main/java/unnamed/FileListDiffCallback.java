package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * Compares the old and new listings by key (path). A row keeps its content only when its entry is
 * the same, the update is not a reload (a reload rebinds every row, e.g. for the playing state),
 * and it is neither the previously nor the newly selected row.
 */
public final class FileListDiffCallback {
    public final ArrayList oldKeys;
    public final ArrayList newKeys;
    public final boolean reload;
    public final String previousPath;
    public final String selectedPath;
    public final LinkedHashMap oldMap;
    public final LinkedHashMap newMap;

    public FileListDiffCallback(ArrayList oldKeys, ArrayList newKeys, boolean reload, String previousPath, String selectedPath, LinkedHashMap oldMap, LinkedHashMap newMap) {
        this.oldKeys = oldKeys;
        this.newKeys = newKeys;
        this.reload = reload;
        this.previousPath = previousPath;
        this.selectedPath = selectedPath;
        this.oldMap = oldMap;
        this.newMap = newMap;
    }

    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        return Objects.equals(oldKeys.get(oldPosition), newKeys.get(newPosition));
    }

    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        Object key = newKeys.get(newPosition);
        if (reload || Objects.equals(key, previousPath) || Objects.equals(key, selectedPath)) {
            return false;
        }
        return oldMap.get(oldKeys.get(oldPosition)) == newMap.get(key);
    }
}
