package unnamed;

/**
 * Two-method contract: report whether active, and reset.
 */
public interface StateHolder {
    boolean isActive();
    void reset();
}
