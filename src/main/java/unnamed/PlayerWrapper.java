/*
 * Wraps one Object whose type is fixed by the kind byte and the constructor, and each method casts
 * that value to the single type it needs, so a method only works on a wrapper built for it. Chunk
 * indexes are gathered with putEntry and then joined by mergeTracks, which makes sense only after
 * the entries are in. The rect scalers share the wrapped Rect, and the inset handlers branch on
 * kind to update the wrapped layout. onPlaybackComplete drives end-of-track continuation through
 * FPService statics and the wrapped service, and validateCarIcon checks icons against a wrapped
 * int array.
 */
package unnamed;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.car.app.model.CarIcon;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.IconCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.teldefen.PlaybackHistory;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dockedtoolbar.DockedToolbarLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

// Object wrappers

public class PlayerWrapper implements SubtitleSource, CaptionReader, InsetsListener, CallbackRegistry, ChunkIndexCollector, DrmProvider, PaddingInsetsListener, ViewCommand {
	/**
	 * The wrapped object, set once by a constructor; every method that reads it casts it blindly,
	 * so calling a method meant for another kind throws ClassCastException.
	 */
	public Object value;
	/**
	 * Fixed at construction; it picks the default value in the one-byte constructor and the branch
	 * taken in onApplyWindowInsets.
	 */
	public final byte kind;


	/**
	 * The int array {1, 2} is what validateCarIcon reads as its allowed icon types when called on
	 * this instance.
	 */
	public static final PlayerWrapper pairInstance = new PlayerWrapper(new int[]{1, 2}, (byte) 0);
	/**
	 * Built with the constructor that never assigns value, so it stays null and only methods that
	 * do not touch value can be used on it.
	 */
	public static final PlayerWrapper flagInstance = new PlayerWrapper((byte) 1, false);

	/**
	 * Kinds 11, 16, 19 and 22 get a fresh container of the type their methods cast to; any other
	 * kind gets a node provider wrapper instead.
	 */
	public PlayerWrapper(byte initKind) {
		this.kind = initKind;
		// the kind decides which object is wrapped
		switch (this.kind) {
			case 11:
				this.value = new CopyOnWriteArrayList<>();
				break;
			case 16:
				this.value = new LinkedHashMap();
				break;
			case 19:
				this.value = new Rect();
				break;
			case 22:
				this.value = new DocumentUriHelper((byte) 3);
				break;
			default:
				// The provider receives this wrapper before the constructor returns; the API 26
				// variant is chosen on SDK level 26 and above.
				this.value = Build.VERSION.SDK_INT >= 26 ? new NodeProviderWrapperApi26(this) : new NodeProviderWrapper(this);
				break;
		}
	}

	/**
	 * Stores data as given, so the caller must pair the kind with the object type that the later
	 * methods will cast it to.
	 */
	public PlayerWrapper(Object data, byte initKind) {
		this.kind = initKind;
		this.value = data;
	}

	/**
	 * The boolean only selects this overload; value stays null.
	 */
	public PlayerWrapper(byte initKind, boolean unused) {
		this.kind = initKind;
	}

	@Override
	public final int compareOffset(long j) {
		// Any negative j gives 0, and zero or any positive j gives -1; for example j = -5 returns
		// 0 and j = 0 returns -1.
		return j < 0 ? 0 : -1;
	}

	@Override
	public final boolean openDrawer(View view) {
		DrawerLayout dl = (DrawerLayout) this.value;
		if (DrawerLayout.k(view) && dl.g(view) != 2) {
			dl.b(view, true);
			return true;
		}
		return false;
	}

	public final void clearCallback(EventCallback callback) {
	}

	/**
	 * A chunk with no time stamps is dropped, and a chunk whose first time is already a key is
	 * ignored, so the first one inserted for a time wins; for example two chunks both starting at
	 * 0 keep only the earlier. The LinkedHashMap keeps insertion order, which sets the order
	 * mergeTracks joins them in.
	 */
	public final void putEntry(ChunkIndex chunkIndex) {
		Map<Long, ChunkIndex> map = (LinkedHashMap<Long, ChunkIndex>) this.value;
		// entries are keyed by their first time stamp
		if (chunkIndex.timesUs.length > 0 && !map.containsKey(Long.valueOf(chunkIndex.timesUs[0]))) {
			map.put(Long.valueOf(chunkIndex.timesUs[0]), chunkIndex);
		}
	}

