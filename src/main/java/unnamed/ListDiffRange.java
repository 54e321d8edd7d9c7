package unnamed;

/** A part of the old and new key lists still to be compared by FolderListAdapter's diff. */
public final class ListDiffRange {
    public int oldStart;
    public int oldEnd;
    public int newStart;
    public int newEnd;

    public final int oldSize() {
        return oldEnd - oldStart;
    }

    public final int newSize() {
        return newEnd - newStart;
    }
}
