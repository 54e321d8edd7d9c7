package unnamed;

/** A run of size keys that match: old positions x.. and new positions y.. */
public final class ListDiffDiagonal {
    public final int x;
    public final int y;
    public final int size;

    public ListDiffDiagonal(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