	public NodeInfo lookupTrack(int groupIndex) {
		return null;
	}

	public NodeInfo lookupItem(int itemIndex) {
		return null;
	}

	@Override
	public final long getOffset(int index) {
		// Only index 0 is accepted; CheckUtils.checkArgument rejects every other index.
		CheckUtils.checkArgument(index == 0);
		return 0;
	}

	/**
	 * Reads descriptors laid out as a tag byte, a length byte and a body, and parses only tag 134.
	 * When no such tag appears, the list already held in value is returned unchanged. Each tag 134
	 * descriptor starts a fresh ArrayList, so if several appear, only the services of the last one
	 * are returned.
	 */
	public final List parseCaptionServices(SampleData sample) {
		List list = (ImmutableItemList) this.value;
		ByteReader reader = new ByteReader(sample.bytes);
		while (reader.bytesLeft() > 0) {
			int readUnsignedByte = reader.readUnsignedByte();
			int countryCode = reader.readUnsignedByte();
			// The second byte is the body length, so endPos marks where the next descriptor
			// starts.
			int endPos = reader.position + countryCode;
			if (readUnsignedByte == 134) {
				list = new ArrayList();
				int code = reader.readUnsignedByte();
				// The low five bits give the service count, from 0 to 31; for example a byte of
				// 0xC3 yields 3 services.
				int serviceCount = code & 31;
				for (int i = 0; i < serviceCount; i++) {
					// Each service entry takes six bytes: three for the language, one whose bit 7
					// picks 708 over 608, one read into byte7, and one skipped.
					String language = reader.readString(3, StandardCharsets.UTF_8);
					int serviceNumber = reader.readUnsignedByte();
					boolean cea708Flag = (serviceNumber & 128) != 0;
					String sampleMime;
					int channel;
					if (cea708Flag) {
						sampleMime = "application/cea-708";
						// For example serviceNumber 0x85 gives cea-708 on channel 5, while 0x05
						// gives cea-608 on channel 1, since the 608 branch ignores the low bits.
						channel = serviceNumber & 63;
					} else {
						sampleMime = "application/cea-608";
						channel = 1;
					}
					int byte7 = reader.readUnsignedByte();
					reader.skipBytes(1);
					List<byte[]> initData = null;
					if (cea708Flag) {
						// a single flag byte taken from bit 6
						initData = Collections.singletonList((byte7 & 64) != 0 ? new byte[]{1} : new byte[]{0});
					}

					MediaFormat2.DateFormatHelper dfh = new MediaFormat2.DateFormatHelper();
					dfh.containerTag = MimeUtil.normalizeMimeType(sampleMime);
					dfh.codecs = language;
					dfh.maxInputSizeBytes = channel;
					dfh.initDataList = initData;
					list.add(new androidx.media3.common.b(dfh));

				}
			}

			// Jumping to endPos keeps the reader aligned whatever the parsing of the body
			// consumed, and skips descriptors with other tags entirely.
			reader.setPosition(endPos);
		}

		return list;

	}

	public final DrmInfo emptyResult() {
		return null;
	}

