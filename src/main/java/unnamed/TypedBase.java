/*
 * Abstract BaseTask subclass that declares no members of its own.
 */
package unnamed;

public abstract class TypedBase extends BaseTask {
}
