/*
 * Loads one folder's entries in the background for a media browser client and turns them into
 * browsable folder items and playable song items. call scans the folder, keeps the scan result in
 * loadResult and builds the item list. onPostExecute receives that list and updates the service's
 * shared folder state only when the browse session still matches and custom sort is on. It then
 * always sends the list to the result. An exception during scanning or building is logged, and
 * whatever items were built up to that point are returned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.media.MediaBrowserServiceCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class FolderLoadTask2 extends AsyncTaskBase {
    public final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> listener;
    public final String folderKey;
    public final String path;
    /**
     * Written by call and read by onPostExecute. It stays null when the scan itself throws, which
     * skips the state update.
     */
    public MixedHolder loadResult;
    public final String rootPath;
    public final FPService service;
    /**
     * Compared with the service's current browse session, so that a result from an older browse
     * does not overwrite the folder state.
     */
    public final long sessionId;

    public FolderLoadTask2(FPService service, String pathStr, String itemsToken, String rootPath, long sessionId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> listener) {
        this.service = service;
        this.path = pathStr;
        this.folderKey = itemsToken;
        this.rootPath = rootPath;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    @Override
    public final void onPostExecute(Object obj) {
        List list = (List) obj;
        if (this.loadResult != null && this.sessionId == this.service.browseSessionId && TeldeFen.isCustomSort()) {
            FPService fPService = this.service;
            MixedHolder store = this.loadResult;
            FPService.currentFolder = (String) store.resource;
            FPService.folderMap = (LinkedHashMap) store.secondary;
            TeldeFenActivity.fileKeys = new ArrayList<>(((LinkedHashMap) this.loadResult.secondary).keySet());
            // The first loaded entry map is kept as a separate copy, and later loads leave it
            // alone while it is set.
            if (FPService.originalEntries == null) {
                FPService.originalEntries = new LinkedHashMap<>((LinkedHashMap) store.secondary);
            }
            // The current folder is saved under the key path in the app preferences.
            fPService.getSharedPreferences("app", 0).edit().putString("path", FPService.currentFolder).apply();
        }
        this.listener.sendResult(list);
    }

    @Override
    public final Object call() {
        ArrayList<MediaBrowserCompat.MediaItem> arrayList = new ArrayList<>();
        try {
            this.loadResult = TeldeFen.scanFolderEntries(this.service.getApplicationContext(), this.path, true, 0);
            FPService fPService = this.service;
            Context applicationContext = fPService.getApplicationContext();
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(applicationContext, ActivityHelper.getThemeResId(applicationContext, 1));
            Bitmap songBitmap = ThemeUtils.loadThemedBitmap(contextThemeWrapper, AttrIds.fpDrawablePlaySong, DrawableResources.control_play);
            Bitmap folderBitmap = FileUtils.decodeBitmap(this.service.getResources(), DrawableResources.folder_player_folderbutton);
            // For the root key, the root items are added ahead of the folder's own entries.
            if ("__ROOT__".equals(this.folderKey)) {
                FPService.addRootItems(this.rootPath, arrayList);
            }
            int i = 0;
            // Hidden, parent and excluded entries are skipped. The position extra counts only the
            // items that are added, so the first added entry gets 0 even if earlier entries were
            // skipped.
            for (Object value : ((LinkedHashMap) this.loadResult.secondary).values()) {
                SongEntry entry = (SongEntry) value;
                if (entry.hidden) {
                    continue;
                } else {
                    boolean isFolder = entry.isFolder;
                    if (entry.isParent) {
                        continue;
                    } else if (entry.excluded) {
                        continue;
                    } else {
                        String mediaId = entry.path;
                        Bitmap icon;
                        String title;
                        if (isFolder) {
                            icon = folderBitmap;
                            title = entry.title;
                        } else {
                            icon = songBitmap;
                            title = entry.title;
                        }
                        // Songs get a subtitle of artist, duration and bitrate, with the duration
                        // in seconds split into minutes and seconds; for example, 245 shows as
                        // 04:05. Folders get no subtitle.
                        String format = isFolder ? null : String.format(Locale.getDefault(), "%s %02d:%02d %s kbps ", entry.artist, Integer.valueOf(entry.duration / 60), Integer.valueOf(entry.duration % 60), entry.bitrate);
                        Bundle bundle = new Bundle();
                        int next = i + 1;
                        bundle.putLong("position", i);
                        // Flag 1 marks a folder as browsable and flag 2 marks a song as playable.
                        arrayList.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(title).setSubtitle(format).setDescription("Media Item").setIconBitmap(icon).setExtras(bundle).build(), !isFolder ? 2 : 1));
                        i = next;
                    }
                }
            }
        } catch (Exception e) {
            String message = "Track-sorted browser: " + e.getMessage();
            Log.d("TeldeFen", message);
        }
        return arrayList;
    }
}