	@Override
	public final SlotContext applyToolbarPadding(View view, SlotContext slotContext, ViewPadding relativePadding) {
		DockedToolbarLayout dockedToolbarLayout = (DockedToolbarLayout) this.value;
		if (dockedToolbarLayout.e != null && dockedToolbarLayout.f != null && !dockedToolbarLayout.e.booleanValue() && !dockedToolbarLayout.f.booleanValue()) {
			return slotContext;
		}
		InsetsBox insets = slotContext.impl.getInsets(655);
		int bottomInset = insets.bottom;
		int topInset = insets.top;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// without an explicit setting, only the edge the toolbar is docked to gets the inset
		int autoTop = DockedToolbarLayout.a(lp, 48) && dockedToolbarLayout.e == null && dockedToolbarLayout.getFitsSystemWindows() ? topInset : 0;
		int autoBottom = DockedToolbarLayout.a(lp, 80) && dockedToolbarLayout.f == null && dockedToolbarLayout.getFitsSystemWindows() ? bottomInset : 0;
		// Example: f is TRUE and the bottom inset is 24, so 24 is added to the bottom padding
		// whatever the gravity is.
		int btmPadding = dockedToolbarLayout.f != null ? (dockedToolbarLayout.f.booleanValue() ? bottomInset : 0) : autoBottom;
		int topPadding = dockedToolbarLayout.e != null ? (dockedToolbarLayout.e.booleanValue() ? topInset : 0) : autoTop;

		// The padding object is changed in place, so applying it twice with the same object adds
		// the insets twice.
		relativePadding.top += topPadding;
		relativePadding.bottom += btmPadding;
		view.setPaddingRelative(relativePadding.start, relativePadding.top, relativePadding.end, relativePadding.bottom);

		return slotContext;
	}

	public final ContentPayload getPayload() {
		return (ContentPayload) this.value;
	}

	/**
	 * Maps fractional coordinates of rectF into pixel positions inside the wrapped Rect through
	 * scaleX and scaleY, rounding each edge on its own.
	 */
	public final void scaleRectTo(Rect rect, RectF rectF) {
		int leftSize = this.scaleX(rectF.left);
		int topSize = this.scaleY(rectF.top);
		int rightPos = this.scaleX(rectF.right);
		int bottomPos = this.scaleY(rectF.bottom);
		rect.set(leftSize, topSize, rightPos, bottomPos);
	}

