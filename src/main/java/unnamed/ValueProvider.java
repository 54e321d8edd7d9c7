/*
 * Single-method interface supplying a ValueHolder through getValue.
 */
package unnamed;

public interface ValueProvider {
    ValueHolder getValue();
}
