package unnamed;

import java.util.Vector;

/**
 * Path accumulator filled by TeldeFen.collectTrackPaths: items receives the playable paths in walk
 * order and folderCount the number of subfolders entered.
 */
public final class ControllerBase {
    public final byte mode;
    public final Vector<String> items = new Vector<>();
    public int folderCount;

    public ControllerBase(byte mode) {
        this.mode = mode;
    }
}
