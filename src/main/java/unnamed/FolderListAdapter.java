package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.teldefen.StartActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionTitleProvider {

    public final TeldeFenActivity activity;
    public final TeldeFen appContext;
    public final LayoutInflater inflater;
    public String playingPath;
    public LinkedHashMap fileMap = new LinkedHashMap<>();
    public ArrayList fileKeys = new ArrayList<>();

    public AlertDialog dialog = null;
    public final ClickAction itemClickHelper = new ClickAction((byte) 1);
    public final ListGestureListener gestureListener = new ListGestureListener(this);
    public String basePath;
    public Context context;

    public final PlaylistItemClickListener itemClickListener = new PlaylistItemClickListener(this, (byte) 0);
    public final TouchListenerDispatch holdListener = new TouchListenerDispatch(this, (byte) 1);
    public final ButtonClickListener sanctionsClickListener = new ButtonClickListener(this, (byte) 0);
    public final ButtonClickListener skipBackClickListener = new ButtonClickListener(this, (byte) 1);
    public final ButtonClickListener skipForwardClickListener = new ButtonClickListener(this, (byte) 2);
    public final ButtonLongClickListener skipForwardLongClickListener = new ButtonLongClickListener(this, (byte) 0);
    public final ButtonLongClickListener skipBackLongClickListener = new ButtonLongClickListener(this, (byte) 1);
    public final ClickAction skipSecondaryClickListener = new ClickAction(this, (byte) 2);
    public final ClickAction skipSecondaryForwardClickListener = new ClickAction(this, (byte) 3);
    public final PlaylistItemClickListener controlClickListener = new PlaylistItemClickListener(this, (byte) 1);
    public final PlaylistItemClickListener iconClickListener = new PlaylistItemClickListener(this, (byte) 2);
    public final ButtonLongClickListener iconLongClickListener = new ButtonLongClickListener(this, (byte) 2);

    public FolderListAdapter(TeldeFenActivity activity, TeldeFenActivity themeActivity) {
        this.activity = activity;
        appContext = (TeldeFen) themeActivity.getApplicationContext();
        // The adapter works on its own copy of the displayed files. Without any, it starts empty.
        if (FPService.displayedFiles != null) {
            fileMap = new LinkedHashMap<>(FPService.displayedFiles);
            fileKeys = new ArrayList<Object>(fileMap.keySet());
        }
        inflater = LayoutInflater.from(themeActivity);
        // These bitmaps are stored on the activity and read by onBindViewHolder for every row.
        activity.playFolderBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePlayFolder, DrawableResources.playfolder);
        activity.playFolderShortcutBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePlayFolderShortcut, DrawableResources.playfolder_shortcut);
        activity.playFolderCurrentBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePlayFolderCurrent, DrawableResources.playfolder_current);
        activity.playFolderCurrentShortcutBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePlayFolderCurrentShortcut, DrawableResources.playfolder_current_shortcut);
        activity.playTagBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePlayTag, DrawableResources.playtag);
        activity.playSongBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePlaySong, DrawableResources.control_play);
        activity.playSongCurrentBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePlaySongCurrent, DrawableResources.control_play_current);
        activity.pauseSongBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePauseSong, DrawableResources.control_pause_glow);
        activity.contextMenuBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawableContextMenu, DrawableResources.control_quickaction);
        activity.contextMenuCurrentBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawableContextMenuCurrent, DrawableResources.control_quickaction_current);
        activity.pauseFolderBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePauseFolder, DrawableResources.playfolder_pause);
        activity.pauseFolderShortcutBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePauseFolderShortcut, DrawableResources.playfolder_pause_shortcut);
        activity.pauseTagBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePauseTag, DrawableResources.playtag_pause);
        activity.nextBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawableNext, DrawableResources.control_right);
        activity.previousBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawablePrevious, DrawableResources.control_left);
        activity.skipForwardBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawableSkipForward, DrawableResources.control_ssf);
        activity.skipBackBitmap = ThemeUtils.loadThemedBitmap(themeActivity, AttrIds.fpDrawableSkipBack, DrawableResources.control_ssb);
        TeldeFenActivity.density = themeActivity.getResources().getDisplayMetrics().density;
        TaskHandler taskHandler = new TaskHandler(Looper.getMainLooper());
        new WeakReference<>(this);
        // The handler holds the activity only weakly and becomes the shared uiHandler that
        // onBindViewHolder posts progress messages to.
        taskHandler.target = new WeakReference<>(activity);
        TeldeFenActivity.uiHandler = taskHandler;
    }

    /**
     * The toast shows even without a service. The skip itself needs one.
     */
    public static void skipBack() {
        Toast.makeText(TeldeFen.instance, "- " + PreferenceDefaults.getInt("prefSkipSeconds") + " sec", Toast.LENGTH_SHORT).show();
        if (TeldeFen.service != null) {
            FPService.skipBackward();
        }
    }

    public static void skipForward() {
        Toast.makeText(TeldeFen.instance, "+ " + PreferenceDefaults.getInt("prefSkipSeconds") + " sec", Toast.LENGTH_SHORT).show();
        if (TeldeFen.service != null) {
            FPService.skipForward();
        }
    }

    public static void resumeFolderPlayback(TeldeFenActivity activity) {
        FPService service = TeldeFen.service;
        if (service != null) {
            service.playPause();
            // currentPath must not be null here. Only plain track rows request animation and
            // scrolling, but the list refreshes for any current path.
            if (!FPService.activeItemPath.isEmpty()) {
                if (FPService.afPlaylist != null && FPService.afPlaylist.get(FPService.activeItemPath) != null && !((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isFolder && !((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isTag) {
                    TeldeFen.updateAnimationFlag(true);
                    TeldeFenActivity.scrollToCurrent = true;
                }
                activity.refreshList(null, null);
            }
        }
    }

    public static void skipTrack(TeldeFenActivity activity) {
        FPService service = TeldeFen.service;
        if (service != null) {
            Log.d("TeldeFen", "FPS: skip track");
            // Returns before prepareSkip, so nothing is prepared without a file map.
            if (FPService.afPlaylist == null) {
                return;
            }
            service.prepareSkip(true);
            boolean hasPlayer = FPService.crossfadePlayer != null;
            String currentPath = FPService.activeItemPath;
            // Folder playback means the current path is a folder or tag entry and a track index
            // inside it is set.
            boolean inFolderPlayback = currentPath != null && !currentPath.isEmpty() && FPService.afPlaylist.get(FPService.activeItemPath) != null
                    && (((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isFolder || ((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isTag)
                    && FPService.activeItemInFolder >= 0;
            if (!hasPlayer && CrossfadePlayer.getCrossFadeOffset() > 0 && PreferenceDefaults.getInt("prefCrossFadeSkip").intValue() == 1) {
                FPService.crossfadePlayer.pausePlayback(false);
            }
            if (hasPlayer && FPService.activeItemPath != null && !FPService.activeItemPath.isEmpty()) {
                String resolvedPath = FPService.resolvePath(FPService.activeItemPath);
                QueuedTrack next = FPService.findNextTrack(resolvedPath, FPService.playSequence == 1);
                if (!inFolderPlayback && next != null) {
                    String nextPath = next.path;
                    // This only logs that the inactive player already holds the successor.
                    // Playback still goes through playTrack below.
                    if (CrossfadePlayer.preparedPlayer != FPService.crossfadePlayer.playerIndex && CrossfadePlayer.preparedSource != null && !CrossfadePlayer.preparedSource.isEmpty()
                            && CrossfadePlayer.preparedSource.equals(nextPath) && (resolvedPath == null || !CrossfadePlayer.preparedSource.equals(resolvedPath))) {
                        Log.d("TeldeFen", "EXO: manual skip using prepared inactive successor " + nextPath);
                    }
                }
                // No successor found: fall back to the source already prepared on the inactive player
                if (!inFolderPlayback && next == null && CrossfadePlayer.preparedPlayer != FPService.crossfadePlayer.playerIndex) {
                    String preparedSource = CrossfadePlayer.preparedSource;
                    // The prepared source is used only if it differs from the current path. A file
                    // not in the lists is wrapped in a new SongEntry, with index -1.
                    if (preparedSource != null && !preparedSource.isEmpty() && (resolvedPath == null || !CrossfadePlayer.preparedSource.equals(resolvedPath))) {
                        SongEntry found = FPService.findFile(CrossfadePlayer.preparedSource);
                        SongEntry file = found == null ? new SongEntry(new File(CrossfadePlayer.preparedSource), TeldeFen.tagsEnabled) : found;
                        String source = CrossfadePlayer.preparedSource;
                        next = new QueuedTrack(file, source, -1, false);
                        Log.d("TeldeFen", "EXO: manual skip using prepared inactive successor fallback " + source);
                    }
                }
                if (next != null) {
                    String nextPath = next.path;
                    // In folder playback any prepared successor is dropped, so the next track is
                    // prepared from scratch.
                    if (inFolderPlayback) {
                        Log.d("TeldeFen", "EXO: manual skip in folder playback forcing fresh prepare for " + nextPath);
                        FPService.clearPreparedPlayer();
                        CrossfadePlayer.preparedPlayer = 0;
                        CrossfadePlayer.preparedSource = null;
                        FPService.resetPreparedState("manual folder-play skip for " + nextPath);
                    }
                    Log.d("TeldeFen", "EXO: manual skip resolved next track " + nextPath);
                    service.playTrack(next, true, FPService.playSequence == 1 ? 26 : 25);
                } else {
                    service.playNext(true);
                }
            } else {
                int playMode = FPService.playSequence;
                if (playMode == 3 || playMode == 2) {
                    service.playNext(true);
                } else {
                    service.playNext(true);
                }
            }
            // As in resumeFolderPlayback, only plain track rows animate and scroll into view.
            if (!FPService.afPlaylist.isEmpty() && !FPService.activeItemPath.isEmpty() && FPService.afPlaylist.get(FPService.activeItemPath) != null && !((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isFolder && !((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isTag) {
                TeldeFen.updateAnimationFlag(true);
                TeldeFenActivity.scrollToCurrent = true;
            }
            activity.refreshList(null, null);
            // hasPlayer was taken before the skip. prefCrossFadeSkip 0 schedules a fade after
            // skipping, while 1 is handled before the skip.
            if (!hasPlayer && CrossfadePlayer.getCrossFadeOffset() > 0 && PreferenceDefaults.getInt("prefCrossFadeSkip").intValue() == 0) {
                CrossfadePlayer crossfadePlayer = FPService.crossfadePlayer;
                crossfadePlayer.scheduleFade(new OffloadResultBuilder(false, true, false));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.fileKeys.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an item that moves gets a different id.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 selects the not_available layout.
        if (this.fileKeys.isEmpty() || this.fileKeys.size() <= position) {
            Log.d("TeldeFen", "getView Anomaly, no file list or wrong index");
            return 0;
        }
        SongEntry item = (SongEntry) this.fileMap.get(this.fileKeys.get(position));
        if (item != null) {
            if (item.isSanctionsNotice) {
                return 5;
            }
            if (item.isFolder || item.isTag || item.isParent) {
                // Font sizes 0, 1 and 2 select small, medium and large folder layouts. Any other
                // value falls back to 0.
                int fontSize = PreferenceDefaults.getInt("prefFontSize");
                if (fontSize == 0) {
                    return 3;
                }
                if (fontSize == 1) {
                    return 7;
                }
                return fontSize == 2 ? 4 : 0;
            }
            int fontSize = PreferenceDefaults.getInt("prefFontSize");
            if (fontSize == 0) {
                return 1;
            }
            if (fontSize != 1) {
                return fontSize == 2 ? 2 : 0;
            }
            return 6;
        }
        return 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so binding can reach the hosting activity through the list's context.
        this.context = recyclerView.getContext();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        View rowView = holder.rowView;
        ImageView divider = holder.dividerView;
        ImageView controlButton = holder.controlButton;
        ImageView skipBackButton = holder.skipBackButton;
        ImageView skipForwardButton = holder.skipForwardButton;
        ImageView forwardButton = holder.forwardButton;
        ImageView backButton = holder.backButton;
        ImageView progressView = holder.progressView;
        ImageView iconView = holder.iconView;
        TextView subtitleView = holder.subtitleView;
        TextView titleView = holder.titleView;
        ArrayList keys = this.fileKeys;

        // With no keys there is nothing to bind. The player restarts through StartActivity at the
        // root directory and this activity finishes.
        if (keys.isEmpty()) {
            Log.d("TeldeFen", "Data is missing, rerun StartActivity from getView()");
            FPService.currentFolder = "/";
            Intent intent = new Intent(this.activity, StartActivity.class);
            TeldeFen.activity = null;
            Toast.makeText(this.activity.getApplicationContext(), "Restart : Data is missing, restart", Toast.LENGTH_LONG).show();
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        // Out-of-range positions are clamped to the last and first keys rather than failing.
        if (position >= keys.size()) {
            position = keys.size() - 1;
            Log.d("TeldeFen", "getView Anomaly - impossible position - afFilelistArray size " + keys.size());
        }
        if (position < 0) {
            Log.d("TeldeFen", "getView Anomaly, negative position");
            position = 0;
        }
        SongEntry item = (SongEntry) this.fileMap.get(this.fileKeys.get(position));
        // A key without an item is bound as a placeholder SongEntry.
        if (item == null) {
            item = new SongEntry(false);
        }
        String path = item.path;
        boolean isParent = item.isParent;
        boolean isFolder = item.isFolder;
        boolean isTag = item.isTag;

        // The notice row binds only its button and message and returns before any player controls
        // are touched.
        if (item.isSanctionsNotice) {
            if (holder.addShortcutButton != null) {
                holder.addShortcutButton.setOnClickListener(this.sanctionsClickListener);
            }
            TextView messageView = (TextView) rowView.findViewById(ViewIds.sanctionsMessage);
            if (messageView != null) {
                messageView.setText(Html.fromHtml(this.activity.getResources().getString(StringResourceIds.sanctioned), Html.FROM_HTML_MODE_LEGACY));
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            return;
        }
        rowView.setOnClickListener(this.itemClickListener);
        holder.isFolderRow = isFolder || isTag || isParent;
        holder.path = path;
        holder.boundPosition = position;
        String shownDir = "";
        TeldeFenActivity host = this.activity;
        if (host.pathLabel != null) {
            shownDir = host.pathLabel.getText().toString();
        }
        // A folder row contains the track that is being played in folder mode
        boolean folderContainsCurrent = false;
        if (isFolder && FPService.currentSong != null) {
            String currentTrackPath = FPService.currentSong.path;
            if (currentTrackPath != null && path != null) {
                // Both paths use the /sdcard spelling. The folder loses a trailing slash (a lone
                // "/" is kept) and gets "/" appended. So "/sdcard/Music/A" matches
                // "/sdcard/Music/A/x.mp3" but not "/sdcard/Music/AB/x.mp3".
                String folderPath = path.replace("/storage/emulated/0", "/sdcard");
                if (folderPath.endsWith("/") && folderPath.length() > 1) {
                    folderPath = folderPath.substring(0, folderPath.length() - 1);
                }
                folderContainsCurrent = currentTrackPath.replace("/storage/emulated/0", "/sdcard").startsWith(folderPath.concat("/")) && FPService.activeItemInFolder >= 0;
            }
        }
        // A folder or tag entry that is itself the current path during folder playback counts as
        // the current row.
        boolean isPlayingFolderEntry = (isFolder || isTag) && FPService.activeItemInFolder >= 0 && FPService.activeItemPath != null && Objects.equals(path, FPService.activeItemPath);
        boolean isCurrentRow = Objects.equals(path, FPService.activeItemPath) || isPlayingFolderEntry;
        // The playing directory counts as shown when it equals either the service's current
        // directory or the text in the path bar.
        boolean inPlayingDir = Objects.equals(FPService.currentFolder, FPService.playingFolder) || Objects.equals(FPService.playingFolder, shownDir) || isPlayingFolderEntry;
        // Rows without an icon view get only the row click listener. Whenever the icon is present,
        // the progress view and skip buttons are assumed present too.
        if (iconView != null) {
            iconView.setOnClickListener(this.iconClickListener);
            iconView.setOnLongClickListener(this.iconLongClickListener);
            progressView.setOnTouchListener(this.holdListener);
            backButton.setOnClickListener(this.skipBackClickListener);
            forwardButton.setOnClickListener(this.skipForwardClickListener);
            forwardButton.setOnLongClickListener(this.skipForwardLongClickListener);
            if (skipForwardButton != null) {
                skipForwardButton.setOnClickListener(this.skipSecondaryForwardClickListener);
            }
            backButton.setOnLongClickListener(this.skipBackLongClickListener);
            if (skipBackButton != null) {
                skipBackButton.setOnClickListener(this.skipSecondaryClickListener);
            }
            if (isParent) {
                controlButton.setVisibility(4);
            } else {
                controlButton.setOnClickListener(this.controlClickListener);
                controlButton.setVisibility(0);
            }
            titleView.setText(keys.size() > position ? item.title : "");
            if (isTag && titleView.getText().equals("## Recent ###")) {
                titleView.setText(TeldeFen.instance.getResources().getString(StringResourceIds.recents_tagname));
            }
            if (!item.isShortcut && isFolder && FPService.currentFolder.equals("/")) {
                // At the root, folders that are not shortcuts get a storage label. A title
                // containing a hyphen is labelled "Card", any other "Internal".
                titleView.setText(String.format("%s %s (tap here to enter)", titleView.getText().toString().contains("-") ? "Card" : "Internal", titleView.getText()));
            }
            if (isFolder || isTag || isParent || keys.size() <= position || subtitleView == null) {
                if (subtitleView != null) {
                    subtitleView.setText("");
                }
            } else {
                // Duration is in seconds. For 185, minutes is 3 and remainingSeconds is 5, shown
                // with a leading zero as "3:05" in brackets.
                int duration = item.duration;
                double seconds = duration;
                double minutesExact = 1.0 * seconds / 60.0;
                int minutes = (int) Math.floor(minutesExact);
                int remainingSeconds = (int) (seconds - Math.floor(minutesExact) * 60.0);
                String info;
                if (!isCurrentRow) {
                    if (duration > 0) {
                        info = new StringBuilder(" [").append(minutes).append(":").append(remainingSeconds < 10 ? "0" : "").append(remainingSeconds).append("]").toString();
                    } else {
                        info = "";
                    }
                } else {
                    // The current row shows bitrate and size instead of duration.
                    info = new StringBuilder(" [").append(item.bitrate).append(" kbps, ").append(item.sizeMb).append("MB]").toString();
                }
                if (TeldeFen.tagsEnabled) {
                    String tagText = item.tagText;
                    // The file name is shown when the tag text is missing.
                    subtitleView.setText((tagText == null || (tagText.isEmpty() && item.getFile() != null)) ? item.getFile().getName() + info : new StringBuilder().append(item.tagText).append(info).toString());
                } else {
                    String bitrateText = "";
                    if (isCurrentRow) {
                        StringBuilder builder = new StringBuilder();
                        // The bitrate is read once and cached on the item. The extracted value is
                        // divided by 1000, so 320000 becomes "320". A missing value is stored as
                        // "0". On an exception the bitrate stays empty and is read again on the
                        // next bind.
                        if (item.bitrate.isEmpty()) {
                            try {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(item.getFile().getCanonicalPath());
                                String bitrateValue = retriever.extractMetadata(20);
                                item.bitrate = bitrateValue != null ? String.valueOf(Integer.parseInt(bitrateValue) / 1000) : "0";
                            } catch (Exception e) {
                                TeldeFen.logDebug(e.getMessage());
                            }
                        }
                        builder.append(item.bitrate);
                        builder.append(" kbps");
                        bitrateText = builder.toString();
                    }
                    subtitleView.setText(bitrateText);
                }
            }
            iconView.setImageBitmap((isFolder || isParent) ? item.isShortcut ? host.playFolderShortcutBitmap : host.playFolderBitmap : isTag ? host.playTagBitmap : host.playSongBitmap);
            controlButton.setImageBitmap(host.contextMenuBitmap);

            // The panel animation hides title and subtitle before it starts. The checks after the
            // branches make them visible again only when no animation runs.
            if (TeldeFenActivity.animateOnce && isCurrentRow) {
                PanelAnimation panelAnimation = new PanelAnimation();
                panelAnimation.setDuration(500L);
                panelAnimation.view = rowView;
                panelAnimation.activityRef = new WeakReference<>(this.activity);
                titleView.setVisibility(4);
                subtitleView.setVisibility(4);
                rowView.startAnimation(panelAnimation);
            } else if (!isCurrentRow || !inPlayingDir) {
                progressView.setVisibility(8);
                forwardButton.setVisibility(8);
                if (skipForwardButton != null) {
                    skipForwardButton.setVisibility(8);
                }
                backButton.setVisibility(8);
                if (skipBackButton != null) {
                    skipBackButton.setVisibility(8);
                }
                titleView.setVisibility(0);
                if (subtitleView != null) {
                    subtitleView.setVisibility(0);
                }
                ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(5, ViewIds.divider);
                ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(6, ViewIds.icon);
                ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(3, -1);
                if (holder.isFolderRow) {
                    ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(15, -1);
                    if (holder.folderProgressView != null) {
                        // A blank 1x1 bitmap replaces any folder progress image left from an
                        // earlier binding.
                        holder.folderProgressView.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                    }
                }
                ((RelativeLayout.LayoutParams) subtitleView.getLayoutParams()).addRule(5, ViewIds.divider);
                titleView.setTextColor(host.textColor);
                subtitleView.setTextColor(host.textColor);
                titleView.setTextSize(2, host.titleTextSize + host.fontSizeOffset);
                subtitleView.setTextSize(2, host.subtitleTextSize + host.fontSizeOffset);
                if (divider != null) {
                    divider.setVisibility(0);
                }
                titleView.setSelected(false);
                subtitleView.setSelected(false);
                rowView.setMinimumHeight(0);
                try {
                    // Highlight the playing track or the folder that contains it during folder playback
                    SongEntry currentTrack = FPService.currentSong;
                    CrossfadePlayer player = FPService.crossfadePlayer;
                    boolean isPlayingRow = currentTrack != null && currentTrack.path != null && player != null && player.isPlaying() && FPService.currentSong.path.equals(path);
                    int backgroundColor;
                    // Highlighting happens only during folder playback (folderTrackIndex >= 0).
                    if ((isPlayingRow || folderContainsCurrent) && FPService.activeItemInFolder >= 0) {
                        backgroundColor = TeldeFenActivity.highlightColor;
                    } else {
                        backgroundColor = rowView.getResources().getColor(android.R.color.transparent, null);
                    }
                    rowView.setBackgroundColor(backgroundColor);
                } catch (Exception e) {
                    Log.d("TeldeFen", "(1727) " + e.getMessage());
                }
            } else {
                if (inPlayingDir) {
                    rowView.setBackgroundColor(rowView.getResources().getColor(android.R.color.transparent, null));

                    if (!holder.isFolderRow) {
                        CrossfadePlayer player = FPService.crossfadePlayer;
                        // Tracks show the pause icon while the player plays and the current-play
                        // icon otherwise.
                        iconView.setImageBitmap(player != null && player.playing ? host.pauseSongBitmap : host.playSongCurrentBitmap);
                        titleView.setSelected(true);
                        subtitleView.setSelected(true);
                    } else {
                        CrossfadePlayer player = FPService.crossfadePlayer;
                        iconView.setImageBitmap((player == null || !player.playing) ? (isTag ? host.playTagBitmap : (item.isShortcut ? host.playFolderCurrentShortcutBitmap : host.playFolderCurrentBitmap)) : (isTag ? host.pauseTagBitmap : (item.isShortcut ? host.pauseFolderShortcutBitmap : host.pauseFolderBitmap)));
                        if (FPService.currentSong != null && FPService.currentSong.getFile() != null) {
                            // folderTrackIndex is zero-based. Index 2 in a folder of 10 tracks
                            // gives "(3/10) ".
                            String counter = "(" + (FPService.activeItemInFolder + 1) + "/" + FPService.getPlaylist().size() + ") ";
                            String folderTitle = item.title;
                            if (PreferenceDefaults.getBoolean("prefShowAlbumInFolderPlayMode").booleanValue()) {
                                StringBuilder builder = new StringBuilder().append(folderTitle);
                                // An album that starts with "/" is joined with a space, any other
                                // with " | ".
                                builder.append(FPService.currentSong.album.startsWith("/") ? " " : " | ");
                                builder.append(FPService.currentSong.album);
                                folderTitle = builder.toString();
                            }
                            titleView.setText(new StringBuilder(counter).append(" ").append(folderTitle).toString());
                            String trackTitle = FPService.currentSong.title;
                            String trackTagText = FPService.currentSong.tagText;
                            // Tag text is appended only when it adds something beyond the title.
                            if (trackTagText != null && !trackTagText.isEmpty() && !trackTitle.equals(trackTagText)) {
                                trackTitle = LogHelper.formatLike(trackTitle, " : ", trackTagText);
                            }
                            if (subtitleView != null) {
                                subtitleView.setText(trackTitle);
                                subtitleView.setTextColor(TeldeFenActivity.currentSubtextColor);
                            }
                            titleView.setSelected(true);
                            if (subtitleView != null) {
                                subtitleView.setSelected(true);
                            }
                        }
                    }
                    ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(3, ViewIds.icon);
                    ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(5, ViewIds.pbar);
                    ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(1, -1);
                    ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(6, -1);
                    titleView.setTextColor(TeldeFenActivity.currentTextColor);
                    titleView.setTextSize(2, host.currentTitleTextSize + host.fontSizeOffset);
                    ((RelativeLayout.LayoutParams) subtitleView.getLayoutParams()).addRule(1, -1);
                    ((RelativeLayout.LayoutParams) subtitleView.getLayoutParams()).addRule(3, ViewIds.text);
                    ((RelativeLayout.LayoutParams) subtitleView.getLayoutParams()).addRule(5, ViewIds.text);
                    subtitleView.setTextColor(TeldeFenActivity.currentTextColor);
                    subtitleView.setTextSize(host.currentSubtitleTextSize + host.fontSizeOffset);
                    ((TeldeFenActivity) this.context).updateProgress();
                    progressView.setImageBitmap(TeldeFen.coverBitmap);
                    progressView.setVisibility(0);
                    forwardButton.setVisibility(0);
                    if (skipForwardButton != null) {
                        skipForwardButton.setVisibility(0);
                    }
                    backButton.setVisibility(0);
                    if (skipBackButton != null) {
                        skipBackButton.setVisibility(0);
                    }
                    titleView.setVisibility(0);
                    subtitleView.setVisibility(0);
                    if (divider != null) {
                        divider.setVisibility(4);
                    }
                    controlButton.setImageBitmap(host.contextMenuCurrentBitmap);
                    // Cover updates go to this row's image view from now on.
                    TeldeFen.coverView = progressView;
                    forwardButton.setImageBitmap(host.nextBitmap);
                    if (skipForwardButton != null) {
                        skipForwardButton.setImageBitmap(host.skipForwardBitmap);
                    }
                    backButton.setImageBitmap(host.previousBitmap);
                    if (skipBackButton != null) {
                        skipBackButton.setImageBitmap(host.skipBackBitmap);
                    }
                    try {
                        if (TeldeFen.service != null) {
                            CrossfadePlayer player = FPService.crossfadePlayer;
                            // Only when paused with a known duration: after 1 s, uiHandler gets a
                            // message whose what is the progress width. That width is the screen
                            // width minus 36 dp, so 1080 px at density 2.0 gives 1008.
                            if (player != null && !player.playing && FPService.currentDuration > 0L) {
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                host.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int progressWidth = displayMetrics.widthPixels - ((int) (TeldeFenActivity.density * 36.0f));
                                Handler handler = TeldeFenActivity.uiHandler;
                                handler.sendMessageDelayed(Message.obtain(handler, progressWidth, 0, 0, null), 1000L);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("TeldeFen", "(1826) " + e.getMessage());
                    }
                }
            }

            // Selection styling is applied after all other styling, so it overrides the background
            // and colours set above.
            if (host.isSelectionMode() && Objects.equals(host.selectedPath, path)) {
                rowView.setBackgroundColor(TeldeFenActivity.highlightColor);
                titleView.setTextColor(TeldeFenActivity.currentTextColor);
                if (subtitleView != null) {
                    subtitleView.setTextColor(TeldeFenActivity.currentTextColor);
                }
            }
            if (!TeldeFenActivity.animateOnce && titleView.getVisibility() != 0) {
                titleView.setVisibility(0);
            }
            if (!TeldeFenActivity.animateOnce && subtitleView != null && subtitleView.getVisibility() != 0) {
                subtitleView.setVisibility(0);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = 0;
        // Types 6 and 7 reuse the layouts of 2 and 4. The sanctions notice (5) uses
        // folder_shortcut.
        switch (viewType) {
            case 0:
                layout = LayoutIds.not_available;
                break;
            case 1:
                layout = LayoutIds.list_item_icon_text;
                break;
            case 2:
                layout = LayoutIds.list_item_icon_text_large;
                break;
            case 3:
                layout = LayoutIds.list_item_icon_text_folder;
                break;
            case 4:
                layout = LayoutIds.list_item_icon_text_folder_large;
                break;
            case 5:
                layout = LayoutIds.folder_shortcut;
                break;
            case 6:
                layout = LayoutIds.list_item_icon_text_large;
                break;
            case 7:
                layout = LayoutIds.list_item_icon_text_folder_large;
                break;
        }
        View inflated = this.inflater.inflate(layout, parent, false);
        TrackViewHolder holder = new TrackViewHolder(inflated);
        // findViewById gives null for views a layout lacks. Binding checks several of these before
        // use.
        holder.isFolderRow = false;
        holder.rowView = inflated;
        holder.titleView = (TextView) inflated.findViewById(ViewIds.text);
        holder.progressView = (ImageView) inflated.findViewById(ViewIds.pbar);
        holder.backButton = (ImageView) inflated.findViewById(ViewIds.iconFB);
        holder.skipBackButton = (ImageView) inflated.findViewById(ViewIds.iconSSB);
        holder.forwardButton = (ImageView) inflated.findViewById(ViewIds.iconFF);
        holder.skipForwardButton = (ImageView) inflated.findViewById(ViewIds.iconSSF);
        holder.folderProgressView = (ImageView) inflated.findViewById(ViewIds.folder_progress);
        holder.subtitleView = (TextView) inflated.findViewById(ViewIds.text2);
        holder.dividerView = (ImageView) inflated.findViewById(ViewIds.divider);
        holder.iconView = (ImageView) inflated.findViewById(ViewIds.icon);
        holder.controlButton = (ImageView) inflated.findViewById(ViewIds.iconCtrl);
        holder.addShortcutButton = (ImageView) inflated.findViewById(ViewIds.addFolderShortcut);
        inflated.setTag(holder);
        return holder;
    }

    public final SongEntry getSongEntry(int position) {
        // Clamping happens before the empty check. An empty list returns a placeholder before the
        // index -1 could be used. Negative positions are not clamped.
        if (position >= this.fileKeys.size()) {
            position = this.fileKeys.size() - 1;
        }
        if (this.fileKeys.isEmpty()) {
            return new SongEntry(false);
        }
        return (SongEntry) this.fileMap.get(this.fileKeys.get(position));
    }

    public final String getFirstLetter(int position) {
        // Items without a title get "-" as their section letter.
        return (getSongEntry(position).title == null || getSongEntry(position).title.isEmpty()) ? "-" : getSongEntry(position).title.substring(0, 1);
    }

    public final void updateFileList(LinkedHashMap newFileListHashMap, UpdateCallback callback) {
        // Calls from other threads are reposted to the main looper and return at once, so their
        // callback runs later on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DeferredUpdate(this, newFileListHashMap, callback, (byte) 3));
            return;
        }
        // A null map means reload from FPService.displayedFiles, or an empty list when that is
        // null too.
        boolean reload = newFileListHashMap == null;
        String previousPath = this.playingPath;
        String selectedPath = activity.isSelectionMode() ? activity.selectedPath : null;
        // Both sides are copied, so the diff works on snapshots that later changes to the source
        // maps cannot alter.
        LinkedHashMap oldMap = new LinkedHashMap<>(this.fileMap);
        LinkedHashMap newMap = newFileListHashMap != null ? new LinkedHashMap<>(newFileListHashMap) : FPService.displayedFiles == null ? new LinkedHashMap<>() : new LinkedHashMap<>(FPService.displayedFiles);
        ArrayList oldKeys = new ArrayList<>(oldMap.keySet());
        ArrayList newKeys = new ArrayList<>(newMap.keySet());
        FileListDiffCallback diffCallback = new FileListDiffCallback(oldKeys, newKeys, reload, previousPath, selectedPath, oldMap, newMap);
        int oldSize = oldKeys.size();
        int newSize = newKeys.size();
        // Myers diff of the old and new key lists; the result is dispatched to this adapter
        ArrayList diagonals = new ArrayList();
        ArrayList pendingRanges = new ArrayList();
        ListDiffRange fullRange = new ListDiffRange();
        fullRange.oldStart = 0;
        fullRange.oldEnd = oldSize;
        fullRange.newStart = 0;
        fullRange.newEnd = newSize;
        pendingRanges.add(fullRange);
        // The search arrays are indexed by diagonal k shifted by center, so k can run from about
        // -D to +D. For 5 old and 4 new keys this gives ((5 + 4 + 1) / 2) << 1 = 10, plus 1, so 11
        // slots with center 5.
        int arraySize = (((oldSize + newSize + 1) / 2) << 1) + 1;
        int[] forward = new int[arraySize];
        int center = arraySize / 2;
        int[] backward = new int[arraySize];
        ArrayList recycledRanges = new ArrayList();
        while (!pendingRanges.isEmpty()) {
            ListDiffRange range = (ListDiffRange) pendingRanges.remove(pendingRanges.size() - 1);
            ListDiffSnake snake = null;
            search:
            if (range.oldSize() >= 1 && range.newSize() >= 1) {
                int oldRangeSize = range.oldSize();
                // The forward and backward searches meet within ceil((N + M) / 2) steps. For range
                // sizes 3 and 4 that is 4 steps.
                int maxSteps = (range.newSize() + oldRangeSize + 1) / 2;
                // Seeds diagonal 1 so that step 0 at k = 0 starts from the range edge: oldStart
                // going forward, oldEnd going backward.
                forward[1 + center] = range.oldStart;
                backward[1 + center] = range.oldEnd;
                for (int step = 0; step < maxSteps; step++) {
                    // When the size difference is odd, the two paths can only meet during a
                    // forward step. When it is even, they can only meet during a backward step
                    // (see the check further down).
                    boolean checkInForward = Math.abs(range.oldSize() - range.newSize()) % 2 == 1;
                    int delta = range.oldSize() - range.newSize();
                    int minK = -step;
                    for (int k = minK; k <= step; k += 2) {
                        int startX;
                        int x;
                        // Extends from the neighbour that reached furthest. Coming from k + 1 is a
                        // move down (an insertion, x unchanged). Coming from k - 1 is a move right
                        // (a deletion, x + 1). At k = -step and k = step only one neighbour
                        // exists.
                        if (k != minK && (k == step || forward[k + 1 + center] <= forward[k - 1 + center])) {
                            startX = forward[k - 1 + center];
                            x = startX + 1;
                        } else {
                            startX = forward[k + 1 + center];
                            x = startX;
                        }
                        // y follows from x on diagonal k, both measured from the start of the
                        // range.
                        int y = x - range.oldStart + range.newStart - k;
                        // After a move down the snake began one row higher. At step 0 there was no
                        // move, so the start is y itself.
                        int startY = (step != 0 && x == startX) ? y - 1 : y;
                        // Follows matching keys as far as they go. The loop header does all the
                        // work.
                        for (; x < range.oldEnd && y < range.newEnd && diffCallback.areItemsTheSame(x, y); x++, y++) {
                        }
                        forward[k + center] = x;
                        if (checkInForward) {
                            int backwardK = delta - k;
                            // The backward path on the mirrored diagonal has already reached this
                            // x. The two paths overlap, so this snake lies on a shortest edit
                            // path.
                            if (backwardK >= minK + 1 && backwardK <= step - 1 && backward[backwardK + center] <= x) {
                                snake = new ListDiffSnake();
                                snake.startX = startX;
                                snake.startY = startY;
                                snake.endX = x;
                                snake.endY = y;
                                snake.reverse = false;
                                break search;
                            }
                        }
                    }
                    boolean checkInBackward = (range.oldSize() - range.newSize()) % 2 == 0;
                    int backwardDelta = range.oldSize() - range.newSize();
                    for (int k = minK; k <= step; k += 2) {
                        int startX;
                        int x;
                        if (k != minK && (k == step || backward[k + 1 + center] >= backward[k - 1 + center])) {
                            startX = backward[k - 1 + center];
                            x = startX - 1;
                        } else {
                            startX = backward[k + 1 + center];
                            x = startX;
                        }
                        // Backward diagonals are measured from the end of the range, not its
                        // start.
                        int y = range.newEnd - (range.oldEnd - x - k);
                        int startY = (step != 0 && x == startX) ? y + 1 : y;
                        // Backward positions point one past an item, so the items compared are at
                        // x - 1 and y - 1.
                        for (; x > range.oldStart && y > range.newStart && diffCallback.areItemsTheSame(x - 1, y - 1); x--, y--) {
                        }
                        backward[k + center] = x;
                        if (checkInBackward) {
                            int forwardK = backwardDelta - k;
                            if (forwardK >= minK && forwardK <= step && forward[forwardK + center] >= x) {
                                snake = new ListDiffSnake();
                                snake.startX = x;
                                snake.startY = y;
                                snake.endX = startX;
                                snake.endY = startY;
                                snake.reverse = true;
                                break search;
                            }
                        }
                    }
                }
            }
            if (snake != null) {
                if (snake.diagonalSize() > 0) {
                    int yDiff = snake.endY - snake.startY;
                    int xDiff = snake.endX - snake.startX;
                    // A snake whose x and y spans differ contains one insertion or deletion
                    // besides the matching run. For forward snakes that step comes first, so the
                    // diagonal is shifted past it. Reverse snakes end with the step, so the
                    // diagonal starts at the snake start. Equal spans form a pure diagonal.
                    diagonals.add(yDiff != xDiff
                            ? snake.reverse ? new ListDiffDiagonal(snake.startX, snake.startY, snake.diagonalSize())
                            : yDiff > xDiff ? new ListDiffDiagonal(snake.startX, snake.startY + 1, snake.diagonalSize())
                            : new ListDiffDiagonal(snake.startX + 1, snake.startY, snake.diagonalSize())
                            : new ListDiffDiagonal(snake.startX, snake.startY, xDiff));
                }
                // The part before the snake is pushed first, so the part after it is popped and
                // split next.
                ListDiffRange leftRange = recycledRanges.isEmpty() ? new ListDiffRange() : (ListDiffRange) recycledRanges.remove(recycledRanges.size() - 1);
                leftRange.oldStart = range.oldStart;
                leftRange.newStart = range.newStart;
                leftRange.oldEnd = snake.startX;
                leftRange.newEnd = snake.startY;
                pendingRanges.add(leftRange);
                range.oldEnd = range.oldEnd;
                range.newEnd = range.newEnd;
                range.oldStart = snake.endX;
                range.newStart = snake.endY;
                pendingRanges.add(range);
            } else {
                // A range with an empty side yields no snake and needs no further split. Its
                // object is kept for reuse as a later left range.
                recycledRanges.add(range);
            }
        }
        // Diagonals are found in search order, not list order, so they are sorted before the
        // result is built.
        Collections.sort(diagonals, DiffComparators.DIAGONAL);
        ListDiffResult diffResult = new ListDiffResult(diffCallback, diagonals, forward, backward);
        // The next call passes this as previousPath to the diff callback. It is null outside
        // selection mode.
        this.playingPath = selectedPath;
        // The map and keys are replaced before dispatch, so rebinds triggered by applyTo read the
        // new list. The service and the activity each get their own copy.
        this.fileMap = newMap;
        this.fileKeys = new ArrayList<Object>(newMap.keySet());
        FPService.displayedFiles = new LinkedHashMap<>(newMap);
        TeldeFenActivity.fileKeys = new ArrayList<Object>(newMap.keySet());
        try {
            // If dispatch fails with an index error, the whole list is redrawn instead.
            diffResult.applyTo(this);
        } catch (IndexOutOfBoundsException e) {
            Log.d("TeldeFen", "RV diff fallback: " + e.getMessage());
            notifyDataSetChanged();
        }
        // The callback must not be null. It runs on the main thread after the adapter holds the
        // new list.
        callback.run();
    }
}
