/*
 * Mutable holder for a count plus float speed and level values.
 */
package unnamed;

public final class SpeedSettings
{
    public int count;
    public float speed;
    public float level;
}
