/*
 * Abstract AbstractBase subclass whose only constructor passes null to its parent.
 */
package unnamed;

public abstract class DefaultBase extends AbstractBase {
    protected DefaultBase() {
        super(null);
    }
}
