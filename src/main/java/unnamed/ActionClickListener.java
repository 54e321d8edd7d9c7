/*
 * Handles taps for two cases picked by the constructor used. From a folder list adapter, a tap
 * reloads the current folder on a background pool. A path ending in .m3u goes to PathLoadTask; any
 * other folder goes to FileLoadTask. The tap then updates the path label and closes the song
 * finder. From a popup menu, a tap reads the pressed row's key from the menu's listener, finds its
 * SongEntry and runs the action chosen by the item's typeCode, then dismisses the popup. Several
 * actions hand the chosen file to later dialogs through the static TeldeFen.actionFile and read
 * play state from FPService statics.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.teldefen.FPService;
import com.teldefen.FileDialog;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The kind byte set by each constructor picks the onClick branch. The meaning of source and
 * context depends on that kind.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Either 0 or 1, fixed at construction. onClick treats 0 as the folder-reload case and every
     * other value as the popup-menu case.
     */
    public final byte kind;
    /**
     * Holds a FolderListAdapter when kind is 0 and an ActionPopupMenu when kind is 1. onClick
     * casts it to match.
     */
    public final Object source;
    /**
     * Left mutable because kind 0 overwrites it on every click. Kind 1 sets it once in the
     * constructor.
     */
    public Object context;

    /**
     * Builds the folder-reload listener. context stays null until the first click fills it.
     */
    public ActionClickListener(FolderListAdapter owner) {
        this.kind = 0;
        this.source = owner;
    }

    /**
     * Kind 1 keeps the KeyedDrawable item in context; its typeCode picks which menu action runs.
     */
    public ActionClickListener(ActionPopupMenu menu, KeyedDrawable trackInfo) {
        this.kind = 1;
        this.source = menu;
        this.context = trackInfo;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.kind) {
            case 0: {
                FolderListAdapter adapt = (FolderListAdapter) this.source;
                final TeldeFenActivity listActivity = adapt.activity;
                // While the activity reports busy, the click is dropped entirely. No reload, label
                // update or panel hiding takes place.
                if (listActivity.busy) return;
                // This overwrites context, so only kind 1 relies on context holding a KeyedDrawable.
                this.context = (TeldeFen) v.getContext().getApplicationContext();
                Looper looper = Looper.getMainLooper();
                Handler handler = new Handler(looper);
                // A new cached pool is made on each click. Each task is wrapped in an
                // ActionRunnable together with the main-looper handler and the code 12.
                final Executor executor = Executors.newCachedThreadPool();
                // The match ignores case, so both "/music/Mix.m3u" and "/music/Mix.M3U" take the
                // playlist branch. That branch also records the folder as playlistPath.
                if (FPService.currentFolder.toLowerCase().endsWith(".m3u")) {
                    FPService.playlistPath = FPService.currentFolder;
                    final String root = FPService.currentFolder;
                    PathLoadTask pathLoadTask = new PathLoadTask(listActivity, root, null);
                    try {
                        ActionRunnable runnable = new ActionRunnable(handler, pathLoadTask, (byte)12);
                        executor.execute(runnable);
                    } catch (Exception e) {
                        TeldeFen.logDebug(e.getMessage());
                    }
                } else {
                    // A Handler built without a looper binds to the calling thread's looper. Click
                    // callbacks arrive on the UI thread, so this one posts to the main thread.
                    Handler loaderHandler = new Handler();
                    final String root = FPService.currentFolder;
                    FileLoadTask fileLoadTask = new FileLoadTask((byte)1);
                    // songs is cleared and then replaced with an empty insertion-ordered map
                    // before prepare runs. The current folder path is stored as the task's lock.
                    fileLoadTask.songs = null;
                    fileLoadTask.activity = listActivity;
                    fileLoadTask.lock = root;
                    fileLoadTask.handler = loaderHandler;
                    fileLoadTask.songs = new LinkedHashMap<>();
                    try {
                        // prepare runs here on the UI thread, before the task is handed to the
                        // pool.
                        fileLoadTask.prepare();
                        ActionRunnable runnable = new ActionRunnable(handler, fileLoadTask, (byte)12);
                        executor.execute(runnable);
                    } catch (Exception e) {
                        TeldeFen.logDebug(e.getMessage());
                    }
                }
                // execute returns at once, so these steps run without waiting for the load. The
                // label and refresh therefore happen while the task may still be working.
                final String root = FPService.currentFolder;
                TeldeFenActivity.showPath(listActivity.pathLabel, root);
                listActivity.refresh();
                // Clearing finderShown and hiding the panel together close the song finder.
                // listChanged marks the list for redraw.
                FPService.finderShown = false;

                listActivity.finderPanel.setVisibility(View.INVISIBLE);
                TeldeFenActivity.listChanged = true;
                Log.d("TeldeFen", "notifyDataSetChanged, onClick song finder");
                return;
            }
            default: {
                // Any kind other than 0 lands here, so context must hold a KeyedDrawable.
                KeyedDrawable trackInfo = (KeyedDrawable) this.context;
                ActionPopupMenu menu = (ActionPopupMenu) this.source;
                PopupActionListener listener = menu.listener;
                // With no listener attached to the menu, no action runs and only the popup is
                // dismissed.
                if (listener == null) {
                } else {
                    // The listener carries the row's click handler, its key into fileMap, the menu
                    // view used for contexts and resources, and the anchor view used by action 4.
                    PlaylistItemClickListener itemClick = (PlaylistItemClickListener)listener.item;
                    String path = (String)listener.key;
                    View menuView = (View)listener.view;
                    View anchorView = (View)listener.anchorView;
                    TeldeFenActivity act = itemClick.owner.activity;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    // A null key or a key missing from fileMap leaves entry null. In that case
                    // every action is skipped.
                    SongEntry entry = (path == null ? null : (SongEntry) itemClick.owner.fileMap.get(path));
                    if (entry == null) {
                    } else {
                        byte actionId = trackInfo.typeCode;
                        // actions 5, 9 and 16 work on the entry at the current play-list position
                        boolean usesQueuedPath = actionId == 9 || actionId == 16 || actionId == 5;
                        String queuedPath = null;
                        // The index is bounds-checked while holding the vector's lock. For
                        // example, a 3-item play list with activeItemInFolder 3 leaves queuedPath
                        // null. An empty-string slot is also treated as no path.
                        if (usesQueuedPath) {
                            Vector<String> vector = FPService.getPlaylist();
                            int index = FPService.activeItemInFolder;
                            if (vector != null) {
                                synchronized (vector) {
                                    if (index >= 0 && index < vector.size()) queuedPath = vector.elementAt(index);
                                    if (queuedPath != null && queuedPath.isEmpty()) {
                                        queuedPath = null;
                                    }
                                }
                            }
                        }
                        // When an action needs the queued path and none was found, nothing runs
                        // and the popup is only dismissed. Each block below tests a different
                        // code, so at most one block runs per tap, and an unknown code runs none.
                        if (!usesQueuedPath || queuedPath != null) {
                        // Action 3 works only when prefAllowDeleting is exactly "on". It stores
                        // the entry's file in TeldeFen.actionFile, where FileDialog can read it,
                        // before launching through deleteDialogLauncher. Otherwise it shows the
                        // delete-disabled notice.
                        if (actionId == 3) {
                            String deletePrefs = PreferenceDefaults.getString("prefAllowDeleting");
                            if (deletePrefs.equals("on")) {
                                TeldeFen.actionFile = entry.getFile();
                                Context ctx = act.getBaseContext();
                                Intent fileIntent = new Intent(ctx, FileDialog.class);
                                act.deleteDialogLauncher.launch(fileIntent);
                            } else {
                                builder.setMessage(StringResourceIds.popup_deletedisabled);
                                String ok = "OK";
                                DialogInterface.OnClickListener okListener = new ClickDismisser((byte) 4);
                                builder.setPositiveButton(ok, okListener);
                                builder.show();
                            }
                        }
                        // Action 15 uses the same actionFile handoff but skips the preference
                        // check and launches through fileDialogLauncher.
                        if (actionId == 15) {
                            TeldeFen.actionFile = entry.getFile();
                            Context ctx = act.getBaseContext();
                            Intent fileIntent = new Intent(ctx, FileDialog.class);
                            act.fileDialogLauncher.launch(fileIntent);
                        }
                        // Tag editor dialog. Action 10 edits the entry's own path and action 16
                        // edits the queued play-list path. create() is called only to get an
                        // inflater; the dialog actually shown comes from a second builder.show(),
                        // and that one is kept in owner.dialog.
                        if (actionId == 10 || actionId == 16) {
                            String ok = "OK";
                            DialogInterface.OnClickListener okListener = new ClickDismisser((byte) 4);
                            builder.setNeutralButton(ok, okListener);
                            AlertDialog create = builder.create();
                            LayoutInflater layoutInflater = create.getLayoutInflater();
                            View dialogInt = layoutInflater.inflate(LayoutIds.assign_tags, null);
                            LinearLayout mainLayout = (LinearLayout) dialogInt.findViewById(ViewIds.tagChooser);
                            MixedHolder mh = new MixedHolder(itemClick.owner.appContext, (byte)22);
                            SparseArray<String> tagPicks = mh.loadTagNames();
                            String tagDBName = "search.db";
                            // Opens "search.db" at schema version 2 to read the tags already
                            // assigned to this path.
                            TagsDatabaseHelper tagsDbHelper = new TagsDatabaseHelper(itemClick.owner.appContext, tagDBName, null, 2);
                            String existing;
                            if (actionId == 16) {
                                existing = queuedPath;
                            } else {
                                existing = entry.path;
                            }
                            // tags are stored under the /sdcard form of the path
                            String lookupPath = existing;
                            // The test includes the trailing slash while the replace does not. So
                            // "/storage/emulated/0/Music/a.mp3" becomes "/sdcard/Music/a.mp3".
                            String search = "/storage/emulated/0/";
                            if (existing.contains(search)) {
                                String subst = "/sdcard";
                                lookupPath = existing.replace("/storage/emulated/0", subst);
                            }
                            ArrayList<Integer> tagIndexes = new ArrayList<>();
                            String dbTableName = "tagged_files";
                            SQLiteDatabase dbTable = tagsDbHelper.getWritableDatabase();
                            String[] columns = {"tag_id"};
                            String[] matchingTagList = {lookupPath};
                            // Collects every tag_id row whose tagged_file_path equals the
                            // rewritten path. Duplicate rows simply add the same id again.
                            Cursor taggedTrackCursor = dbTable.query(dbTableName, columns, "tagged_file_path = ?", matchingTagList, null, null, null);
                            // On an empty result, moveToFirst leaves the cursor after the last
                            // row, so the loop adds nothing and no box starts checked.
                            taggedTrackCursor.moveToFirst();
                            while (!taggedTrackCursor.isAfterLast()) {
                                Integer val = Integer.valueOf(taggedTrackCursor.getInt(0));
                                tagIndexes.add(val);
                                taggedTrackCursor.moveToNext();
                            }
                            taggedTrackCursor.close();
                            // The database is closed before the checkboxes are built. Later
                            // changes go through each box's FolderCheckedChangeListener.
                            tagsDbHelper.close();
                            for (int i = 0; i < tagPicks.size(); i++) {

                                String tagName = tagPicks.valueAt(i);
                                String special = "## Recent ###";
                                // The "## Recent ###" entry never gets a checkbox.
                                if (tagName.equals(special)) {
                                    continue;
                                }

                                TableRow tr = new TableRow(act);
                                int tagID = tagPicks.keyAt(i);
                                // The row and its checkbox both take the tag's key as their view
                                // id.
                                tr.setId(tagID);
                                // Converts 9 dp to pixels and truncates. At density 2.0 this gives
                                // 18 px, and at 1.5 it gives 13 px. The margins go on the left,
                                // top and bottom, with 0 on the right.
                                float den = act.getResources().getDisplayMetrics().density;
                                int dp = (int)(den * 9.0F);
                                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                                TableRow.LayoutParams tableLayout = new TableRow.LayoutParams(-1, -2);
                                tableLayout.setMargins(dp, dp, 0, dp);
                                tr.setLayoutParams(tableLayout);
                                CheckBox cb = new CheckBox(act);
                                tagID = tagPicks.keyAt(i);
                                cb.setId(tagID);
                                String tagChoiceName = tagPicks.valueAt(i);
                                cb.setText(tagChoiceName);
                                tagID = tagPicks.keyAt(i);
                                // tagID is autoboxed, and ArrayList.contains compares with equals,
                                // so the check matches by value.
                                if (tagIndexes.contains(tagID)) {
                                    cb.setChecked(true);
                                }
                                // Each box gets its own listener carrying the popup key, the
                                // action code, the path whose tags were read and the full tag map.
                                FolderCheckedChangeListener checkedChangeListener = new FolderCheckedChangeListener(itemClick, path, actionId, existing, tagPicks);
                                cb.setOnCheckedChangeListener(checkedChangeListener);
                                tr.addView(cb);
                                mainLayout.addView(tr);
                            }
                            builder.setView(dialogInt);
                            itemClick.owner.dialog = builder.show();
                        }
                        // Action 8 shares the entry's file. FileProvider's authority is the
                        // package name plus ".fileprovider", and the read-grant flag lets the
                        // receiving app open the content URI.
                        if (actionId == 8) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("application/octet-stream");
                            File fil = entry.getFile();
                            Uri shareUri = FileProvider.getUriForFile(menuView.getContext(), menuView.getContext().getPackageName() + ".fileprovider", fil);
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            sendIntent.putExtra("android.intent.extra.STREAM", shareUri);
                            Resources res = menuView.getContext().getResources();
                            String shareTitle = res.getString(StringResourceIds.sharewith);
                            Intent chooserIntent = Intent.createChooser(sendIntent, shareTitle);
                            act.startActivity(chooserIntent);
                        }
                        // Action 9 shares the same way, but uses the file at the queued play-list
                        // path instead of the entry.
                        if (actionId == 9) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("application/octet-stream");
                            File fil = new File(queuedPath);
                            Uri shareUri = FileProvider.getUriForFile(menuView.getContext(), menuView.getContext().getPackageName() + ".fileprovider", fil);
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            sendIntent.putExtra("android.intent.extra.STREAM", shareUri);
                            Resources res = menuView.getContext().getResources();
                            String shareTitle = res.getString(StringResourceIds.sharewith);
                            Intent chooserIntent = Intent.createChooser(sendIntent, shareTitle);
                            act.startActivity(chooserIntent);
                        }
                        // Action 4 stops active playback and resets the position. It clears
                        // currentSong on a folder row, then reuses the icon click
                        // handler on the anchor.
                        if (actionId == 4) {
                            View anchorParent = (View) anchorView.getParent();
                            // The anchor's parent must carry a TrackViewHolder tag; without it,
                            // reading isFolderRow below fails.
                            TrackViewHolder anchorHolder = (TrackViewHolder) anchorParent.getTag();
                            CrossfadePlayer crossPlayer = FPService.crossfadePlayer;
                            if (crossPlayer != null) {
                                // Playback stops only if the player exists and is playing. This
                                // call passes false to onPlaybackStopped, while action 6 passes
                                // true.
                                if (crossPlayer.isPlaying()) {
                                    Log.d("TeldeFen", "stopping at actionID 4");
                                    crossPlayer = FPService.crossfadePlayer;
                                    crossPlayer.stopPlayback(false);
                                    TeldeFen.service.onPlaybackStopped(false);
                                }
                            }
                            // The position resets even when nothing was playing.
                            FPService.songPosition = 0L;
                            Log.d("TeldeFen", "songpos reset 5");
                            if (anchorHolder.isFolderRow) {
                                FPService.currentSong = null;
                            }
                            // Hands the anchor view to the owner's icon handler, as if the row
                            // icon itself had been tapped.
                            itemClick.owner.iconClickListener.onClick(anchorView);
                        }
                        // Action 5 needs afPlaylist to hold a mapping for activeItemPath. It acts
                        // on the file at the queued path.
                        if (actionId == 5) {
                            LinkedHashMap fileMap = FPService.afPlaylist;
                            if (fileMap == null) {
                            } else {
                                String id = FPService.activeItemPath;
                                Object curMapping = fileMap.get(id);
                                if (curMapping == null) {
                                } else {
                                    TeldeFen.actionFile = new File(queuedPath);
                                    // When the file is gone, the popup is dismissed here and the
                                    // method returns, skipping the shared dismissal at the end.
                                    if (!TeldeFen.actionFile.exists()) {
                                        menu.popupWindow.dismiss();
                                        return;
                                    } else {
                                        String root = TeldeFen.actionFile.getName();
                                        String root2 = TeldeFen.actionFile.getPath();
                                        // crossFadeHappening is true only when the engine reports
                                        // isPlaying for both 1 and 2.
                                        boolean crossFadeHappening = false;
                                        CrossfadePlayer player = FPService.crossfadePlayer;
                                        if (player != null) {
                                            if (FPService.getAudioEngine(player.context).isPlaying((short) 1)) {
                                                crossFadeHappening = FPService.getAudioEngine(player.context).isPlaying((short) 2);
                                            }
                                        }
                                        String selectedFilePath = PreferenceDefaults.getString("prefAllowDeleting");
                                        // An info dialog replaces the confirmation when deleting
                                        // is off, when no player exists, or during a crossfade.
                                        // The crossfade notice wins when more than one of these
                                        // holds.
                                        if (!selectedFilePath.equals("on") || FPService.crossfadePlayer == null || crossFadeHappening) {
                                            if (crossFadeHappening) {
                                                builder.setMessage(StringResourceIds.popup_crossfadinginprogress);
                                                String ok = "OK";
                                                DialogInterface.OnClickListener okListener = new ClickDismisser((byte) 4);
                                                builder.setPositiveButton(ok, okListener);
                                            } else {
                                                builder.setMessage(StringResourceIds.popup_deletedisabled);
                                                String ok = "OK";
                                                DialogInterface.OnClickListener okListener = new ClickDismisser((byte) 4);
                                                builder.setPositiveButton(ok, okListener);
                                            }
                                        } else {
                                            // For a file a.mp3, the message is the popup_delete
                                            // string followed by a space and then "a.mp3" ? in
                                            // quotes. The positive button carries the full path to
                                            // DialogClickListener2 with mode 1.
                                            Context context = menuView.getContext();
                                            Resources res = context.getResources();
                                            String delstring = res.getString(StringResourceIds.popup_delete);
                                            String delst0 = delstring + " ";
                                            delstring = delst0 + "\"";
                                            delstring = delstring + root;
                                            delst0 = delstring + "\"";
                                            delstring = delst0 + " ?";
                                            builder.setMessage(delstring);
                                            delstring = "OK";
                                            DialogInterface.OnClickListener clicker = new DialogClickListener2(itemClick, root2, (byte) 1);
                                            builder.setPositiveButton(delstring, clicker);
                                            clicker = new ClickDismisser((byte) 7);
                                            builder.setNegativeButton(StringResourceIds.popup_actuallyno, clicker);
                                        }
                                        // On API 30 and later with deleting on, the dialog is
                                        // shown and its positive button (-1) is clicked at once.
                                        // If the info dialog was chosen because of a crossfade or
                                        // a missing player, that click hits its ClickDismisser OK
                                        // button.
                                        if (Build.VERSION.SDK_INT >= 30 && PreferenceDefaults.getString("prefAllowDeleting").equals("on")) {
                                            AlertDialog alert = builder.show();
                                            alert.getButton(-1).performClick();
                                        } else {
                                            builder.show();
                                        }
                                    }
                                }
                            }
                        }
                        // Action 6 first checks whether the entry's file is the active item in
                        // this list. If so, it stops playback and clears activeItemPath before any
                        // dialog, even when deleting turns out to be disabled.
                        if (actionId == 6) {
                            TeldeFen.actionFile = entry.getFile();
                            String root = TeldeFen.actionFile.getName();
                            Object curMapping = itemClick.owner.fileMap.get(FPService.activeItemPath);
                            if (curMapping != null) {
                                SongEntry cur = (SongEntry) itemClick.owner.fileMap.get(FPService.activeItemPath);
                                String curPath = cur.path;
                                String sourcePath = TeldeFen.actionFile.getPath();
                                if (curPath.equals(sourcePath)) {
                                    CrossfadePlayer play = FPService.crossfadePlayer;
                                    if (play != null) {
                                        if (play.isPlaying()) {
                                            Log.d("TeldeFen", "stopping at actionID 6");
                                            play = FPService.crossfadePlayer;
                                            play.stopPlayback(false);
                                            TeldeFen.service.onPlaybackStopped(true);
                                        }
                                    }
                                    FPService.activeItemPath = "";
                                }
                            }
                            // The message is built as warning1, a newline, the quoted name, a
                            // newline, then warning2. Confirming goes to FolderDialogClickListener
                            // with mode 1.
                            if (PreferenceDefaults.getString("prefAllowDeleting").equals("on")) {
                                Context context = menuView.getContext();
                                Resources res = context.getResources();
                                String delstring = res.getString(StringResourceIds.popup_deletewarning1);
                                delstring = delstring + "\n\"";
                                delstring = delstring + root;
                                delstring = delstring + "\"\n";
                                context = menuView.getContext();
                                res = context.getResources();
                                String delst0 = res.getString(StringResourceIds.popup_deletewarning2);
                                delstring = delstring + delst0;
                                builder.setMessage(delstring);
                                FolderDialogClickListener clicker = new FolderDialogClickListener(itemClick, (byte) 1);
                                builder.setPositiveButton(StringResourceIds.popup_yes, clicker);
                                ClickDismisser dismiss = new ClickDismisser((byte) 8);
                                builder.setNegativeButton(StringResourceIds.popup_nooo, dismiss);
                            } else {
                                builder.setMessage(StringResourceIds.popup_deletedisabled);
                                String ok = "OK";
                                ClickDismisser okListener = new ClickDismisser((byte) 4);
                                builder.setPositiveButton(ok, okListener);
                            }
                            builder.show();
                        }
                        // Action 11 passes the entry's database id to DeleteTagsListener when the
                        // user confirms. It is gated by the same preference.
                        if (actionId == 11) {
                            long id = entry.id;
                            if (PreferenceDefaults.getString("prefAllowDeleting").equals("on")) {
                                Context context = menuView.getContext();
                                Resources res = context.getResources();
                                String delstring = res.getString(StringResourceIds.popup_deletewarning_tags);
                                builder.setMessage(delstring);
                                DeleteTagsListener clicker = new DeleteTagsListener(itemClick, id);
                                builder.setPositiveButton(StringResourceIds.popup_yes, clicker);
                                ClickDismisser dismiss = new ClickDismisser((byte) 5);
                                builder.setNegativeButton(StringResourceIds.popup_nooo, dismiss);
                            } else {
                                builder.setMessage(StringResourceIds.popup_deletedisabled);
                                String ok = "OK";
                                ClickDismisser okListener = new ClickDismisser((byte) 4);
                                builder.setPositiveButton(ok, okListener);
                            }
                            builder.show();
                        }
                        // Action 7 looks up the key again in fileMap and returns early, after
                        // dismissing the popup, if it is missing or its file no longer exists.
                        if (actionId == 7) {
                            SongEntry cur = (SongEntry) itemClick.owner.fileMap.get(path);
                            if (cur == null) {
                                menu.popupWindow.dismiss();
                                return;
                            } else {
                                TeldeFen.actionFile = cur.getFile();
                                if (!TeldeFen.actionFile.exists()) {
                                    menu.popupWindow.dismiss();
                                    return;
                                } else {
                                    String root = TeldeFen.actionFile.getName();
                                    String delstring = "";
                                    String selectedFilePath = PreferenceDefaults.getString("prefAllowDeleting");
                                    if (!selectedFilePath.equals("on")) {
                                        builder.setMessage(StringResourceIds.popup_deletedisabled);
                                        String ok = "OK";
                                        ClickDismisser okListener = new ClickDismisser((byte) 4);
                                        builder.setPositiveButton(ok, okListener);
                                    } else {
                                        Context context = menuView.getContext();
                                        Resources res = context.getResources();
                                        delstring = res.getString(StringResourceIds.popup_delete);
                                        delstring = delstring + " ";
                                        delstring = delstring + root;
                                        delstring = delstring + " ?";
                                        builder.setMessage(delstring);
                                        String ok = "OK";
                                        FolderDialogClickListener okListener = new FolderDialogClickListener(itemClick, (byte) 0);
                                        builder.setPositiveButton(ok, okListener);
                                        ClickDismisser dismiss = new ClickDismisser((byte) 6);
                                        builder.setNegativeButton(StringResourceIds.popup_nooo, dismiss);
                                    }
                                    // As in action 5, API 30 and later with deleting on clicks the
                                    // positive button right after showing.
                                    if (Build.VERSION.SDK_INT >= 30 && PreferenceDefaults.getString("prefAllowDeleting").equals("on")) {
                                        AlertDialog delfolder = builder.show();
                                        Button delButton = delfolder.getButton(-1);
                                        delButton.performClick();
                                    } else {
                                        builder.show();
                                    }
                                }
                            }
                        }
                        // Action 12 has three outcomes. If deleting is on and audio is playing, it
                        // deletes the current track. If nothing is playing, it asks the user to
                        // start playback, whatever the preference. If playing with deleting off,
                        // it shows the disabled notice.
                        if (actionId == 12) {
                            String loadedPrefs = PreferenceDefaults.getString("prefAllowDeleting");
                            boolean playing = FPService.crossfadePlayer != null && FPService.crossfadePlayer.isPlaying();
                            if (loadedPrefs.equals("on") && playing) {
                                act.deleteCurrentTrack();
                            } else if (!playing) {
                                builder.setMessage(StringResourceIds.popup_startplaybackfirst);
                                String ok = "OK";
                                DialogInterface.OnClickListener okListener = new ClickDismisser((byte) 4);
                                builder.setPositiveButton(ok, okListener);
                                builder.show();
                            } else {
                                builder.setMessage(StringResourceIds.popup_deletedisabled);
                                String ok = "OK";
                                DialogInterface.OnClickListener okListener = new ClickDismisser((byte) 4);
                                builder.setPositiveButton(ok, okListener);
                                builder.show();
                            }
                        }
                        // Action 13 creates the shared queue if needed and appends a new SongEntry
                        // built from the entry's path and the current folder.
                        if (actionId == 13) {
                            Vector<SongEntry> queue = FPService.queue;
                            if (queue == null) {
                                queue = new Vector<SongEntry>();
                                FPService.queue = queue;
                            }
                            String entryPath = entry.path;
                            String curDir = FPService.currentFolder;
                            SongEntry se = new SongEntry(entryPath, curDir);
                            queue.addElement(se);
                            act.refreshList(null, null);
                            Context context = menuView.getContext();
                            String notetext = "Added to Queue";
                            // 0 is Toast.LENGTH_SHORT.
                            int duration = 0;
                            Toast notify = Toast.makeText(context, notetext, duration);
                            notify.show();
                            CrossfadePlayer play0 = FPService.crossfadePlayer;
                            // A player is created and stored if none exists yet. Playback starts
                            // with false only when its playing field is false and the service is
                            // present.
                            if (play0 == null) {
                                Context playCon = menuView.getContext();
                                play0 = FPService.createPlayer(playCon);
                                FPService.crossfadePlayer = play0;
                            }
                            CrossfadePlayer fade = play0;
                            boolean isPlaying = fade.playing;
                            if (!isPlaying) {
                                FPService service = TeldeFen.service;
                                if (service == null) {
                                } else {
                                    boolean any = false;
                                    service.startPlaying(any);
                                }
                            }
                        }
                        // Action 14 removes the entry from shortcutQueue by equals, which does
                        // nothing if it is absent. It then reopens the home directory and saves
                        // state.
                        if (actionId == 14) {
                            Vector tally = FPService.shortcutQueue;
                            tally.remove(entry);
                            String source = FPService.currentFolder;
                            act.openDirectory(PreferenceDefaults.getString("prefHomeDir"), TeldeFen.tagsEnabled, source);
                            FPService.saveState(menuView.getContext());
                        }
                        // Action 17 asks the system to create a document suggested as
                        // TeldeFenTags.txt. On API 26 and later it also passes an initial-location
                        // URI parsed from "/Downloads". exportTagsLauncher receives the result.
                        if (actionId == 17) {
                            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                            String tag = "android.intent.category.OPENABLE";
                            intent.addCategory(tag);
                            intent.setType("*/*");
                            String title = "TeldeFenTags.txt";
                            intent.putExtra("android.intent.extra.TITLE", title);
                            int SDKInt = Build.VERSION.SDK_INT;
                            if (SDKInt >= 26) {
                                String extraKey = "android.provider.extra.INITIAL_URI";
                                String relPath = "/Downloads";
                                Uri uri = Uri.parse(relPath);
                                intent.putExtra(extraKey, uri);
                            }
                            act.exportTagsLauncher.launch(intent);
                        }
                        // Action 18 appends the entry object itself, unlike action 13, which
                        // appends a new copy. It also runs a DispatchTask in mode 15 on a
                        // one-thread executor.
                        if (actionId == 18) {
                            Vector<SongEntry> queue = FPService.queue;
                            if (queue == null) {
                                queue = new Vector<SongEntry>();
                                FPService.queue = queue;
                            }
                            queue.addElement(entry);
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            Looper looper = Looper.getMainLooper();
                            Handler mainHandler = new Handler(looper);
                            byte mode = (byte) 15;
                            DispatchTask task = new DispatchTask(mainHandler, entry, mode);
                            executor.execute(task);
                            // shutdown lets the already submitted task finish but refuses any new
                            // ones.
                            executor.shutdown();
                            act.refreshList(null, null);
                            Context context = menuView.getContext();
                            String notetext = "Added to Queue";
                            int duration = Toast.LENGTH_SHORT;
                            Toast notify = Toast.makeText(context, notetext, duration);
                            notify.show();
                        }
                        }
                    }
                }
                // Every popup-menu path reaches this dismissal except the early returns in actions
                // 5 and 7, which dismiss the popup themselves.
                menu.popupWindow.dismiss();
                return;
            }
        }
    }
}