	public static PlayerWrapper collectionInfo(int rowCount, int columnCount, int selectionMode) {
		// Hierarchical is always false here; the obtained CollectionInfo is wrapped with kind 2.
		return new PlayerWrapper(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), (byte) 2);
	}

	public static PlayerWrapper collectionItemInfo(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
		// The obtained CollectionItemInfo is wrapped with kind 3.
		return new PlayerWrapper(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected), (byte) 3);
	}

	@Override
	public final List getListOrEmpty(long index) {
		// Any non-negative index returns the whole wrapped list, not one element; a negative index
		// returns an immutable empty list.
		return index >= 0 ? (List) this.value : Collections.emptyList();
	}

	public boolean onCommand(int x, int type, Bundle extras) {
		return false;
	}

	public final void releaseCallback(EventCallback callback) {
	}

	@Override
	public final int getType() {
		return 1;
	}

	public final int scaleX(float f) {
		Rect rect = (Rect) this.value;
		// Example: for Rect(100, 200, 300, 600) and f = 0.5 this gives round(100 + 200 * 0.5) =
		// 200; f outside 0..1 lands outside the rect.
		return Math.round(rect.left + rect.width() * f);
	}

	@Override
	public final SlotContext onApplyWindowInsets(View view, SlotContext slotContext) {
		boolean z = false;
		switch (this.kind) {
			case 8:
				AppBarLayout appBarLayout = (AppBarLayout) this.value;
				// Insets are kept only while the bar fits system windows, and layout is requested
				// only when the kept value changes, so repeated equal insets cause no relayout.
				SlotContext newInsets = appBarLayout.getFitsSystemWindows() ? slotContext : null;

				if (!Objects.equals(appBarLayout.k, newInsets)) {
					appBarLayout.k = newInsets;
					// Drawing stays enabled only when B is non-null and the top inset is positive;
					// in all other cases setWillNotDraw(true) is applied.
					boolean z2 = appBarLayout.B != null && appBarLayout.getTopInset() > 0;
					if (z2) {
						z = false;
					} else {
						z = true;
					}
					appBarLayout.setWillNotDraw(z);
					appBarLayout.requestLayout();
				}
				return slotContext;
			case 17:
				CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) this.value;
				SlotContext slot = ctl.getFitsSystemWindows() ? slotContext : null;
				// The view is laid out again only when the stored insets differ from the new ones.
				if (!Objects.equals(ctl.I, slot)) {
					ctl.I = slot;
					ctl.requestLayout();
				}
				return slotContext.impl.consumeSystemWindowInsets();
			default:
				CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.value;
				InsetsImpl windowInsets1 = slotContext.impl;
				if (!Objects.equals(coordinatorLayout.r, slotContext)) {
					coordinatorLayout.r = slotContext;
					coordinatorLayout.s = slotContext.getSystemWindowInsetTop() > 0;
					// Drawing is skipped only when there is no top system inset and no background.
					if (!coordinatorLayout.s && coordinatorLayout.getBackground() == null) {
						z = true;
					}

					coordinatorLayout.setWillNotDraw(z);
					if (!windowInsets1.isConsumed()) {
						int childCount = coordinatorLayout.getChildCount();
						for (int i = 0; i < childCount; i++) {
							View child = coordinatorLayout.getChildAt(i);
							if (child.getFitsSystemWindows() && ((androidx.coordinatorlayout.widget.c) child.getLayoutParams()).a != null && windowInsets1.isConsumed()) {
								break;
							}
						}
					}

					// Runs only inside the change check, so unchanged insets never trigger a
					// layout pass.
					coordinatorLayout.requestLayout();
				}
				return slotContext;
		}
	}

	public final int scaleY(float f) {
		Rect rect = (Rect) this.value;
		// Same mapping as scaleX on the vertical axis: top plus height times f, rounded.
		return Math.round(rect.top + rect.height() * f);
	}

	public final UUID getUuid() {
		return Uuids.DEFAULT;
	}

	public final int getVersion() {
		return 1;
	}

	/**
	 * Joins the sizes, offsets, durations and times of every stored chunk, in insertion order,
	 * into one ChunkIndex. For example, chunks with 3 and 2 entries give arrays of 5. An empty map
	 * gives four empty arrays.
	 */
	public final ChunkIndex mergeTracks() {
		List l1 = new ArrayList();
		List l2 = new ArrayList();
		List l3 = new ArrayList();
		List l4 = new ArrayList();
		Map<Long, ChunkIndex> m = (LinkedHashMap<Long, ChunkIndex>) this.value;
		for (ChunkIndex chunk : m.values()) {
			l1.add(chunk.sizes);
			l2.add(chunk.offsets);
			l3.add(chunk.durationsUs);
			l4.add(chunk.timesUs);
		}

		// concatenate the size arrays of all entries
		int[][] sizeArrays = (int[][]) l1.toArray(new int[l1.size()][]);
		// The sum is kept as a long so an overflow shows up: if it exceeds Integer.MAX_VALUE, the
		// cast to int changes the value and the check below fails.
		long total = 0L;
		for (int[] sizes : sizeArrays) {
			total += (long) sizes.length;
		}
		int totalLength = (int) total;
		CheckUtils.checkArgumentFormat(total == totalLength, "the total number of elements (%s) in the arrays must fit in an int", total);
		int[] mergedTracks = new int[totalLength];
		int pos = 0;
		for (int[] sizes : sizeArrays) {
			System.arraycopy(sizes, 0, mergedTracks, pos, sizes.length);
			pos += sizes.length;
		}

		long[] defaultDurations = CheckUtils.concatLongs((long[][]) l2.toArray(new long[l2.size()][]));
		long[] defaultDurationsMs = CheckUtils.concatLongs((long[][]) l3.toArray(new long[l3.size()][]));
		return new ChunkIndex(
				mergedTracks,
				defaultDurations,
				defaultDurationsMs,
				CheckUtils.concatLongs((long[][]) l4.toArray(new long[l4.size()][]))
		);
	}

	/**
	 * Runs when a track ends. The queue is checked first, then a saved path to return to after the
	 * queue, then the end of a queue item, and only then the folder or tag playlist or the next
	 * top-level entry. It reads and changes the FPService static state throughout. Branches that
	 * do not return early finish with saveState and broadcastStatus.
	 */
	public void onPlaybackComplete() {
		Log.d("TeldeFen", "FPS: TrackEndListener : OnComplete, playSequence = " + FPService.playSequence + " activeItemPath is " + FPService.activeItemPath);

		FPService.trackEnding = false;
		// Full volume is restored here only when no crossfade offset is set.
		if (FPService.crossfadePlayer != null && CrossfadePlayer.getCrossFadeOffset() == 0) {
			FPService.crossfadePlayer.restoreFullVolume("auto-next completion");
		}

		((FPService) this.value).updatePlayState(false);
		FPService.songPosition = 0;
		Log.d("TeldeFen", "FPS: songpos reset 21");


		TeldeFen teldefen = (TeldeFen) ((FPService) this.value).getApplicationContext();
		TeldeFenActivity.refreshNeeded = true;
		// A queued item always goes first. Unless prefContinueAfterLastQueueItem is set, the
		// current path is remembered once, so playback can return to it when the queue runs dry.
		if (FPService.queue != null && !FPService.queue.isEmpty()) {
			if (((FPService) this.value).pathAfterQueue == null && !PreferenceDefaults.getBoolean("prefContinueAfterLastQueueItem")) {
				((FPService) this.value).pathAfterQueue = FPService.activeItemPath;
			}

			((FPService) this.value).processNextSong(false);
			return;
		} else {
			// With the queue empty, the remembered path and its parent folder become current, and
			// the normal continuation below carries on from there.
			if (((FPService) this.value).pathAfterQueue != null) {
				FPService.activeItemPath = ((FPService) this.value).pathAfterQueue;
				((FPService) this.value).pathAfterQueue = null;
				FPService.playingFolder = (new File(FPService.activeItemPath)).getParent();
			} else if (((FPService) this.value).playingQueueItem) {
				Log.d("TeldeFen", "Queue: clearing completed queue item from resumable playback state");
				if (FPService.crossfadePlayer != null) {
					FPService.crossfadePlayer.stopPlayback(false);
					FPService.crossfadePlayer.hardReset();
				}

				FPService.activeItemPath = "";
				FPService.playingFolder = "";
				FPService.currentSong = null;
				FPService.activeItemInFolder = -1;
				FPService.songPosition = 0;
				if (FPService.resumeStateMap != null) {
					FPService.resumeStateMap.clear();
				}

				((FPService) this.value).playingQueueItem = false;
				((FPService) this.value).refreshControls();
				SharedPreferences.Editor editor = ((FPService) this.value).getSharedPreferences("app", 0).edit();
				editor.putString("activeItemPath", FPService.activeItemPath);
				editor.putString("playingInPath", FPService.playingFolder);
				editor.putString("lastPlayState", "pause");
				editor.putInt("activeItemInFolder", FPService.activeItemInFolder);
				editor.putString("folderItemPath", "");
				editor.putLong("songPos", 0L);
				editor.remove("queue");
				editor.remove("folderqueue");
				if (!editor.commit()) {
					Log.d("TeldeFen", "Queue: failed to persist completed queue end state");
				} else {
					Log.d("TeldeFen", "Queue: persisted completed queue end state");
				}

				return;
			}

			Log.d("TeldeFen", "FPS: activeitem set - vAI - oncomplete");
			// With no current path or no playlist map, only the controls are refreshed and nothing
			// is saved.
			if (!FPService.activeItemPath.isEmpty() && FPService.afPlaylist != null) {
				// While a crossfade player exists, every continuation goes through
				// processNextSong, and none of the folder and tag logic below runs.
				if (FPService.crossfadePlayer != null) {
					Log.d("TeldeFen", "EXO-XFADE: routing boundary continuation through processNextSong");
					((FPService) this.value).processNextSong(false);
					((FPService) this.value).saveState();
					((FPService) this.value).broadcastStatus();
					return;
				}

				String ap = "";
				// A folder or tag entry steps through FPService.playlist. Any other entry moves on
				// to the next key of afPlaylist in the branch further down.
				if (FPService.afPlaylist.get(FPService.activeItemPath) != null && (((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isFolder || ((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isTag)) {
					// A next item exists when activeItemInFolder + 1 < size; for example with 5
					// items, index 3 moves on to 4, while index 4 reaches the end-of-list
					// branches.
					if (FPService.playlist != null && !FPService.playlist.isEmpty() && FPService.activeItemInFolder + 1 < FPService.playlist.size()) {
						// Sequences 2 and 3 keep the index, so 2 plays the same item again and 3
						// loads it without playing.
						if (FPService.playSequence != 2 && FPService.playSequence != 3) {
							FPService.activeItemInFolder++;
						}

						// Math.max maps an index of -1 to the first item.
						FPService.currentSong = new SongEntry((String) FPService.playlist.elementAt(Math.max(FPService.activeItemInFolder, 0)), TeldeFen.tagsEnabled);
						FPService.loadCurrentSong();
						if (FPService.currentSong.path == null) {
							if (((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isTag) {
								// drop the missing file from the tag search index
								SQLiteOpenHelper dh = new TagsDatabaseHelper(teldefen, "search.db", null, 2);
								String[] whereArgs = new String[]{(String) FPService.playlist.elementAt(FPService.activeItemInFolder)};
								dh.getWritableDatabase().delete("tagged_files", "tagged_file_path = ?", whereArgs);
								dh.close();
							}

							// Sequences 2 and 3 did not advance, so they move past the
							// unreadable file here. Completion then re-runs from the next index,
							// and each unplayable file in a row adds one level of recursion.
							if (FPService.playSequence == 2 || FPService.playSequence == 3) {
								FPService.activeItemInFolder++;
							}
							onPlaybackComplete();
							return;
						}

						// Sequence 3 starts nothing; it only releases a held wake lock and resets
						// the position.
						if (FPService.playSequence != 3) {
							((FPService) this.value).playSong(FPService.currentSong);
						} else if (((FPService) this.value).wakeLock.isHeld()) {
							((FPService) this.value).wakeLock.release();
							Log.d("TeldeFen", "WL released, on complete A");
							FPService.songPosition = 0;
							Log.d("TeldeFen", "songpos reset 22");
						}
					} else if (FPService.playSequence == 0) {
						if (FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing) {
							FPService.crossfadePlayer.stopPlayback(true);
						} else {
							FPService.currentSong = null;
						}

						// index works as a flag: it turns 1 once the current path is passed, so
						// only folders after it can be chosen.
						int index = 0;
						if (((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).isFolder) {
							String folderPath = ((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).path;
							if (FPService.playbackHistory != null) {
								for (int index2 = 0; index2 < FPService.playbackHistory.size(); index2++) {
									if (((PlaybackHistory) FPService.playbackHistory.elementAt(index2)).folder_path.equals(folderPath)) {
										FPService.playbackHistory.remove(index2);
										break;
									}
								}
							}
						}

						((FPService) this.value).refreshControls();
						if (FPService.crossfadePlayer != null) {
							FPService.crossfadePlayer.cancelled = true;
						}
						Log.d("TeldeFen", "NotifyWidget: FPS1");
						CrossfadePlayer.updatePlayButtons(true);
						if (PreferenceDefaults.getBoolean("prefAutoPlayNextFolder")) {
							// find the next playable folder after the current one
							Iterator iterator = FPService.afPlaylist.entrySet().iterator();
							while (iterator.hasNext()) {
								Map.Entry entry = (Map.Entry) iterator.next();
								SongEntry song = (SongEntry) entry.getValue();
								String path = (String) entry.getKey();
								if (path.equals(FPService.activeItemPath)) {
									index = 1;
								} else if (index != 0 && song.isFolder) {
									boolean hasNomedia = true;
									// Paths containing "/." are never chosen. Any other folder is
									// taken only when it has no .nomedia file (or
									// prefIgnoreNomedia is set) and is not in deletedDirs;
									// TeldeFen.libraryDirty is overwritten as part of this test.
									if (path.contains("/.")) {
										hasNomedia = false;
									} else {
										File nomedia = new File(path + "/" + ".nomedia");
										if (nomedia.exists() && !PreferenceDefaults.getBoolean("prefIgnoreNomedia")) {
											Log.d("TeldeFen", "Found " + nomedia.getPath());
											TeldeFen.libraryDirty = false;
										} else {
											TeldeFen.libraryDirty = true;
										}

										if (FPService.deletedDirs != null && FPService.deletedDirs.contains(path)) {
											TeldeFen.libraryDirty = false;
										}

										hasNomedia = TeldeFen.libraryDirty;
									}

									if (hasNomedia) {
										ap = path;
										break;
									}
								}
							}

							// If no folder qualifies, ap stays empty and the current path is
							// cleared.
							FPService.activeItemPath = ap;
							if (!ap.isEmpty()) {
								Vector files = new Vector();

								try {
									String folder = FPService.activeItemPath;
									ValueHolder holder = new ValueHolder((byte) 2);
									TeldeFen.getFileTree(folder, null, holder);
									files = (Vector) holder.result;
								} catch (InterruptedException e) {
									Log.d("TeldeFen", "InterruptedException for gFIDT" + e.getMessage());
								}

								// The unshuffled copy is taken after reversing and before
								// shuffling, so it keeps the reversed order.
								Collections.reverse(files);
								FPService.unshuffledItems = new Vector(files);
								if (TeldeFen.isShuffle) {
									Collections.shuffle(files);
								}

								FPService.playlist = files;
								if (!files.isEmpty()) {
									FPService.activeItemInFolder = 0;
									FPService.currentSong = new SongEntry((String) files.elementAt(FPService.activeItemInFolder), TeldeFen.tagsEnabled);
									FPService.loadCurrentSong();
									if (FPService.crossfadePlayer != null && FPService.crossfadePlayer.isPlaying()) {
										FPService.crossfadePlayer.stopPlayback(false);
									}

									if (FPService.currentSong.path != null) {
										FPService.songPosition = 0L;
										TeldeFen.service.playSong(FPService.currentSong);
									}
								}
							}
						}
					} else if (FPService.playSequence != 2) {
						// Any sequence other than 0 and 2 restarts from the first item; an empty
						// playlist returns before any state is saved.
						FPService.activeItemInFolder = 0;
						if (FPService.playlist.isEmpty()) {
							return;
						}

						FPService.currentSong = new SongEntry((String) FPService.playlist.elementAt(FPService.activeItemInFolder), TeldeFen.tagsEnabled);
						FPService.loadCurrentSong();
						if (FPService.currentSong.path == null) {
							// The recursive call runs first, and the wake lock is released only
							// after it returns.
							onPlaybackComplete();
							if (((FPService) this.value).wakeLock.isHeld()) {
								((FPService) this.value).wakeLock.release();
								Log.d("TeldeFen", "WL released, on complete B");
							}

							return;
						}

						((FPService) this.value).playSong(FPService.currentSong);
					} else {
						((FPService) this.value).playSong(FPService.currentSong);
					}
				} else {
					// For a single-file entry, the next key is taken from afPlaylist; an empty
					// result means there is no later entry.
					String nextFolder = TeldeFen.getNextKey(FPService.activeItemPath, FPService.afPlaylist);
					if (nextFolder.isEmpty() && FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing) {
						FPService.crossfadePlayer.stopPlayback(false);
					}

					// Sequence 2 always enters here and keeps the current path, sequences 0 and 1
					// move to the next key, and sequence 3 keeps the path and only releases the
					// wake lock.
					if (!nextFolder.isEmpty() || FPService.playSequence == 2) {
						if (FPService.playSequence == 0 || FPService.playSequence == 1) {
							FPService.activeItemPath = nextFolder;
						}

						Log.d("TeldeFen", "FPS: activeitem set to " + FPService.activeItemPath);

						try {
							// An entry with no readable path is skipped by moving to nextFolder
							// and running completion again; any exception here is logged, and the
							// code goes on to saveState.
							if (((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).path == null) {
								// Sequences 2 and 3 move past the unreadable entry too.
								FPService.activeItemPath = nextFolder;
								onPlaybackComplete();
								return;
							}

							if (FPService.playSequence != 3) {
								((FPService) this.value).playSong((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath));
							} else if (((FPService) this.value).wakeLock.isHeld()) {
								((FPService) this.value).wakeLock.release();
								((FPService) this.value).refreshControls();
								Log.d("TeldeFen", "WL released, on complete C");
							}
						} catch (Exception err) {
							Log.d("TeldeFen", "Error: " + err.getMessage());
						}
					} else {
						// A folder started by either search returns before saveState and
						// broadcastStatus; if both fail, the sequence rules below apply.
						if (PreferenceDefaults.getBoolean("prefAutoPlayNextFolder") && !FPService.afPlaylist.isEmpty()) {
							try {
								String next = ((FPService) this.value).findNextFolder();
								if (!next.isEmpty() && ((FPService) this.value).playFolder(next)) {
									return;
								}

								if (((FPService) this.value).playNextFolderIn(((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath)).getFile().getParentFile())) {
									return;
								}
							} catch (Exception e) {
								TeldeFen.logDebug(e.getMessage());
							}
						}

						// Only sequences 0, 1, 3 or other values get here: 1 wraps to the first
						// key, 0 and 3 end playback with the path cleared and the index at -1, and
						// any other value only releases the wake lock.
						if (FPService.playSequence != 0 && FPService.playSequence != 3) {
							if (FPService.playSequence == 1 && FPService.afPlaylist != null) {
								String first = (String) ((Map.Entry) FPService.afPlaylist.entrySet().iterator().next()).getKey();
								FPService.activeItemPath = first != null ? first : "";
								if (!FPService.afPlaylist.isEmpty()) {
									((FPService) this.value).playSong((SongEntry) FPService.afPlaylist.get(FPService.activeItemPath));
								}
							} else if (((FPService) this.value).wakeLock.isHeld()) {
								((FPService) this.value).wakeLock.release();
								Log.d("TeldeFen", "WL released, on complete D");
							}
						} else {
							((FPService) this.value).refreshControls();
							Log.d("TeldeFen", "NotifyWidget: FPS2");
							CrossfadePlayer.updatePlayButtons(true);
							if (FPService.crossfadePlayer != null) {
								FPService.crossfadePlayer.cancelled = true;
							}
							FPService.activeItemPath = "";
							FPService.activeItemInFolder = -1;
							((FPService) this.value).onPlaybackEnded();
						}
					}
				}

				((FPService) this.value).saveState();
				((FPService) this.value).broadcastStatus();
			} else {
				Log.d("TeldeFen", "FPS: Empty path, exiting ...");
				((FPService) this.value).refreshControls();
			}
		}
	}

	public final void validateCarIcon(CarIcon icon) {
		// Only icons whose getType() is 1 are checked; a null icon or any other type passes
		// without a check.
		if (icon != null && icon.getType() == 1) {
			IconCompat iconCompat = icon.getIcon();
			if (iconCompat != null) {
				int type = iconCompat.f();

				// The wrapped int array holds the allowed icon types; a match returns at once, and
				// type 4 must also use a content scheme.
				int[] allowedTypes = (int[]) value;
				for (int x : allowedTypes) {
					if (type == x) {
						// URI icons must point at a content provider
						if (type == 4 && !"content".equalsIgnoreCase(iconCompat.g().getScheme())) {
							ArgumentChecks.failWithValue(iconCompat, "Unsupported URI scheme for: ");
							return;
						}
						return;
					}
				}

				// Reached only when the type matches no entry in the allowed array.
				ErrorReporter.fail(LogHelper.withPrefix(type, "Custom icon type is not allowed: "));
				return;
			}
			ArgumentChecks.fail("Custom icon does not have a backing IconCompat");
		}
	}
}
