package unnamed;

import android.view.GestureDetector;

/** The folder list's gesture listener; it keeps the default handling. */
public final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FolderListAdapter adapter;

    public ListGestureListener(FolderListAdapter adapter) {
        this.adapter = adapter;
    }
}
