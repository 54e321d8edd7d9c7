/*
 * Runs the folder-open flow as an async task. onPreExecute asks the activity to begin loading;
 * call hands a PlaylistLoadTask to the activity's file loader; onPostExecute runs
 * showShuffleDialog and then ends loading. showShuffleDialog offers shuffle, no shuffle or the
 * last remembered order, and either applies a choice at once or shows a dialog according to the
 * "prefShufflePopup" preference. applyShuffleMode rewrites the shared playlist held in static
 * FPService fields, picks the current song, resets the player, starts playback and replaces the
 * status task.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.teldefen.PlaybackHistory;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ShufflePlaybackTask extends AsyncTaskBase {
    public TeldeFenActivity activity;
    public String folderPath;
    public DialogHandler popupHandler;
    public TrackCountHandler uiHandler;
    /**
     * Result of activity.beginLoading, later passed to startFileLoad and endLoading.
     */
    public boolean shouldShowPopup;
    public Long songId;
    /**
     * Marks that playback has already been started or the remembered order applied, so the asking
     * modes don't start the current song a second time.
     */
    public boolean popupShown;
    public PlaybackHistory history;
    /**
     * Order saved in the matching history entry: 1 restores a shuffled order, 0 the unshuffled
     * one.
     */
    public int lastOrder;

    public AlertDialog popupDialog;

    @Override
    public final void onPostExecute(final Object result) {
        final TeldeFenActivity activity = this.activity;
        try {
            this.showShuffleDialog();
        }
        finally {
            // Runs in finally, so loading ends even if showShuffleDialog throws; with a list view,
            // the end is posted to it, otherwise endLoading is called directly.
            if (TeldeFenActivity.fileListView != null) {
                TeldeFenActivity.fileListView.post(new PlaylistLoadTask(this, (byte) 1));
            }
            else {
                activity.endLoading(this.shouldShowPopup);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        TeldeFenActivity activity = this.activity;
        // The assignment stores beginLoading's result, and only when it is true are pending UI
        // messages cleared and the dialog dismissed.
        if (this.shouldShowPopup = activity.beginLoading()) {
            this.uiHandler.removeCallbacksAndMessages(null);
            DialogHelper.dismiss();
        }
    }

    public final void showShuffleDialog() {
        final String folderPath = this.folderPath;
        final TeldeFenActivity activity = this.activity;
        final Handler uiHandler = this.uiHandler;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (DialogHelper.isShowing()) {
            DialogHelper.dismiss();
        }
        CharSequence[] items = new CharSequence[] { activity.getResources().getString(StringResourceIds.popup_shuffle), activity.getResources().getString(StringResourceIds.popup_noshuffle) };
        // The third entry stays empty unless a history entry for this folder fills it; only then
        // is this three-item list used.
        final CharSequence[] itemsWithLast = { activity.getResources().getString(StringResourceIds.popup_shuffle), activity.getResources().getString(StringResourceIds.popup_noshuffle), "" };
        if (FPService.playbackHistory == null) {
            FPService.playbackHistory = new Vector();
        }
        // The first entry for the folder wins. With no match, history is left pointing at the last
        // entry examined.
        for (int i = 0; i < FPService.playbackHistory.size(); ++i) {
            this.history = (PlaybackHistory)FPService.playbackHistory.elementAt(i);
            if (this.history.folder_path.equals(folderPath)) {
                itemsWithLast[2] = activity.getResources().getString(StringResourceIds.popup_lastremembered);
                this.lastOrder = this.history.order;
                items = itemsWithLast;
                break;
            }
        }
        // The preselected item follows the current shuffle flag: 0 for shuffle, 1 for no shuffle.
        int which = TeldeFen.isShuffle ? 0 : 1;
        this.popupShown = false;
        // With a remembered entry and the last-time option on, the saved order is applied at once
        // and the third item preselected.
        if (items.length == 3 && TeldeFen.useLastTimeOption) {
            this.applyShuffleMode(2);
            which = 2;
            this.popupShown = true;
        }
        this.popupDialog = new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(StringResourceIds.closingin) + " 3").setSingleChoiceItems(items, which, new PopupClickListener(this, (byte) 0)).create();
        final AlertDialog dialog = this.popupDialog;
        // The handler keeps the dialog only by WeakReference, so pending delayed messages don't
        // keep a dismissed dialog from being collected.
        final DialogHandler handler = new DialogHandler(Looper.getMainLooper(), (byte) 0);
        handler.primary = new WeakReference<AlertDialog>(dialog);
        handler.secondary = activity;
        this.popupHandler = handler;
        int popupMode = -1;
        // An unrecognised preference value leaves popupMode at -1, so no case below runs and
        // nothing is applied or shown.
        switch (PreferenceDefaults.getString("prefShufflePopup")) {
            case "Shuffle": {
                popupMode = 0;
                break;
            }
            case "Ask": {
                popupMode = 1;
                break;
            }
            case "NoShuffle": {
                popupMode = 2;
                break;
            }
            case "AskLong": {
                popupMode = 3;
                break;
            }
        }
        switch (popupMode) {
            case 0: {
                this.applyShuffleMode(0);
                break;
            }
            case 1: {
                // Before asking, the current song is started unless the remembered order already
                // did so.
                if (!this.popupShown && FPService.currentSong != null && FPService.currentSong.path != null) {
                    TeldeFen.service.play(FPService.currentSong);
                    this.popupShown = true;
                }
                // A failed show is only logged; the delayed message (2 here, 8 for the long
                // variant) is still sent after 1000 ms.
                try {
                    this.popupDialog.show();
                }
                catch (Exception ex) {
                    TeldeFen.logDebug(ex.getMessage());
                }
                this.popupHandler.sendEmptyMessageDelayed(2, 1000L);
                break;
            }
            case 2: {
                this.applyShuffleMode(1);
                break;
            }
            case 3: {
                if (!this.popupShown && FPService.currentSong != null && FPService.currentSong.path != null) {
                    TeldeFen.service.play(FPService.currentSong);
                    this.popupShown = true;
                }
                try {
                    this.popupDialog.show();
                }
                catch (Exception ex) {
                    TeldeFen.logDebug(ex.getMessage());
                }
                this.popupHandler.sendEmptyMessageDelayed(8, 1000L);
                break;
            }
        }
        // Restarts the current song when the active item belongs to this folder and the crossfade
        // player exists but is not playing.
        if (FPService.currentSong != null && FPService.currentSong.path != null && FPService.activeItemInFolder >= 0 && folderPath.equals(FPService.activeItemPath) && FPService.crossfadePlayer != null && !FPService.crossfadePlayer.playing) {
            TeldeFen.service.play(FPService.currentSong);
        }
        activity.refreshList(null, null);
        if (FPService.currentFolder.equals(FPService.playingFolder)) {
            // indexOf yields -1 when the active path is not in the listed keys.
            TeldeFenActivity.scrollToItem(TeldeFenActivity.fileKeys.indexOf(FPService.activeItemPath), activity);
        }
        Log.d("TeldeFen", "notifyDataSetChanged, onPostExecute");
        final FPService service = TeldeFen.service;
        if (service != null) {
            service.notifyListChanged();
        }
    }

    @Override
    public final Object call() {
        TeldeFenActivity activity = this.activity;
        boolean shouldShowPopup = this.shouldShowPopup;
        PlaylistLoadTask runnable = new PlaylistLoadTask(this, (byte) 0);
        activity.startFileLoad(runnable, shouldShowPopup);
        return null;
    }

    public final void applyShuffleMode(final int mode) {
        // mode 0 shuffles, 1 restores the unshuffled items, 2 uses the remembered history;
        // Collections.shuffle reorders the vector returned by getPlaylist in place.
        Vector vector = FPService.getPlaylist();
        boolean shuffle = false;
        TeldeFen.useLastTimeOption = (mode == 2);
        // Mode 2 with lastOrder 1 sets the shuffle flag but keeps the playlist as returned until
        // the hash reordering below.
        if (mode == 0 || (mode == 2 && this.lastOrder == 1)) {
            shuffle = true;
        }
        TeldeFen.isShuffle = shuffle;
        if (mode == 0) {
            Collections.shuffle(vector);
            FPService.songPosition = 0L;
            Log.d("TeldeFen", "songpos reset 8");
            FPService.activeItemInFolder = 0;
            FPService.trackCounter = 0;
        }
        else if (mode == 1 || (mode == 2 && this.lastOrder == 0)) {
            vector = new Vector(FPService.unshuffledItems);
            FPService.songPosition = 0L;
            Log.d("TeldeFen", "songpos reset 9");
            FPService.activeItemInFolder = 0;
            FPService.trackCounter = 0;
        }
        // Restore the remembered order from the saved path hash codes.
        if (mode == 2 && this.lastOrder == 1 && this.history != null && this.history.index != null && this.history.index.length == vector.size()) {
            // Each path goes to the first slot whose saved hash equals its hashCode: list [a,b,c]
            // with index [hash c, hash a, hash b] becomes [c,a,b]. Paths with no matching hash are
            // dropped, and slots left unfilled become "".
            final Vector<String> reordered = new Vector<String>();
            reordered.setSize(this.history.index.length);
            for (int i = 0; i < vector.size(); ++i) {
                final String s = (String)vector.get(i);
                final int[] hashes = this.history.index;
                final int hashCode = s.hashCode();
                int slot = -1;
                for (int pos = 0; pos < hashes.length; ++pos) {
                    if (hashCode == hashes[pos]) {
                        slot = pos;
                        break;
                    }
                }
                if (slot >= 0) {
                    reordered.setElementAt(s, slot);
                }
            }
            for (int j = 0; j < reordered.size(); ++j) {
                if (reordered.get(j) == null) {
                    reordered.setElementAt("", j);
                }
            }
            vector = reordered;
        }
        // An empty playlist returns before the current song, the saved state or playback is
        // touched.
        if (vector.isEmpty()) {
            return;
        }
        FPService.currentSong = new SongEntry((String)vector.elementAt(0), TeldeFen.tagsEnabled);
        FPService.queuePosition = 0;
        if (mode == 2 && this.history != null) {
            // There is no break, so if the remembered path appears more than once, the last match
            // becomes current.
            for (int k = 0; k < vector.size(); ++k) {
                if (((String)vector.elementAt(k)).equals(this.history.song_path)) {
                    FPService.currentSong = new SongEntry((String)vector.elementAt(k), TeldeFen.tagsEnabled);
                    FPService.activeItemInFolder = k;
                    FPService.onIndexChanged();
                    // The saved position is restored only when a crossfade player exists and the
                    // position is non-negative.
                    if (FPService.crossfadePlayer != null && this.history.position >= 0) {
                        FPService.songPosition = this.history.position;
                    }
                }
            }
        }
        FPService.playlist = vector;
        if (FPService.crossfadePlayer != null && FPService.crossfadePlayer.isPlaying()) {
            FPService.crossfadePlayer.playing = false;
        }
        FPService.saveState();
        if (FPService.currentSong != null && FPService.currentSong.path != null) {
            final String path = FPService.currentSong.path;
            // A prepared successor for the same path is cleared before the player reset.
            if (path.equals(CrossfadePlayer.preparedSource)) {
                Log.d("TeldeFen", "EXO: clearing prepared successor before shuffle selection for " + path);
                CrossfadePlayer.preparedPlayer = 0;
                CrossfadePlayer.preparedSource = null;
            }
            FPService.resetPlayer("shuffle selection for " + path);
        }
        TeldeFen.service.play(FPService.currentSong);
        // The previous status task is flagged cancelled before the replacement starts; each call
        // creates a new cached thread pool to run it.
        if (FPService.statusTask != null) {
            FPService.statusTask.cancelled = true;
        }
        FPService.statusTask = new ServiceStateHolder();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Executor executor = Executors.newCachedThreadPool();
        final Handler mainHandler = handler;
        final ServiceStateHolder task = FPService.statusTask;
        try {
            task.getClass();
            executor.execute(new ActionRunnable(mainHandler, task, (byte)12));
        }
        catch (Exception ex) {
            TeldeFen.logDebug(ex.getMessage());
        }
        this.activity.invalidateOptionsMenu();
    }
}
