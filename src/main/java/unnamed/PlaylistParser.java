package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads an .m3u playlist: one path a line, "#" lines are comments, a relative path is taken from
 * the playlist's folder. An unreadable file gives no paths.
 */
public final class PlaylistParser {
    public final ArrayList paths = new ArrayList();

    public PlaylistParser(File playlist) {
        File folder = playlist.getParentFile();
        try (BufferedReader reader = new BufferedReader(new FileReader(playlist))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                File file = new File(line);
                if (!file.isAbsolute() && folder != null) {
                    file = new File(folder, line);
                }
                this.paths.add(file.getPath());
            }
        } catch (IOException e) {
            // unreadable playlist: no entries
        }
    }
}
