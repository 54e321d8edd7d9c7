/*
 * Accepts a file only when its whole name, lowercased with Locale.ROOT, equals one of the first
 * six strings in t32.b. Matching is on the full name rather than a suffix, and the directory
 * argument is never consulted.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public final class AudioExtensionFilter implements FilenameFilter
{
    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String name) {
        String name2 = name.toLowerCase(Locale.ROOT);
        String[] names = t32.b;
        for (int i = 0; i < 6; i++) {
            if (names[i].equals(name2)) {
                return true;
            }
        }
        return false;
    }
}
