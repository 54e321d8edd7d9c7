/*
 * Handles taps in the folder list, choosing its behavior from the action byte given at
 * construction. Action 0 opens the tapped entry: a folder, playlist or tag, or a file's parent
 * folder. Action 1 builds and shows an action popup for the entry. Any other value starts, resumes
 * or pauses playback. The branches read the adapter's fileKeys and fileMap or FPService's static
 * state, hand loading to background tasks with a TrackCountHandler message scheduled alongside,
 * and rewrite shared static fields on FPService, TeldeFen and TeldeFenActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.teldefen.StartActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class PlaylistItemClickListener implements View.OnClickListener {
	/**
	 * Selects the branch in onClick: 0 navigates, 1 shows the popup, and any other value handles
	 * playback.
	 */
	public final byte action;
	public final FolderListAdapter owner;

	public PlaylistItemClickListener(FolderListAdapter owner, byte action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		TeldeFenActivity activity;
		SongEntry song;
		Executor executor;
		Handler handler;
		byte b = action;
		FolderListAdapter adapter = owner;
		switch (b) {
			case 0: {
				// Selection mode is left before anything else, even if the tap then turns out to
				// be out of range.
				activity = adapter.activity;
				activity.selectedEntry = null;
				activity.selectionActive = false;
				// Flags any running refresh task as cancelled before a new listing is loaded.
				RefreshPlaylistTask refreshTask = TeldeFenActivity.refreshTask;
				if (refreshTask != null) {
					refreshTask.cancelled = true;
				}
				AppBarLayout appBar = activity.findViewById(ViewIds.appbarlayout);
				if (appBar != null) {
					appBar.setExpanded(true);
				}
				// A position outside fileKeys ends the tap with no action; for example, position 5
				// when only 5 keys remain.
				int viewIndex = ((TrackViewHolder) v.getTag()).boundPosition;
				if (viewIndex < 0 || viewIndex >= adapter.fileKeys.size()) {
					return;
				}
				song = (SongEntry) adapter.fileMap.get(adapter.fileKeys.get(viewIndex));
				if (song == null) {
					return;
				}
				String pathStr = song.path;
				boolean isTag = song.isTag;
				boolean isPlaylist = song.isPlaylist;
				File entryFile = null;

				// getFile is only asked for plain entries. Tags and playlists keep entryFile null
				// and so take the next branch.
				if (!isTag && !isPlaylist) {
					entryFile = song.getFile();
				}
				// For folders, tags and playlists the entry path becomes the new base path, and
				// the scroll state of the list being left is cached under the current folder.
				// pathStr is then cleared, so FolderLoadTask receives null.
				if (entryFile == null || entryFile.isDirectory()) {
					adapter.basePath = pathStr;
					TeldeFen.cachedEntries.put(FPService.currentFolder, TeldeFenActivity.fileListView.getLayoutManager().onSaveInstanceState());
					pathStr = null;
				} else {
					// a single file opens its parent folder only from a '#' listing
					if (!FPService.currentFolder.endsWith("###") && !FPService.currentFolder.startsWith("#")) {
						return;
					}
					// A file opens its parent. entryFile is replaced by that folder so the
					// directory check below tests the folder, not the file, while pathStr keeps
					// the file's path.
					adapter.basePath = song.getFile().getParent();
					entryFile = new File(adapter.basePath);
				}
				// The handler, built with 1, is scheduled to receive message 1 after 1000 ms and
				// is also given to the load task below.
				TrackCountHandler uiHandler = new TrackCountHandler(activity, 1);
				uiHandler.sendEmptyMessageDelayed(1, 1000);
				// && binds tighter than ||, so this reads as "entryFile is a directory, or the
				// entry is a playlist".
				if (entryFile != null && entryFile.isDirectory() || isPlaylist) {
					TeldeFenActivity.showingTag = false;
					if (!isPlaylist) {
						String basePath = adapter.basePath;
						boolean tagsEnabled = TeldeFen.tagsEnabled;
						// Folders load through FolderLoadTask. pathStr is non-null only when a
						// file opened its parent.
						activity.submitLoad(new FolderLoadTask(activity, basePath, uiHandler, tagsEnabled, pathStr));
						basePath = entryFile.getPath();
						TeldeFenActivity.showPath(activity.pathLabel, basePath);
					} else {
						// Playlists load through PathLoadTask, and currentFolder becomes the
						// playlist path.
						activity.submitLoad(new PathLoadTask(activity, adapter.basePath, uiHandler));
						TeldeFenActivity.showPath(activity.pathLabel, adapter.basePath);
						FPService.currentFolder = adapter.basePath;
					}
				} else if (isTag) {
					// A tag records its id and loads with the "#name" title as its lock.
					// currentFolder becomes "#name", which is what lets a later tap on a single
					// file in this listing pass the '#' check above.
					TeldeFenActivity.showingTag = true;
					Long id = TeldeFenActivity.currentTagId = song.id;
					String title = "#" + song.name;
					FileLoadTask loadTask = new FileLoadTask((byte) 0);
					loadTask.activity = activity;
					loadTask.handler = uiHandler;
					loadTask.lock = title;
					loadTask.songs = new LinkedHashMap<>();
					activity.submitLoad(loadTask);
					FPService.currentFolder = "#" + song.name;
					TeldeFenActivity.showPath(activity.pathLabel, title);
				}
				// Every navigation gives the service a new FolderWatcher on the new base path and
				// starts it.
				FPService watcher = TeldeFen.service;
				String pathCopy = adapter.basePath;
				watcher.folderWatcher = new FolderWatcher(watcher, pathCopy, pathCopy, activity);
				watcher.folderWatcher.startWatching();
				return;
			}
			case 1: {
				// The tapped view sits inside the row, so the holder is read from the parent's
				// tag, not from v itself.
				TrackViewHolder holder = (TrackViewHolder) ((View) v.getParent()).getTag();
				int posIdx = holder.boundPosition;
				String entryPath = holder.path;
				try {
					Context viewContext = v.getContext();
					Resources res = viewContext.getResources();
					// Colors are stored in static fields of ActionPopupMenu before the popup is
					// built.
					ActionPopupMenu.backgroundColor = ThemeUtils.resolveColorAttr(v.getContext(), AttrIds.fpColorPopupBackground, -12303292);
					ActionPopupMenu.textColor = ThemeUtils.resolveColorAttr(v.getContext(), AttrIds.fpColorPopupText, -1);
					// Every possible item is built up front, each with its own key (0, then 3 to
					// 18), but only the ones added below appear. itemDefaultOn passes -1 where the
					// others pass a drawable.
					KeyedDrawable itemDefaultOn = new KeyedDrawable(0, -1, res.getString(StringResourceIds.popup_actionitem_noaction));
					KeyedDrawable itemMove = new KeyedDrawable(3, DrawableResources.menu_file_move, res.getString(StringResourceIds.popup_actionitem_movefile));
					KeyedDrawable itemFolderReplay = new KeyedDrawable(4, DrawableResources.menu_restart, res.getString(StringResourceIds.popup_actionitem_replayfolder));
					KeyedDrawable itemFilePlayingDelete = new KeyedDrawable(5, DrawableResources.menu_delete, res.getString(StringResourceIds.popup_actionitem_deleteplayingfile));
					KeyedDrawable itemFolderDelete = new KeyedDrawable(6, DrawableResources.menu_delete, res.getString(StringResourceIds.popup_actionitem_deletefolder));
					KeyedDrawable itemFileDelete = new KeyedDrawable(7, DrawableResources.menu_delete, res.getString(StringResourceIds.popup_actionitem_deletefile));
					KeyedDrawable itemShare = new KeyedDrawable(8, DrawableResources.menu_share, res.getString(StringResourceIds.popup_actionitem_share));
					KeyedDrawable itemShare2 = new KeyedDrawable(9, DrawableResources.menu_share, res.getString(StringResourceIds.popup_actionitem_share));
					KeyedDrawable itemTag = new KeyedDrawable(10, DrawableResources.menu_tag, res.getString(StringResourceIds.popup_actionitem_tag));
					KeyedDrawable itemDeleteTag = new KeyedDrawable(11, DrawableResources.menu_delete, res.getString(StringResourceIds.popup_actionitem_deletetag));
					KeyedDrawable itemFilePlayingDeleteAll = new KeyedDrawable(12, DrawableResources.ic_action_play_and_delete, res.getString(StringResourceIds.popup_actionitem_batchdelete));
					KeyedDrawable itemAdd2Queue = new KeyedDrawable(13, DrawableResources.menu_add2queue, res.getString(StringResourceIds.popup_actionitem_add2queue));
					KeyedDrawable itemFolderShortcutDelete = new KeyedDrawable(14, DrawableResources.menu_delete, res.getString(StringResourceIds.popup_actionitem_deletefoldershortcut));
					KeyedDrawable itemFileCopy = new KeyedDrawable(15, DrawableResources.menu_file_copy, res.getString(StringResourceIds.popup_actionitem_copyfile));
					KeyedDrawable itemFileCopyTag = new KeyedDrawable(16, DrawableResources.menu_file_copy, res.getString(StringResourceIds.popup_actionitem_tag));
					KeyedDrawable itemExportTag = new KeyedDrawable(17, DrawableResources.menu_exporttag, res.getString(StringResourceIds.popup_actionitem_exporttag));
					KeyedDrawable itemFileAdd2Queue = new KeyedDrawable(18, DrawableResources.menu_add2queue, res.getString(StringResourceIds.popup_actionitem_add2queue));
					ActionPopupMenu popupMenu = new ActionPopupMenu(v.getContext(), 1);
					// A stale position or a missing entry shows no popup.
					if (posIdx >= 0 && posIdx < adapter.fileKeys.size()) {
						SongEntry song2 = (SongEntry) adapter.fileMap.get(adapter.fileKeys.get(posIdx));
						if (song2 != null) {
							// A folder gets the playing-folder items only when it is the active
							// item and the listing is the playing folder. Otherwise its items
							// depend on whether it is a shortcut and whether the listing is the
							// root "/".
							if (song2.isFolder) {
								if (!song2.path.equals(FPService.activeItemPath) || !FPService.currentFolder.equals(FPService.playingFolder)) {
									if (FPService.currentFolder.equals("/") && !song2.isShortcut) {
										popupMenu.addItem(itemDefaultOn);
									} else if (song2.isShortcut) {
										popupMenu.addItem(itemFolderShortcutDelete);
									} else {
										popupMenu.addItem(itemFolderDelete);
										popupMenu.addItem(itemFileAdd2Queue);
										popupMenu.addItem(itemTag);
									}
								} else {
									popupMenu.addItem(itemFilePlayingDelete);
									popupMenu.addItem(itemShare2);
									popupMenu.addItem(itemFolderReplay);
									popupMenu.addItem(itemFilePlayingDeleteAll);
									popupMenu.addItem(itemFileCopyTag);
								}
							} else if (song2.isTag) {
								popupMenu.addItem(itemDeleteTag);
								popupMenu.addItem(itemExportTag);
							} else if (song2.isPlaylist) {
								popupMenu.addItem(itemFileDelete);
							} else {
								// Inside a listing whose path ends in ".m3u", a file is offered
								// only add-to-queue.
								if (!FPService.currentFolder.endsWith(".m3u")) {
									popupMenu.addItem(itemFileDelete);
									popupMenu.addItem(itemShare);
									popupMenu.addItem(itemMove);
									popupMenu.addItem(itemFileCopy);
									popupMenu.addItem(itemTag);
								}
								popupMenu.addItem(itemAdd2Queue);
							}
							// The listener keeps this click listener, the view and the row's path.
							popupMenu.show(v);
							popupMenu.listener = new PopupActionListener(this, v, v, entryPath);
						}
					}
				} catch (Exception e) {
					// Any exception while building the popup is logged by its message only, and
					// the tap is dropped.
					TeldeFen.logDebug(e.getMessage());
				}
				return;
			}
			default: {
				TeldeFen application = adapter.appContext;
				activity = adapter.activity;
				activity.selectedEntry = null;
				activity.selectionActive = false;
				// With nothing displayed, the app returns to StartActivity, and TeldeFen.activity
				// is cleared first.
				if (FPService.displayedFiles.isEmpty()) {
					Log.d("TeldeFen", "Restarting StatActivity - filelist is empty");
					Intent restartIntent = new Intent(adapter.context, StartActivity.class);
					TeldeFen.activity = null;
					adapter.context.startActivity(restartIntent);
				} else {
					// sameItem and previousItemPath capture the old active path before it moves,
					// so the checks below can tell a repeat tap from a new one.
					TrackViewHolder holder = (TrackViewHolder) ((View) v.getParent()).getTag();
					boolean sameItem = FPService.activeItemPath.equals(holder.path);
					FPService.previousItemPath = FPService.activeItemPath;
					FPService.activeItemPath = holder.path;
					activity.updateControls();
					View hint = activity.hintView;
					if (hint != null) {
						// 4 is View.INVISIBLE, so the hint keeps its layout space.
						hint.setVisibility(4);
					}
					// The lookup uses the new activeItemPath. If nothing is found the tap ends,
					// but activeItemPath and the controls have already changed.
					song = (SongEntry) FPService.displayedFiles.get(FPService.activeItemPath);
					if (song == null) {
						return;
					}
					boolean isFolder = song.isFolder;
					boolean isTag = song.isTag;
					String songPath = song.path;
					// A new item redraws the whole list, while a repeat tap only swaps this row's
					// icon to the play bitmap for its kind.
					if (!FPService.previousItemPath.equals(FPService.activeItemPath)) {
						TeldeFen.updateAnimationFlag(true);
						activity.refreshList(null, null);
					} else {
						ImageView iconView = holder.iconView;
						Bitmap icon;
						if (isFolder) {
							if (song.isShortcut) {
								icon = activity.playFolderShortcutBitmap;
							} else {
								icon = activity.playFolderBitmap;
							}
						} else if (isTag) {
							icon = activity.playTagBitmap;
						} else {
							icon = activity.playSongBitmap;
						}
						iconView.setImageBitmap(icon);
					}
					// The player is created on first use, and the equalizer and effects are
					// applied only at that creation.
					if (FPService.crossfadePlayer == null) {
						FPService.crossfadePlayer = FPService.createPlayer(adapter.context);
						application.setupEqualizer();
						application.applyAudioEffects();
					}
					// The player listener is reassigned on every tap.
					CrossfadePlayer.listener = TeldeFen.service.playerListener;
					TextView label = activity.pathLabel;
					String labelText;
					if (label == null) {
						labelText = "";
					} else {
						labelText = label.getText().toString();
					}
					// pathHash is the key into trackPositions, e.g. a song at path p is looked up
					// under p.hashCode(). A null path gives 0.
					int pathHash;
					if (songPath == null) {
						pathHash = 0;
					} else {
						pathHash = songPath.hashCode();
					}
					// whether the tapped folder or tag holds the song that is playing
					boolean partOfPlaylist;
					// This holds only when the tapped folder or tag is itself the active item and
					// activeItemInFolder is 0 or more. In addition, the entry must be a tag, or
					// the current song's path must start with the folder's path.
					if ((isFolder | isTag) && songPath != null && FPService.activeItemInFolder >= 0 && songPath.equals(FPService.activeItemPath)) {
						if (isTag || (FPService.currentSong != null && FPService.currentSong.path != null && FPService.currentSong.path.startsWith(songPath))) {
							partOfPlaylist = true;
						} else {
							partOfPlaylist = false;
						}
					} else {
						partOfPlaylist = false;
					}
					// judge if we are inside active folder/shuffle to resume playing
					int resumeAllowed;
					// Resume is allowed when the listing is the playing folder, when the path
					// label shows the playing folder, or when partOfPlaylist holds; it is 0 only
					// when all three fail.
					if (!Objects.equals(FPService.currentFolder, FPService.playingFolder) && !Objects.equals(FPService.playingFolder, labelText) && !partOfPlaylist) {
						resumeAllowed = 0;
					} else {
						resumeAllowed = 1;
					}
					// toggle play/pause
					if (FPService.crossfadePlayer.playing && resumeAllowed != 0 && FPService.previousItemPath.equals(FPService.activeItemPath)) {
						// Pausing needs a playing player, resume allowed and a second tap on the
						// same item. onPlaybackStopped(true) follows the pause.
						Log.d("TeldeFen", "pausing in View");
						FPService.crossfadePlayer.pausePlayback(true);
						TeldeFen.service.onPlaybackStopped(true);
					} else {
						// The position restarts at 0 for a new item, an empty previous path or a
						// listing other than the playing folder. A repeat tap in the playing
						// folder keeps the current position.
						if (!FPService.previousItemPath.equals(FPService.activeItemPath) || FPService.previousItemPath.isEmpty() || !FPService.currentFolder.equals(FPService.playingFolder)) {
							FPService.songPosition = 0L;
						}
						// file -> start playing
						if (!isFolder && !isTag && songPath != null) {
							// Playback is stopped and the current song and playback state are
							// reset before the new song starts.
							CrossfadePlayer current = FPService.crossfadePlayer;
							if (current.playing) {
								current.stopPlayback(false);
							}
							Log.d("TeldeFen", "activeItemPath set to (5)" + FPService.activeItemPath + " for songPos " + FPService.songPosition);
							FPService.currentSong = null;
							FPService.resetPlayback();
							// If the tapped path was already prepared as the next source, that
							// prepared successor is cleared so this tap does not reuse it.
							if (songPath.equals(CrossfadePlayer.preparedSource)) {
								Log.d("TeldeFen", "EXO: clearing prepared successor before manual track tap for " + songPath);
								CrossfadePlayer.preparedPlayer = 0;
								CrossfadePlayer.preparedSource = null;
							}
							FPService.resetPrefetch("manual track tap for " + songPath);
							FPService service = TeldeFen.service;
							// The position map is created on first use so the lookup below never
							// reads a null map.
							if (service.trackPositions == null) {
								service.trackPositions = new LinkedHashMap<>();
							}
							// A saved position is used only when the preference is on and a
							// non-negative entry exists under pathHash. A saved 42000 becomes
							// songPosition 42000, while a saved 0 passes the check but leaves the
							// position set above.
							if (PreferenceDefaults.getBoolean("prefSaveTrackPosEnable") && TeldeFen.service.trackPositions.containsKey(pathHash) && (Long) TeldeFen.service.trackPositions.get(pathHash) >= 0L) {
								long savedPos = (Long) TeldeFen.service.trackPositions.get(pathHash);
								if (savedPos > 0L) {
									FPService.songPosition = savedPos;
								}
								Log.d("TeldeFen", "recovering hash " + songPath.hashCode() + " for " + songPath + " with songPos " + FPService.songPosition);
							}
							// playSong runs after songPosition is final, so it sees the restored
							// or reset position.
							TeldeFen.service.playSong(song);
							// With shuffle on and a non-empty current playlist, a newly tapped
							// song rebuilds afPlaylist with shuffleKeepingFirst from the adapter's
							// fileMap, and a repeat tap keeps the existing order. Otherwise
							// afPlaylist becomes a shallow copy of displayedFiles.
							if (!isFolder && TeldeFen.isShuffle && !FPService.afPlaylist.isEmpty()) {
								if (!sameItem) {
									FPService.afPlaylist = TeldeFen.shuffleKeepingFirst(songPath, adapter.fileMap);
								}
							} else {
								FPService.afPlaylist = (LinkedHashMap) FPService.displayedFiles.clone();
							}
							// -1 marks a single-file start, and partOfPlaylist above needs a value
							// of 0 or more.
							FPService.activeItemInFolder = -1;
						} else if (isFolder || isTag) {
							// Folders and tags take a shallow copy of the adapter's fileMap as the
							// playlist.
							FPService.activeItemPath = songPath;
							FPService.afPlaylist = (LinkedHashMap) adapter.fileMap.clone();
							if (FPService.crossfadePlayer == null) {
								FPService.crossfadePlayer = FPService.createPlayer(adapter.context);
								application.setupEqualizer();
								application.applyAudioEffects();
							}
							SongEntry currentSong = FPService.currentSong;
							String currentSongPath;
							// The current song resumes only when it lies under this folder (or the
							// entry is a tag), resume is allowed, the same item was tapped again
							// and the player is idle. Otherwise the tree is read afresh.
							if (currentSong != null && (currentSongPath = currentSong.path) != null && (currentSongPath.startsWith(songPath) || isTag) && resumeAllowed != 0 && FPService.previousItemPath.equals(FPService.activeItemPath) && !FPService.crossfadePlayer.playing) {
								TeldeFen.service.playSong(FPService.currentSong);
							} else {
								try {
									// The progress dialog is skipped for a destroyed activity, and
									// any failure showing it is only logged.
									if (!activity.isDestroyed()) {
										DialogHelper.showProgress(activity, "Reading Tree ...");
									}
								} catch (Exception e) {
									TeldeFen.logDebug(e.getMessage());
								}
								// This handler, built with 2, is scheduled to receive message 1
								// after 100 ms and is passed to the task.
								TrackCountHandler treeHandler = new TrackCountHandler(activity, 2);
								treeHandler.sendEmptyMessageDelayed(1, 100L);
								CrossfadePlayer current = FPService.crossfadePlayer;
								// Any playing track is stopped before the tree is read.
								if (current != null && current.playing) {
									Log.d("TeldeFen", "stopping in dialog");
									FPService.crossfadePlayer.stopPlayback(false);
									TeldeFen.service.onPlaybackStopped(true);
								}
								// treeFiles is reset to an empty Vector before the task starts.
								FPService.treeFiles = new Vector<>();
								// Each such tap creates a main-looper Handler and a new cached
								// thread pool. onPreExecute runs on this thread before the task is
								// queued, and any failure is only logged.
								handler = new Handler(Looper.getMainLooper());
								executor = Executors.newCachedThreadPool();
								ShufflePlaybackTask task = new ShufflePlaybackTask();
								task.lastOrder = 0;
								task.activity = activity;
								task.folderPath = songPath;
								task.songId = song.id;
								task.uiHandler = treeHandler;
								task.popupShown = false;
								try {
									task.onPreExecute();
									executor.execute(new ActionRunnable(handler, task, (byte) 12));
								} catch (Exception e) {
									TeldeFen.logDebug(e.getMessage());
								}
								// Position and current song are cleared after the task is queued,
								// so playback restarts from the beginning.
								FPService.songPosition = 0L;
								FPService.currentSong = null;
							}
						}
					}
					// playingFolder becomes the label text when it shows a "#" tag title,
					// otherwise currentFolder. State is then saved.
					FPService.playingFolder = activity.pathLabel.getText().toString().startsWith("#") ? activity.pathLabel.getText().toString() : FPService.currentFolder;
					FPService.saveState(TeldeFen.instance);
				}
				return;
			}
		}
	}
}
