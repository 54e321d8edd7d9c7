package unnamed;

/** A path of the diff search from (startX, startY) to (endX, endY); reverse when found backwards. */
public final class ListDiffSnake {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public boolean reverse;

    /** The length of the matching run on the snake. */
    public final int diagonalSize() {
        return Math.min(endX - startX, endY - startY);
    }
}
