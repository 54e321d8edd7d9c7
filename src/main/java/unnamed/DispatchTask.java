/*
 * Runs one of many small deferred actions against a target object and an argument; the type byte
 * set at construction picks the action. A task is built with a receiver and a payload and then
 * posted or executed as a Runnable. run casts both fields to the classes its case expects, so the
 * type code and the objects passed in must match, or run throws ClassCastException. Some cases
 * chain more work by posting another DispatchTask, CountdownTask or TaskRunnable. Case 12 in
 * particular reads and rewrites the static playback state held in FPService.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;

import com.teldefen.FPJob;
import com.teldefen.FPService;
import com.teldefen.R;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.teldefen.QueueActivity;
import com.teldefen.StartActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;

import org.acra.util.ToastSender;

/**
 * All three fields are final, so a task's case and objects are fixed when it is built, and running
 * the same instance twice repeats the same action on the same objects.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run. Any value without its own case, including negative bytes, falls to
     * the default branch.
     */
    public final byte type;
    /**
     * The payload of the action, cast in run to the class the chosen case expects.
     */
    public final Object arg;
    /**
     * The object the action is performed on or reported to, cast in run per case.
     */
    public final Object target;

    /**
     * General form: the first argument becomes target and the second becomes arg.
     */
    public DispatchTask(Object obj, Object obj2, byte b) {
        this.type = b;
        this.target = obj;
        this.arg = obj2;
    }

    /**
     * The argument order is swapped here: the first argument becomes arg and the Context becomes
     * target. Java picks this overload whenever the second argument's static type is Context,
     * which is what cases 0, 17, 18 and 23 rely on.
     */
    public DispatchTask(Object obj, Context context, byte b) {
        this.type = b;
        this.arg = obj;
        this.target = context;
    }

    /**
     * Each case unpacks target and arg, does its one action and returns. No case loops or
     * reschedules itself except by posting a new task.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ArrayList arrayFromAudioList;
        int currentWindowIndex;
        long windowPositionUs;
        boolean z;
        switch (this.type) {
            case 0:
                Context context = (Context) this.target;
                ConditionVariable playerCallbacks = (ConditionVariable) this.arg;
                // The service name "audio" is the platform key for AudioManager.
                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                AudioHelper.audioManager = audioManager;
                // The condition is opened only after the static field is written, so a thread
                // blocked on it sees a set audio manager once it wakes.
                playerCallbacks.open();
                return;
            case 1:
                AudioRendererEventListener playerEventSource = (AudioRendererEventListener) this.target;
                AudioSink.AudioTrackConfig configMap = (AudioSink.AudioTrackConfig) this.arg;
                playerEventSource.onAudioTrackInitialized(configMap);
                return;
            case 2:
                AudioRendererEventListener playerEventSource2 = (AudioRendererEventListener) this.target;
                // The empty synchronized block only acquires and releases the counters' monitor.
                // It waits for any thread that holds it, and makes that thread's writes visible
                // here before the listener reads the counters.
                synchronized ((DecoderCounters) this.arg) {
                }
                playerEventSource2.onAudioDisabled((DecoderCounters) this.arg);
                return;
            case 3:
                AudioCapabilitiesReceiver emojiMetadataHolder = (AudioCapabilitiesReceiver) this.target;
                // arg is the AudioRouting source that reported the change, so this reads the
                // device it currently routes to.
                AudioDeviceInfo routedDevice = ((AudioRouting) this.arg).getRoutedDevice();
                // getRoutedDevice returns null when no device is routed. Only a non-null device is
                // posted, so type 4 always receives one on the thread the routing change came on.
                if (routedDevice != null) {
                    new Handler(Looper.myLooper()).post(new DispatchTask(emojiMetadataHolder, routedDevice, (byte) 4));
                    return;
                }
                return;
            case 4:
                AudioCapabilitiesReceiver emojiMetadataHolder2 = (AudioCapabilitiesReceiver) this.target;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) this.arg;
                // The receiver recomputes the audio capabilities (from the last sticky HDMI plug
                // broadcast) only when the routed device changed.
                emojiMetadataHolder2.setRoutedDevice(audioDeviceInfo);
                return;
            case 5:
                PendingCompletion pendingCompletion = (PendingCompletion) this.target;
                // The Guava function maps the current value to a new one, and the result replaces
                // the stored value before anyone is told.
                Object apply = ((Function) this.arg).apply(pendingCompletion.value);
                pendingCompletion.value = apply;
                // The CountdownTask carries the new value to the handler's thread.
                CountdownTask countdownTask = new CountdownTask(pendingCompletion, apply, (byte) 1);
                HandlerWrapper handlerWrapper = (HandlerWrapper) pendingCompletion.handler;
                // The result is posted only while the handler's looper thread is still alive.
                // Otherwise it is dropped, though the stored value has already been updated.
                if (handlerWrapper.getLooper().getThread().isAlive()) {
                    handlerWrapper.post(countdownTask);
                    return;
                }
                return;
            case 6:
                PlaybackNotifier playbackNotifier = (PlaybackNotifier) this.target;
                OffloadResultBuilder offloadResultBuilder = (OffloadResultBuilder) this.arg;
                CrossfadePlayer crossfadePlayer = playbackNotifier.player;
                // Both conditions must hold. A builder that is not ready, or a player that has
                // stopped, makes this a no-op.
                if (crossfadePlayer.playing && offloadResultBuilder.ready) {
                    crossfadePlayer.onBoundaryReached();
                    return;
                }
                return;
            case 7:
                // target pairs the date field's layout with the date format it expects.
                Pair<TextInputLayout, DateFormat> gVar = (Pair<TextInputLayout, DateFormat>) this.target;
                String str = (String) this.arg;
                TextInputLayout textInputLayout = gVar.first;
                DateFormat dateFormat = gVar.second;
                Context pickerContext = textInputLayout.getContext();
                String string = pickerContext.getString(com.google.android.material.R.string.mtrl_picker_invalid_format);
                String string2 = pickerContext.getString(com.google.android.material.R.string.mtrl_picker_invalid_format_use);
                // Spaces in the expected format are swapped for char 160, the non-breaking space,
                // so the format text does not wrap across lines in the error.
                String useFormat = String.format(string2, str.replace(' ', (char) 160));
                String string3 = pickerContext.getString(com.google.android.material.R.string.mtrl_picker_invalid_format_example);
                // The example shows today's date, taken in UTC and formatted with the field's own
                // format, again with non-breaking spaces.
                String example = String.format(string3, dateFormat.format(new Date(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis())).replace(' ', (char) 160));
                // The error has three lines: the generic invalid-format message, the format to
                // use, and the worked example.
                textInputLayout.setError(string + "\n" + useFormat + "\n" + example);
                return;
            case 8:
                MixedHolder holder = (MixedHolder) this.target;
                VideoSize videoSize = (VideoSize) this.arg;
                ((ListenerSet<Player.Listener>) holder.secondary).sendEvent(Player.EVENT_VIDEO_SIZE_CHANGED, listener -> listener.onVideoSizeChanged(videoSize));
                return;
            case 9:
                // The player applies its own playback-info updates; what leaves it is the new
                // timeline, handed to a listener once the update arrived.
                Player.Listener playlistTimeline = (Player.Listener) this.target;
                Player timelineUpdate = (Player) this.arg;
                Timeline timeline = timelineUpdate.getCurrentTimeline();
                playlistTimeline.onTimelineChanged(timeline, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
                return;
            case 10:
                AudioEngine audioEngine = (AudioEngine) this.target;
                Runnable runnable = (Runnable) this.arg;
                // Once the engine is released, the queued action is skipped instead of touching a
                // player that is gone.
                if (audioEngine.released) {
                    return;
                }
                runnable.run();
                return;
            case 11:
                AudioEngine audioEngine2 = (AudioEngine) this.target;
                String str2 = (String) this.arg;
                // Only the player in the engine's active slot is edited.
                ExoPlayer playlistTimeline2 = audioEngine2.slots[audioEngine2.activeIndex].player;
                MediaItem fromUri = MediaItem.fromUri(Uri.fromFile(new File(str2)));
                // max is the index of the item after the current one. A current index below zero
                // counts as 0, so max is then 1.
                int max = Math.max(playlistTimeline2.getCurrentMediaItemIndex(), 0) + 1;
                // Trim everything queued after the item that follows the current one
                while (true) {
                    int windowCount = playlistTimeline2.getMediaItemCount();
                    if (windowCount <= max + 1) {
                        break;
                    }
                    int lastCount = playlistTimeline2.getMediaItemCount();
                    playlistTimeline2.removeMediaItems(lastCount - 1, lastCount);
                }
                // i3 is the exclusive end index for replacing the single item at max.
                int i3 = max + 1;
                // After trimming, the count is at most max + 1. Example: current index 2 and 6
                // items give max 3; trimming leaves 4 items, so item 3 is replaced. With current
                // index 0 and 1 item, the count equals max and the file is appended.
                if (playlistTimeline2.getMediaItemCount() == max) {
                    playlistTimeline2.addMediaItem(fromUri);
                    return;
                } else if (playlistTimeline2.getMediaItemCount() > max) {
                    // The player keeps the existing item when it can take the new media in place,
                    // and reports a position jump only when the period changes.
                    playlistTimeline2.replaceMediaItems(max, i3, ImmutableList.of(fromUri));
                    return;
                } else {
                    // Fewer items than max, as with an empty playlist (max 1, count 0), also
                    // append the file.
                    playlistTimeline2.addMediaItem(fromUri);
                    return;
                }
            case 12:
                PlaylistSwitcher playlistSwitcher = (PlaylistSwitcher) this.target;
                String str3 = (String) this.arg;
                // The listener's value holds the CrossfadePlayer this switch reports to.
                CrossfadePlayer crossfadePlayer2 = (CrossfadePlayer) playlistSwitcher.engine.listener.value;
                // An empty path carries no transition and is ignored.
                if (str3.isEmpty()) {
                    return;
                }
                // The path now playing comes from the current song if it has one, else from
                // currentFile. A transition to that same path is ignored, so a repeated report
                // does nothing.
                SongEntry songEntry = FPService.currentSong;
                String str4;
                if (songEntry == null || (str4 = songEntry.path) == null) {
                    str4 = FPService.currentFile;
                }
                if (str3.equals(str4)) {
                    return;
                }
                // The switch time is recorded first, and the end timer waits for the track's
                // duration plus 250, but never less than 500. A zero duration gives 500; a 180000
                // duration gives 180250.
                crossfadePlayer2.lastPosition = SystemClock.elapsedRealtime();
                crossfadePlayer2.scheduleEndTimer(Math.max(500L, crossfadePlayer2.getDuration() + 250L));
                // The new track starts from its beginning, so no saved resume position applies to
                // it.
                FPService.savedPosition = 0L;
                // Without a running service nothing is synced; only the timer and position above
                // change.
                if (TeldeFen.service != null) {
                    // The in-place sync runs only when there is no crossfade overlap and the
                    // gapless preference is on. Otherwise the new path goes through playSong as a
                    // fresh SongEntry.
                    if (CrossfadePlayer.getCrossFadeOffset() == 0 && PreferenceDefaults.getBoolean("prefGaplessEnable")) {
                        Log.d("TeldeFen", "EXO: syncing autonomous gapless transition for " + str3);
                        FPService fPService2 = TeldeFen.service;
                        fPService2.getClass();
                        // A song already known to the service is reused. Otherwise a new entry is
                        // read from the file, with tags read only when tags are enabled.
                        SongEntry w = FPService.findSong(str3);
                        if (w == null) {
                            w = new SongEntry(new File(str3), TeldeFen.tagsEnabled);
                        }
                        // A queued track that the player went on to leaves the queue, as playTrack takes it;
                        // the item played stays.
                        boolean queued = !FPService.queue.isEmpty() && FPService.queue.firstElement().path.equals(str3);
                        if (queued) {
                            FPService.queue.remove(0);
                        }
                        // Without a file behind the entry, no state, widget or metadata is
                        // updated, and the code goes straight to restarting playback below.
                        if (w.getFile() != null) {
                            LinkedHashMap linkedHashMap = FPService.afPlaylist;
                            String currentFile;
                            SongEntry songEntry2;
                            // The active playlist item is looked up by activeItemPath. A missing
                            // playlist or path leaves it null, which selects single-file mode.
                            if (linkedHashMap != null && (currentFile = FPService.activeItemPath) != null) {
                                songEntry2 = (SongEntry) linkedHashMap.get(currentFile);
                            } else {
                                songEntry2 = null;
                            }
                            // If the item now playing is a folder or tag and a queue index is
                            // set, queue mode is kept. queueIndex then moves to the new path if
                            // the playlist holds it.
                            if (songEntry2 != null && (songEntry2.isFolder || songEntry2.isTag) && FPService.activeItemInFolder >= 0) {
                                Vector y = FPService.getPlaylist();
                                if (y != null) {
                                    int indexOf = y.indexOf(str3);
                                    if (indexOf >= 0) {
                                        FPService.activeItemInFolder = indexOf;
                                    }
                                }
                                FPService.currentSong = w;
                                // The folder or tag stays the item played.
                                FPService.currentFile = str3;
                            } else {
                                // Otherwise playback switches to single-file mode, the new file
                                // the item played, with queue index -1.
                                FPService.currentFile = str3;
                                FPService.playingFolder = w.getFile().getParent();
                                FPService.currentSong = w;
                                FPService.activeItemInFolder = -1;
                            }
                            // Title, album and artist are copied into the service fields only when
                            // they differ.
                            String displayName = w.title;
                            if (!FPService.currentDisplayName.equals(displayName)) {
                                FPService.currentDisplayName = displayName;
                            }
                            String album = w.album;
                            if (!FPService.currentAlbum.equals(album)) {
                                FPService.currentAlbum = album;
                            }
                            String artist = w.artist;
                            if (!FPService.currentArtist.equals(artist)) {
                                FPService.currentArtist = artist;
                            }
                            // activeItemPath follows the new file only in single-file mode and
                            // only when the file was not taken from the queue, so a queued track
                            // leaves the item played as it was.
                            if (FPService.activeItemInFolder < 0 && !queued) {
                                FPService.activeItemPath = w.path;
                            }
                            // The duration is divided by 1000 to store whole seconds.
                            fPService2.trackDurationSec = FPService.crossfadePlayer.getDuration() / 1000;
                            fPService2.updateNotification();
                            // Falls back to the file name when the title is empty. The album is
                            // added on a second line only when present, e.g. "Song:\nAlbum" or
                            // just "Song".
                            String title = !w.title.isEmpty() ? w.title : w.getFile().getName();
                            String songInfo = title + (!album.isEmpty() ? ":\n" + album : "");
                            FPService.widgetViews1.setTextViewText(ViewIds.song_info, songInfo);
                            FPService.widgetViews2.setTextViewText(ViewIds.song_info, songInfo);
                            FPService.widgetViews3.setTextViewText(ViewIds.song_info, songInfo);
                            FPService.widgetViews4.setTextViewText(ViewIds.song_info, songInfo);
                            // Each widget update has its own try, so a failure on one group is
                            // logged and the remaining groups are still updated.
                            try {
                                FPService.appWidgetManager.updateAppWidget(FPService.widgetIds1, FPService.widgetViews1);
                            } catch (Exception e) {
                                TeldeFen.logError(e.getMessage());
                            }
                            try {
                                FPService.appWidgetManager.updateAppWidget(FPService.widgetIds2, FPService.widgetViews2);
                            } catch (Exception e2) {
                                TeldeFen.logError(e2.getMessage());
                            }
                            try {
                                FPService.appWidgetManager.updateAppWidget(FPService.widgetIds3, FPService.widgetViews3);
                            } catch (Exception e3) {
                                TeldeFen.logError(e3.getMessage());
                            }
                            try {
                                FPService.appWidgetManager.updateAppWidget(FPService.widgetIds4, FPService.widgetViews4);
                            } catch (Exception e4) {
                                TeldeFen.logError(e4.getMessage());
                            }
                            // Metadata and saved state are refreshed after all the fields above
                            // are set, so they read the new song.
                            FPService.updateMetadata(fPService2);
                            fPService2.saveState();
                        }
                        int playbackMode = FPService.playbackMode;
                        Context engineContext = crossfadePlayer2.context;
                        // Playback mode 3 hands the rest to the audio engine, as task 20 on its
                        // active slot. Any other mode plays currentFile directly.
                        if (playbackMode == 3) {
                            AudioEngine u = FPService.getAudioEngine(engineContext);
                            u.post(u.activeIndex, new TaskRunnable(u, (byte) 20));
                            return;
                        } else {
                            FPService.playFile(engineContext, FPService.currentFile);
                            return;
                        }
                    }
                    // The non-gapless path: the service plays the new file as a song of its own.
                    Log.d("TeldeFen", "EXO: syncing autonomous media item transition for " + str3);
                    TeldeFen.service.playSong(new SongEntry(new File(str3), TeldeFen.tagsEnabled));
                    return;
                }
                return;
            case 13:
                FPJob fPJob = (FPJob) this.target;
                JobParameters jobParameters = (JobParameters) this.arg;
                int jobFlag = FPJob.defaultFlag;
                try {
                    try {
                        MixedHolder mixedHolder = new MixedHolder(fPJob.getApplicationContext(), (byte) 22);
                        // The named tag is looked up, and its files are trimmed only when an id
                        // above zero comes back.
                        long findTagId = mixedHolder.findTagId("## Recent ###");
                        if (findTagId > 0) {
                            mixedHolder.trimTaggedFiles(findTagId);
                        }
                    } catch (Exception e5) {
                        // A failed trim is logged and does not end the job early.
                        TeldeFen.logError(e5.getMessage());
                    }
                    // When a stop was requested, jobFinished is not called, since the job was
                    // already told to stop.
                    if (fPJob.stopRequested) {
                        return;
                    }
                } catch (Throwable th) {
                    // Any throwable escaping the work still finishes the job unless it was
                    // stopped, then is rethrown.
                    if (!fPJob.stopRequested) {
                        fPJob.jobFinished(jobParameters, false);
                    }
                    throw th;
                }
                // Passing false to jobFinished asks the scheduler not to reschedule this run.
                fPJob.jobFinished(jobParameters, false);
                return;
            case 14:
                TeldeFenActivity teldeFenActivity = (TeldeFenActivity) this.target;
                View view = (View) this.arg;
                int viewMode = TeldeFenActivity.defaultViewMode;
                // Nothing is laid out without a slider, or before the host view has a positive
                // size.
                if (teldeFenActivity.volumeSlider != null) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    if (width > 0 && height > 0) {
                        Resources resources = teldeFenActivity.getResources();
                        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.internal_volume_slider_length);
                        int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.internal_volume_slider_vertical_margin);
                        // The button's measured width is used when it has one; otherwise the
                        // dimension resource gives the fallback size.
                        int width2 = (teldeFenActivity.volumeButton == null || teldeFenActivity.volumeButton.getWidth() <= 0) ? resources.getDimensionPixelSize(R.dimen.internal_volume_button_size) : teldeFenActivity.volumeButton.getWidth();
                        // The track and thumb sizes are fractions of the button width. The track
                        // is at least 2 px, and the thumb is never thinner than the track.
                        int max2 = Math.max(2, Math.round(resources.getFraction(R.fraction.internal_volume_slider_track_width_fraction, width2, width2)));
                        int max3 = Math.max(max2, Math.round(resources.getFraction(R.fraction.internal_volume_slider_thumb_size_fraction, width2, width2)));
                        // max4 is the lowest edge the slider may reach: the view height less the
                        // margin, but not less than the margin itself.
                        int max4 = Math.max(dimensionPixelSize2, height - dimensionPixelSize2);
                        View findViewById = teldeFenActivity.findViewById(ViewIds.appbarlayout);
                        View findViewById2 = teldeFenActivity.findViewById(ViewIds.toolbar);
                        View findViewById3 = teldeFenActivity.findViewById(ViewIds.pathinfo);
                        // The top limit clears the largest overlap of the app bar, toolbar and
                        // path info with the view, plus the margin. With no overlap it is just the
                        // margin.
                        int max5 = Math.max(Math.max(TeldeFenActivity.overlapHeight(view, findViewById), TeldeFenActivity.overlapHeight(view, findViewById2)), TeldeFenActivity.overlapHeight(view, findViewById3));
                        int max6 = max5 > 0 ? Math.max(dimensionPixelSize2, max5 + dimensionPixelSize2) : dimensionPixelSize2;
                        // A clamp value of zero or more lowers the bottom limit to that line less
                        // the margin. A negative value means no clamp.
                        int clampTop = teldeFenActivity.clampTop(height);
                        if (clampTop >= 0) {
                            max4 = Math.min(max4, clampTop - dimensionPixelSize2);
                        }
                        int max7 = Math.max(max6, max4);
                        // The slider is as long as the length resource allows, but no longer than
                        // the space between the limits and no shorter than the thumb. Example:
                        // height 1000, margin 16, length 400 and an overlap of 120 give top 136,
                        // bottom 984 and length 400.
                        int min = Math.min(dimensionPixelSize, Math.max(max3, max7 - max6));
                        ViewGroup.LayoutParams layoutParams = teldeFenActivity.volumeSlider.getLayoutParams();
                        // The layout params are set again only when the size changed, which avoids
                        // a new layout pass on every call.
                        if (layoutParams.width != max3 || layoutParams.height != min) {
                            layoutParams.width = max3;
                            layoutParams.height = min;
                            teldeFenActivity.volumeSlider.setLayoutParams(layoutParams);
                        }
                        teldeFenActivity.volumeSlider.setTrackWidthPx(max2);
                        teldeFenActivity.volumeSlider.setThumbDiameterPx(max3);
                        int dimensionPixelSize3 = resources.getDimensionPixelSize(R.dimen.internal_volume_slider_end_margin);
                        float max8;
                        // The button's x is taken relative to the view from screen positions, and
                        // the slider is clamped between 0 and width less thumb.
                        if (teldeFenActivity.volumeButton != null && teldeFenActivity.volumeButton.isAttachedToWindow()) {
                            // Center the slider horizontally over the volume button
                            int[] viewLocation = new int[2];
                            int[] buttonLocation = new int[2];
                            view.getLocationOnScreen(viewLocation);
                            teldeFenActivity.volumeButton.getLocationOnScreen(buttonLocation);
                            float buttonOffset = buttonLocation[0] - viewLocation[0];
                            max8 = Math.max(0.0f, Math.min((teldeFenActivity.volumeButton.getWidth() / 2.0f) + buttonOffset - (max3 / 2.0f), Math.max(0, width - max3)));
                        } else {
                            // Without an attached button the slider sits at the right edge, inset
                            // by the end margin.
                            max8 = (width - dimensionPixelSize3) - max3;
                        }
                        int clampTop2 = teldeFenActivity.clampTop(view.getHeight());
                        float f = Float.MAX_VALUE;
                        if (clampTop2 >= 0) {
                            Resources resources2 = teldeFenActivity.getResources();
                            // With a clamp line, the slider's top must stay above it by a gap of
                            // at least the minimum dimension, or a fraction of the larger of the
                            // minimum gap and the thumb, plus the slider's own length.
                            f = (clampTop2 - Math.max(resources2.getDimensionPixelSize(R.dimen.internal_volume_slider_button_gap_min), resources2.getFraction(R.fraction.internal_volume_slider_button_gap_fraction, Math.max(teldeFenActivity.getSliderMinGap(), max3), Math.max(teldeFenActivity.getSliderMinGap(), max3)))) - min;
                        }
                        // The default top puts the slider's bottom on the lower limit, but not
                        // above the top limit.
                        float max9 = Math.max(max6, max7 - min);
                        teldeFenActivity.volumeSlider.setTranslationX(0.0f);
                        teldeFenActivity.volumeSlider.setTranslationY(0.0f);
                        teldeFenActivity.volumeSlider.setX(Math.max(0.0f, max8));
                        // The top limit wins over the clamp line and the default, and y is never
                        // negative. In the example above y is 584 when no clamp applies.
                        teldeFenActivity.volumeSlider.setY(Math.max(0.0f, Math.max(max6, Math.min(f, max9))));
                        teldeFenActivity.volumeSlider.bringToFront();
                        return;
                    }
                    return;
                }
                return;
            case 15:
                Handler handler = (Handler) this.target;
                // The song is played through a TaskRunnable on the handler's thread, not on the
                // caller's.
                handler.post(new TaskRunnable((SongEntry) this.arg, (byte) 25));
                return;
            case 16:
                ((Consumer) this.target).accept(this.arg);
                return;
            case 17:
                NetworkTypeObserver.Listener connectivityCallback2 = (NetworkTypeObserver.Listener) this.arg;
                Context context4 = (Context) this.target;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The receiver wraps the listener so that connectivity broadcasts reach it. The
                // registration is not kept here, so this code does not unregister it.
                context4.registerReceiver(new ScheduledBroadcastReceiver(connectivityCallback2, (byte) 1), intentFilter);
                return;
            case 18:
                ScheduledBroadcastReceiver networkReceiver = (ScheduledBroadcastReceiver) this.arg;
                Context context5 = (Context) this.target;
                NetworkTypeObserver.Listener connectivityCallback = (NetworkTypeObserver.Listener) networkReceiver.target;
                ConnectivityManager connectivityManager = (ConnectivityManager) context5.getSystemService("connectivity");
                // Map the active network to a connection type code
                int networkType;
                NetworkInfo activeNetworkInfo = null;
                boolean available = false;
                // A missing ConnectivityManager, or a SecurityException when reading the active
                // network, leaves available false, which gives code 0.
                if (connectivityManager != null) {
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        available = true;
                    } catch (SecurityException unused) {
                    }
                }
                if (!available) {
                    networkType = 0;
                } else if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    networkType = 1;
                } else {
                    int type = activeNetworkInfo.getType();
                    if (type == 1) {
                        networkType = 2;
                    } else if (type == 6) {
                        networkType = 5;
                    } else if (type == 9) {
                        networkType = 7;
                    } else if (type != 0 && type != 4 && type != 5) {
                        networkType = 8;
                    } else {
                        // The subtype picks the code. Unlisted subtypes, including 0, give 6.
                        switch (activeNetworkInfo.getSubtype()) {
                            case 1:
                            case 2:
                                networkType = 3;
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 14:
                            case 15:
                            case 17:
                                networkType = 4;
                                break;
                            case 13:
                                networkType = 5;
                                break;
                            case 18:
                                networkType = 2;
                                break;
                            case 20:
                                // Subtype 20 gives 9 only on API 29 and later, and 0 before it.
                                networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                                break;
                            default:
                                networkType = 6;
                                break;
                        }
                    }
                }
                // On API 31 and later, code 5 is not sent directly. A telephony callback is
                // registered on the main executor and then unregistered, and the code sent is left
                // to that callback.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context5.getSystemService("phone");
                        telephonyManager.getClass();
                        AncestorKeyListener ancestorKeyListener = new AncestorKeyListener(connectivityCallback);
                        telephonyManager.registerTelephonyCallback(ContextCompat.getMainExecutor(context5), ancestorKeyListener);
                        telephonyManager.unregisterTelephonyCallback(ancestorKeyListener);
                    } catch (RuntimeException unused2) {
                        // If the telephony service fails with a RuntimeException, code 5 is sent
                        // as computed.
                        connectivityCallback.onNetworkTypeChanged(5);
                    }
                } else {
                    connectivityCallback.onNetworkTypeChanged(networkType);
                }
                return;
            case 19:
                ((Player.Listener) this.target).onVideoSizeChanged((VideoSize) this.arg);
                return;
            case 20:
                ((ExtractorOutput) this.target).seekMap((SeekMap) this.arg);
                return;
            case 21:
                QueueActivity queueActivity = (QueueActivity) this.target;
                QueueAdapter queueAdapter = (QueueAdapter) this.arg;
                int i7 = QueueActivity.defaultRequestCode;
                Vector vector = FPService.queue;
                // A missing queue shows as an empty list. Otherwise the adapter gets a copy, so
                // later queue edits do not change what is shown until the next refresh.
                if (vector == null) {
                    arrayFromAudioList = new ArrayList();
                } else {
                    arrayFromAudioList = new ArrayList(vector);
                }
                queueAdapter.items = arrayFromAudioList;
                queueAdapter.notifyDataSetChanged();
                // Clearing the flag after the refresh lets a new refresh be scheduled.
                queueActivity.pendingRefresh = false;
                return;
            case 22:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.arg);
                return;
            case 23:
                ToastSender.sendToast((Context) this.target, (String) this.arg, 1);
                return;
            case 24:
                SphericalGLSurfaceView.VideoSurfaceListener sphericalGLSurfaceView = (SphericalGLSurfaceView.VideoSurfaceListener) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.arg;
                // A new Surface is wrapped around the texture each time this runs.
                Surface surface2 = new Surface(surfaceTexture);
                // The listener is switched to the new surface; the view releases the previous
                // texture and surface itself.
                sphericalGLSurfaceView.onVideoSurfaceCreated(surface2);
                return;
            case 25:
                FPService fPService3 = (FPService) this.target;
                SongEntry songHolder = (SongEntry) this.arg;
                fPService3.playSong(songHolder);
                return;
            case 26:
                StartActivity startActivity = (StartActivity) this.target;
                Exception exc = (Exception) this.arg;
                // The activity shows the exception that stopped startup.
                startActivity.showStartupError(exc);
                return;
            case 27:
                VideoRendererEventListener playerEventSource3 = (VideoRendererEventListener) this.target;
                VideoSize changeEvent = (VideoSize) this.arg;
                playerEventSource3.onVideoSizeChanged(changeEvent);
                return;
            case 28:
                VideoRendererEventListener playerEventSource4 = (VideoRendererEventListener) this.target;
                DecoderCounters syncLock = (DecoderCounters) this.arg;
                // Same wait as type 2. The counters are also handed on to the listener.
                synchronized (syncLock) {
                }
                // The counters are then passed to the listener as the video renderer is disabled.
                playerEventSource4.onVideoDisabled(syncLock);
                return;
            default:
                // Every type code without a case of its own lands here and is treated as an audio
                // track release.
                AudioRendererEventListener playerEventSource5 = (AudioRendererEventListener) this.target;
                AudioSink.AudioTrackConfig configMap2 = (AudioSink.AudioTrackConfig) this.arg;
                playerEventSource5.onAudioTrackReleased(configMap2);
                return;
        }
    }
}
