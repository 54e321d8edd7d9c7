package unnamed;

/**
 * Declares no members of its own beyond those of BaseFunction.
 */
public interface ChannelListener extends BaseFunction
{

}
