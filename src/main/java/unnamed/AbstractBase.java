/*
 * Abstract subclass of BaseContainer that adds no members of its own.
 */
package unnamed;

public abstract class AbstractBase extends BaseContainer {
}
