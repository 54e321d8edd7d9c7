package unnamed;

/** An entry found by a scan; kind 1 marks the entries a result is built from. */
public final class ScanItem {
    public final int kind;

    public ScanItem(int kind) {
        this.kind = kind;
    }
}
