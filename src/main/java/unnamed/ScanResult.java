package unnamed;

/** The result built from a scan entry of kind 1. */
public final class ScanResult {
    public final ScanItem item;

    public ScanResult(ScanItem item) throws ScanException {
        if (item.kind != 1) {
            throw new ScanException("not a result entry: kind " + item.kind);
        }
        this.item = item;
    }
}
