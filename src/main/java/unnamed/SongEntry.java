package unnamed;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

/**
 * One row of a listing or one item played: a track, folder, .m3u playlist, tag or folder shortcut,
 * keyed by its path (also called FileItem, TrackEntry, MediaEntry, TrackInfo). With readTags a
 * track's title, artist, album, duration and bitrate are read from the file.
 */
public class SongEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    public String path;
    public String name;
    public String title;
    public String artist = "";
    public String album = "";
    public String albumArtist = "";
    public String tagText = "";
    public String bitrate = "";
    public String sizeMb = "";
    // the folder shown when a queue entry was added
    public String folder;
    // in seconds
    public int duration;
    public int position;
    // the tag id of a tag row
    public long id;
    public boolean isFolder;
    public boolean isPlaylist;
    public boolean isTag;
    public boolean isShortcut;
    public boolean isParent;
    public boolean isStream;
    public boolean isSanctionsNotice;
    public boolean hidden;
    public boolean excluded;

    public SongEntry(File file, boolean readTags) {
        this.path = file.getPath();
        this.name = file.getName();
        this.title = this.name;
        this.isFolder = file.isDirectory();
        this.isPlaylist = this.name.toLowerCase(Locale.ROOT).endsWith(".m3u");
        this.sizeMb = String.format(Locale.ROOT, "%.1f", file.length() / 1048576.0);
        if (readTags && !this.isFolder && !this.isPlaylist && file.exists()) {
            readTags(file);
        }
    }

    public SongEntry(String path, boolean readTags) {
        this(new File(path), readTags);
    }

    /**
     * A queue entry: the track at path, queued while folder was shown.
     */
    public SongEntry(String path, String folder) {
        this(new File(path), com.teldefen.TeldeFen.tagsEnabled);
        this.folder = folder;
    }

    /**
     * A tag row: its name and id, keyed "#" and the id as listings key it.
     */
    public SongEntry(String tagName, int tagId) {
        this.path = "#" + tagId;
        this.name = tagName;
        this.title = tagName;
        this.isTag = true;
        this.id = tagId;
    }

    /**
     * An empty row; true makes it the row that ends the home folder's listing: its button adds a
     * folder shortcut. The media browser skips it.
     */
    public SongEntry(boolean addShortcutRow) {
        this.path = "";
        this.name = "";
        this.title = "";
        this.isSanctionsNotice = addShortcutRow;
        this.hidden = addShortcutRow;
    }

    public final void readTags(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (value != null && !value.isEmpty()) {
                this.title = value;
            }
            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            this.artist = value == null ? "" : value;
            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            this.album = value == null ? "" : value;
            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
            this.albumArtist = value == null ? "" : value;
            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            this.duration = value == null ? 0 : (int) (Long.parseLong(value) / 1000L);
            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            this.bitrate = value == null ? "" : String.valueOf(Integer.parseInt(value) / 1000);
            this.tagText = this.artist.isEmpty() ? this.album : this.album.isEmpty() ? this.artist : this.artist + " - " + this.album;
        } catch (Exception e) {
            // no readable tags: the file name stays the title
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
    }

    public final File getFile() {
        return this.path == null || this.path.isEmpty() || this.isTag ? null : new File(this.path);
    }

    public final String getFullPath() {
        return this.path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SongEntry && Objects.equals(((SongEntry) o).path, this.path);
    }

    @Override
    public int hashCode() {
        return this.path == null ? 0 : this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.title;
    }
}
