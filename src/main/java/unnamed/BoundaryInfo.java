package unnamed;

/**
 * The last track boundary: the track that ended, its successor, and whether that successor was
 * already staged on the other player.
 */
public final class BoundaryInfo {
    public final String current;
    public final String successor;
    public final boolean staged;

    public BoundaryInfo(String current, String successor, boolean staged) {
        this.current = current;
        this.successor = successor;
        this.staged = staged;
    }
}
