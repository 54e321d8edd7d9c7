package unnamed;

/**
 * Declares no members of its own beyond those of kotlin.Function.
 */
public interface ChannelListener extends kotlin.Function
{

}
