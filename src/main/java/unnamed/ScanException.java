package unnamed;

/** Thrown when a scan entry cannot become a result. */
public final class ScanException extends Exception {
    public ScanException(String message) {
        super(message);
    }
}
