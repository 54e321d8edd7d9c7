package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * What findStorageRoots looks for: the /proc/mounts lines of removable volumes, the usual mount
 * points of SD cards, and the marker that ends a volume's root in a path.
 */
public final class StoragePaths {
    public static final Pattern devicePattern = Pattern.compile("/dev/(block/)?(vold|fuse|sd[a-z]|mmcblk).*");
    public static final Pattern mountPointPattern = Pattern.compile("/(storage|mnt)/.+");
    public static final Pattern fileSystemPattern = Pattern.compile("vfat|exfat|sdcardfs|fuse|ntfs|texfat");
    public static final Pattern ignoredMountPattern = Pattern.compile(".*/(asec|obb|secure|runtime|emulated|self)(/.*)?");
    // A path below a volume's root goes on with this, e.g. /storage/1A2B-3C4D/Android/data/...
    public static final String pathMarker = "/Android/data";
    public static final String[] fallbackPaths = {"/storage/sdcard1", "/storage/extSdCard", "/mnt/extSdCard", "/mnt/sdcard/external_sd", "/storage/external_SD"};

    /**
     * Adds each existing, readable folder of a ":"-separated path list to the volumes.
     */
    public static void addVolume(String paths, Collection volumes) {
        if (paths == null) {
            return;
        }
        for (String path : paths.split(":")) {
            File folder = new File(path);
            if (!path.isEmpty() && folder.isDirectory() && folder.canRead() && !volumes.contains(folder)) {
                volumes.add(folder);
            }
        }
    }
}
