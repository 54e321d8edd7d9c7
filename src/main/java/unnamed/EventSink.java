/*
 * Adds no members to ObjectToken, so any EventSink can be passed wherever an ObjectToken is
 * expected.
 */
package unnamed;

public interface EventSink extends ObjectToken
{
}
