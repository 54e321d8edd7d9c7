/*
 * Marker interface extending BaseFunction with no members of its own.
 */
package unnamed;

public interface PlayerListener extends BaseFunction {
}
