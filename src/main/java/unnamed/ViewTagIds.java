/*
 * Holds two static int values named as pooling container view tags.
 */
package unnamed;

public abstract class ViewTagIds
{
    public static int is_pooling_container_tag = 0x7f0a014c;
    public static int pooling_container_listener_holder_tag = 0x7f0a01dc;
}
