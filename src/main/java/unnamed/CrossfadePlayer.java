/*
 * Runs playback across two engine player slots, numbered 1 and 2: playerIndex picks the active
 * one, and the other slot preloads the successor and plays out the previous track during a
 * crossfade. prepare bumps generation, records what is prepared where, posts a PrepareTask and
 * calls startPlayback. startPlayback sets speed and volume, seeks to the saved position, calls
 * scheduleOnComplete and arms the end timer, then takes audio focus and publishes media-session
 * and widget state. scheduleOnComplete derives a FadeInfo from the remaining time and launches two
 * FadeStepTask timers, while cancelPendingTasks sets cancelled and tears down every fade timer.
 * Tasks capture generation, and boundaryGuard lets onBoundaryReached or completeTrack notify the
 * static listener at most once until the next startPlayback; the fade settings and prepared-slot
 * fields are static and shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CrossfadePlayer - drives the two players of the audio engine with
 * crossfade and gapless transitions.
 */
public final class CrossfadePlayer {
    /**
     * Static main-looper handler that owns boundaryRunnable; removeCallbacks only removes
     * runnables posted through the same handler, so every post and removal of boundaryRunnable
     * goes through this one.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Number of volume steps in a crossfade; it is static and set only by the constructor, so the
     * most recently constructed instance's offset decides it for all.
     */
    public static int fadeSteps = 20;
    /**
     * Milliseconds between fade steps, computed in recalculateFade as the crossfade offset divided
     * by fadeSteps; zero means crossfade is off.
     */
    public static int stepCount = 1;
    /**
     * Volume change per fade step: 95% of the base volume divided by fadeSteps.
     */
    public static float fadeStep = (float) 1;
    public static boolean crossFadeDisabled = false;
    /**
     * Player number (1 or 2) that holds preparedSource, or 0 when nothing is prepared; shared by
     * all instances.
     */
    public static int preparedPlayer;
    public static String preparedSource;
    /**
     * Set by completeTrack and consumed by the next startPlayback, which then starts at full
     * volume instead of the quiet crossfade level.
     */
    public static boolean trackCompleted = false;
    public final Context context;
    /**
     * Instance main-looper handler used only for deferredPrepareRunnable; scheduleOnComplete and
     * cancelEndTimers remove that runnable through this same handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String songPath = "";
    /**
     * Active player number; any value other than 2 is treated as player 1 everywhere it is read.
     */
    public short playerIndex = 1;
    public boolean preparing = false;
    /**
     * Set when scheduleOnComplete skipped scheduling because no duration was known yet.
     */
    public boolean awaitingDuration = false;
    /**
     * True while the successor prepare is postponed behind deferredPrepareRunnable because the
     * other player is still playing.
     */
    public boolean awaitingSuccessor = false;
    public Timer boundaryTimer;
    public TaskRunnable boundaryRunnable;
    public PlaybackNotifier boundaryTask;
    public Timer scheduleTimer;
    public Timer secondaryTimer;
    public EndTask endTask;
    public Timer endTimer;
    public PrepareRunnable deferredPrepareRunnable;
    public long lastPosition = 0;
    /**
     * Static completion target; onBoundaryReached and completeTrack do nothing while it is null.
     */
    public static TaggedHolder listener;
    /**
     * Duration copied from the last FadeInfo; getDuration adds its long-track margin only when
     * this exceeds 540000 ms.
     */
    public int trackLength;
    public boolean inFinalFade;
    /**
     * Set by programmatic seeks so the following scheduleOnComplete skips the full-volume restore
     * for a final fade.
     */
    public boolean seeking = false;
    public volatile Timer volumeTimer;
    public volatile Timer fadeTimer;
    /**
     * Incremented by prepare, clearPrepared and reset. EndTask and FadeStepTask receive the value
     * current when they are created, and scheduleOnComplete refuses to start its timers if it
     * changed in the meantime.
     */
    public volatile int generation = 0;
    /**
     * Cleared by startPlayback and won by a compareAndSet in onBoundaryReached or completeTrack,
     * so only the first of those per started track notifies the listener.
     */
    public final AtomicBoolean boundaryGuard = new AtomicBoolean();
    /**
     * For tasks that essentially serve as cancel flags (scheduleFade,
     * scheduleOnComplete) instead of actual timers, which need to be checked
     * for synchronicity because they run in separate threads
     */
    public volatile boolean cancelled = false;
    public boolean playing = false;
    // "cantplay" once a player reported an error (TaskRunnable 21).
    public String status;

    /**
     * Constructing an instance resets the static fadeSteps: an offset above 999 ms gives
     * offset*2/1000 steps (8000 ms gives 16, 1000 ms gives 2), and anything smaller gives 10.
     * recalculateFade then derives stepCount from it.
     */
    public CrossfadePlayer(Context c) {
        context = c;
        this.cancelled = false;

        // Set fading steps based on Customizations
        fadeSteps = getCrossFadeOffset() > 999 ? getCrossFadeOffset() * 2 / 1000 : 10;

        // Rebinds the engine's listener to a TaggedHolder that wraps this instance with tag 21.
        FPService.getAudioEngine(c).listener = new TaggedHolder(this, (byte) 21);

        recalculateFade();
    }

    /**
     * Handle updating playback notification state.
     */
    public static void updatePlaybackState(long position, boolean checkForDisconnect) {
        // Update our service state
        if (TeldeFen.service != null && checkForDisconnect) {
            // The position is persisted only when the service exists, the caller asked for it
            // (fromUser from stop and pause) and the position is not negative; a negative value
            // leaves songPosition as it was.
            if (position >= 0) {
                FPService.songPosition = (int) position;
                TeldeFen.service.persistPosition();
            }
        }

        // Publish the paused state to the media session
        MediaSessionCompat session = FPService.mediaSession;
        // The session always receives STATE_PAUSED with speed 0 and FPService.songPosition,
        // whether pause or stop called this; without a session nothing is published.
        if (session != null) {
            PlaybackStateCompat.Builder state = FPService.stateBuilder;
            state.setState(PlaybackStateCompat.STATE_PAUSED, FPService.songPosition, 0, SystemClock.elapsedRealtime());
            session
                    .setPlaybackState(state.build());
        }
    }

    public static float getBaseVolume() {
        // Returns the service volume level as a multiplier. NaN, infinite, zero or negative levels
        // become 1, and anything above 4 is capped, so 0.5 stays 0.5 and 6 becomes 4.
        float base = FPService.volumeLevel;
        if (java.lang.Float.isNaN(base) || java.lang.Float.isInfinite(base) || base <= 0f)
            return 1f;
        return Math.min(base, 4.0f);
    }

    public static float clampVolume(float volume) {
        // Non-finite volumes become the quiet level 0.05; everything else is clamped to 0..1, so a
        // base of 4 times a balance factor of 1 yields 1.
        if (java.lang.Float.isNaN(volume) || java.lang.Float.isInfinite(volume))
            return 0.05f;
        return Math.max(0f, Math.min(volume, 1.0f));
    }

    public static float getLeftVolume() {
        // The balance preference is divided by 5. A balance of 2 gives 0.4, so the left factor is
        // 0.6 while the right stays 1; a value beyond 5 would give a negative factor, which
        // clampVolume turns into 0.
        float stereoVolume = Integer.valueOf(PreferenceDefaults.getInt("prefStereoBalance")) / 5f;
        float absStereoVolume = (stereoVolume > 0) ? 1 - stereoVolume : 1;
        return clampVolume(getBaseVolume() * absStereoVolume);
    }

    public static float getRightVolume() {
        // Mirror of getLeftVolume: only a negative balance lowers the right channel, and -5 gives
        // a factor of 0.
        float stereoVolume = Integer.valueOf(PreferenceDefaults.getInt("prefStereoBalance")) / 5f;
        float absStereoVolume = (stereoVolume < 0) ? 1 + stereoVolume : 1;
        return clampVolume(getBaseVolume() * absStereoVolume);
    }

    /**
     * Return the user's setting for crossfade length
     */
    public static int getCrossFadeOffset() {
        // Crossfade length in milliseconds as used by recalculateFade and computeFadeInfo; 0
        // selects the gapless or non-crossfade path in scheduleOnComplete and startPlayback.
        return PreferenceDefaults.getInt("prefCrossFadeOffset");
    }

    // Calculate # of fades and length of fade
    public static void recalculateFade() {
        // With an 8000 ms offset the constructor picks 16 steps, giving 500 ms per step and, at
        // base volume 1, 0.95/16 volume per step. Offsets below fadeSteps give stepCount 0, which
        // disables crossfade and makes scheduleFade return early.
        stepCount = getCrossFadeOffset() / fadeSteps;
        fadeStep = getBaseVolume() * .95f / fadeSteps;
        crossFadeDisabled = stepCount == 0;
    }

    /**
     * Shows the play icon when stopped is true and the pause icon otherwise on all four widget
     * view sets, and pushes each set to its widget ids. The notification is rebuilt only while the
     * activity is in the background. Any exception is logged, so a widget problem never aborts the
     * calling play, pause or stop.
     */
    public static void updatePlayButtons(boolean stopped) {
        // Swap the play button bitmap on every widget layout
        try {
            FPService.widgetViews1.setBitmap(
                    ViewIds.play_button,
                    "setImageBitmap",
                    stopped ? FPService.playBitmap
                            : FPService.pauseBitmap);
            FPService.widgetViews2.setBitmap(
                    ViewIds.play_button,
                    "setImageBitmap",
                    stopped ? FPService.playBitmap
                            : FPService.pauseBitmap);
            FPService.widgetViews3.setBitmap(
                    ViewIds.play_button,
                    "setImageBitmap",
                    stopped ? FPService.playBitmap
                            : FPService.pauseBitmap);
            FPService.widgetViews4.setBitmap(
                    ViewIds.play_button, "setImageBitmap",
                    stopped ? FPService.playBitmap
                            : FPService.pauseBitmap);
            FPService.appWidgetManager
                    .updateAppWidget(FPService.widgetIds1,
                            FPService.widgetViews1);
            FPService.appWidgetManager
                    .updateAppWidget(FPService.widgetIds2,
                            FPService.widgetViews2);
            FPService.appWidgetManager
                    .updateAppWidget(FPService.widgetIds3,
                            FPService.widgetViews3);
            FPService.appWidgetManager
                    .updateAppWidget(FPService.widgetIds4,
                            FPService.widgetViews4);
            if (!TeldeFenActivity.inForeground) {
                Log.d("TeldeFen", "createNotification - CMP");
                FPService.createNotification();
            }
        } catch (Exception e) {
            TeldeFen.logError(e.getMessage());
        }
    }

    /**
     * Schedule the volume fading in a background task. This task will schedule
     * a fade operation in a fixed-rate runnable to allow the calling function
     * to return instead of having to wait to complete before continuing on with
     * other stuff.
     */
    public final synchronized void scheduleFade(final OffloadResultBuilder c) {
        // The timer period is stepCount milliseconds. The guard skips builders that are not
        // enabled, a cancelled schedule, and a zero period, which Timer.schedule would reject with
        // an IllegalArgumentException.
        int period = stepCount;
        if ((!c.enabled) || (cancelled) || period <= 0) {
            return;
        }

        // Only one volume fade runs at a time: the previous timer is cancelled, letting its thread
        // end, before a new one replaces it.
        if (volumeTimer != null) {
            volumeTimer.cancel();
            volumeTimer.purge();
        }

        Timer ft = volumeTimer = new Timer();

        // Schedule new volume fade timer
        ft.schedule(new VolumeFadeTask(this, ft, (byte) 0), 0, period);
    }

    // Schedule the end-of-track timer for the current generation
    public final void scheduleEndTimer(long delayMs) {
        // Replaces any armed end timer. The delay is floored at 250 ms, and EndTask receives the
        // generation current now, which later prepare, clearPrepared or reset calls increment.
        if (endTask != null) {
            endTask.cancel();
        }
        if (endTimer != null) {
            endTimer.cancel();
            endTimer.purge();
        }
        long safeDelay = Math.max(250, delayMs);
        int taskGeneration = generation;
        endTimer = new Timer();
        endTask = new EndTask(this, taskGeneration);
        endTimer.schedule(endTask, safeDelay);
    }

    /**
     * This method will spawn subtasks to perform fade in, fade out and
     * continue playing the next song when the player is done.
     */
    public final void scheduleOnComplete() {
        // The seeking flag is consumed here: wasSeeking keeps the value set by seekTo for the
        // final-fade volume decision below, and the field is cleared for later calls.
        final boolean wasSeeking = seeking;
        seeking = false;

        // Without crossfade every fade task is cancelled. With gapless enabled the prepared
        // successor is kept; otherwise any pending next-song prepare is dropped.
        if (getCrossFadeOffset() == 0) {
            cancelPendingTasks();
            if (PreferenceDefaults.getBoolean("prefGaplessEnable")) {
                return;
            }

            FPService.cancelNextPrepare();

        } else {
            // One-shot flag: it is cleared here, all fade tasks are cancelled, and a TaskRunnable
            // (tag 11) runs 750 ms later instead of the normal scheduler. cancelled stays true on
            // this path, so scheduleFade returns early until seekTo, startPlayback or a later
            // scheduleOnComplete clears it.
            if (FPService.skipBoundaryScheduler) {
                FPService.skipBoundaryScheduler = false;
                cancelPendingTasks();
                Log.d("TeldeFen", "EXO: skipping crossfade boundary scheduler");
                if (boundaryRunnable != null) {
                    mainHandler.removeCallbacks(boundaryRunnable);
                    boundaryRunnable = null;
                }
                if (boundaryTask != null) {
                    boundaryTask.cancel();
                    boundaryTask = null;
                }
                if (boundaryTimer != null) {
                    boundaryTimer.cancel();
                    boundaryTimer.purge();
                    boundaryTimer = null;
                }
                boundaryRunnable = new TaskRunnable(this, (byte) 11);
                mainHandler.postDelayed(boundaryRunnable, 750);
                return;
            }
            // Clearing cancelled after cancelPendingTasks re-arms the new schedule, and
            // taskGeneration ties it to the current prepare.
            cancelPendingTasks();
            cancelled = false;
            final int taskGeneration = generation;
            // A duration of 0, meaning no usable engine duration yet, skips scheduling, and
            // awaitingDuration records that.
            if (getDuration() <= 0) {
                awaitingDuration = true;
                Log.d("TeldeFen", "EXO: deferring crossfade scheduler until ready");
                return;
            }

            awaitingDuration = false;
            // Negative positions count as 0, so the remaining time is then measured from the start
            // of the track.
            FadeInfo info = computeFadeInfo(Math.max(0L, getCurrentPosition()));
            int crossFadeStyle = PreferenceDefaults.getInt("prefCrossFadeStyle");
            String current = FPService.currentSong == null ? null : FPService.currentSong.path;

            // The successor lookup depends on the play sequence: mode 2 asks the queue, and any
            // other mode asks nextAfter with a flag that is true only for mode 1.
            int mode = FPService.playSequence;
            boolean modeFlag = (mode == 1);
            boolean hasQueueScheduled = false;
            if (mode == 2) {
                hasQueueScheduled = FPService.nextQueued() != null;
            } else {
                hasQueueScheduled = FPService.nextAfter(current, modeFlag) != null;
            }
            // With no successor there is nothing to crossfade into. Deferred and pending prepares
            // are dropped and, unless fades are suppressed, the active player is put back at full
            // volume so the ending plays unfaded.
            if (!hasQueueScheduled) {
                // No next song, no crossfade
                awaitingSuccessor = false;
                if (deferredPrepareRunnable != null) {
                    handler.removeCallbacks(deferredPrepareRunnable);
                    deferredPrepareRunnable = null;
                }
                FPService.cancelNextPrepare();
                Log.d("TeldeFen", "EXO: no crossfade continuation available, keeping full track ending");
                if (!FPService.fadeSuppressed) {
                    restoreFullVolume("no crossfade continuation");
                }
                return;
            }

            // preloadReady is true while the other player is still playing. The second builder
            // flag needs no final fade, crossfade on, fades not suppressed and a style other than
            // 1 or 3. The third needs no final fade, crossfade on, the other player playing and a
            // style other than 2 or 3. So style 3 turns both off, and style 1 keeps only the
            // third.
            boolean preloadReady = hasPlayerLoaded();
            boolean preloadNext = (!info.finalFade && !crossFadeDisabled && !FPService.fadeSuppressed
                    && crossFadeStyle != 1 && crossFadeStyle != 3);
            final OffloadResultBuilder c = new OffloadResultBuilder(
                    true,
                    preloadNext,
                    (!info.finalFade && !crossFadeDisabled && preloadReady && crossFadeStyle != 3
                            && crossFadeStyle != 2)
            );

            // trackLength feeds the long-track margin in getDuration, so later getDuration calls
            // depend on this FadeInfo.
            inFinalFade = info.finalFade;
            trackLength = info.duration;
            Log.d("TeldeFen", "CMP: scheduleOnComplete");

            // Delay before the primary FadeStepTask; for a 200000 ms duration, position 100000 and
            // an 8000 ms offset it is 92000 ms.
            final long oSchedulerDelay = info.delay;
            // A final fade starts the ending at full volume unless fades are suppressed or this
            // call came from a programmatic seek.
            if (inFinalFade && !FPService.fadeSuppressed && !wasSeeking) {
                restoreFullVolume("sOC");
            }

            // While the other player is still playing out, the successor prepare is deferred
            // through a PrepareRunnable (tag 7) posted 250 ms later on handler, replacing any
            // earlier one. Otherwise the successor is prepared immediately.
            if (hasPlayerLoaded()) {
                awaitingSuccessor = true;
                if (deferredPrepareRunnable != null) {
                    handler.removeCallbacks(deferredPrepareRunnable);
                }
                deferredPrepareRunnable = new PrepareRunnable(this, (byte) 7);
                handler.postDelayed(deferredPrepareRunnable, 250);
                Log.d("TeldeFen", "EXO: deferring successor prepare until inactive player fade-down completes");
            } else {
                awaitingSuccessor = false;
                FPService.prepareNext(FPService.currentSong);
            }

            // Locking on this serialises the setup with cancelPendingTasks. A cancel or newer
            // generation that landed first aborts here, and a cancel that comes later finds
            // scheduleTimer and secondaryTimer assigned and cancels them.
            synchronized (this) {
                if (cancelled || taskGeneration != generation) {
                    return;
                }
                // Both FadeStepTasks share the builder and generation. Tag 0 starts after the
                // FadeInfo delay on scheduleTimer, and tag 1 starts at once on secondaryTimer,
                // each on its own timer thread.
                FadeStepTask fadeScheduler = new FadeStepTask(this, taskGeneration, c, (byte) 0);
                FadeStepTask loadScheduler = new FadeStepTask(this, taskGeneration, c, (byte) 1);

                scheduleTimer = new Timer();
                secondaryTimer = new Timer();

                //Execute primary scheduler
                scheduleTimer.schedule(fadeScheduler, oSchedulerDelay);
                //Execute secondary scheduler with no delay
                secondaryTimer.schedule(loadScheduler, 0);
            }
        }
    }

    /**
     * Seek to the specified position in the song.
     */
    public final void seekTo(long id, boolean fromUser) {
        // Clearing cancelled lets scheduleFade run again after an earlier cancel.
        cancelled = false;

        // songPosition is updated before the engine seek so startPlayback and updatePlaybackState
        // see the target.
        FPService.songPosition = id;

        // Select the active player
        short managedPlayer = playerIndex == 2 ? (short)2 : (short)1;
        FPService.getAudioEngine(context)
                .setActivePlayer(managedPlayer);
        AudioEngine engine = FPService.getAudioEngine(context);
        // The player number passed to engine tasks is activeIndex + 1, mapped back to a slot with
        // AudioEngine.indexOf; the same pattern is used throughout this class.
        short inactive = (short)(engine.activeIndex + 1);
        engine.post(AudioEngine.indexOf(inactive), new SeekTask(engine, inactive, id));

        // Re-arms the end timer for the new remaining time plus 250 ms, at least 500 ms: a
        // duration of 200000 and a seek to 190000 give 10250 ms, while a seek to 199900 gives 500
        // ms.
        if (getDuration() > 0) {
            scheduleEndTimer(Math.max(500L, getDuration() - id + 250L));
        }
        // Only programmatic seeks during crossfade playback recompute the fade schedule; seeking
        // tells scheduleOnComplete not to restore full volume on a final fade.
        if (!fromUser && playing && getCrossFadeOffset() > 0) {
            seeking = true;
            scheduleOnComplete();
            Log.d("TeldeFen", "EXO: seek to: " + id);
        }
    }

    /**
     * Load the specified URI into the player state.
     */
    public final void loadSource(final String path) {

        // Select the active player
        FPService.getAudioEngine(context)
                .setActivePlayer(this.playerIndex == 2 ? (short)2 : (short)1);
        // Posts a SourceLoadTask (tag 0) to the active slot only; preparedPlayer and
        // preparedSource are left untouched.
        AudioEngine engine = FPService.getAudioEngine(context);
        int index = AudioEngine.indexOf(playerIndex == 2 ? (short)2 : (short)1);
        engine.post(index, new SourceLoadTask(engine, index, path, (byte) 0));
    }

    // Set the correct data-source of the inactive MediaPlayer
    public final void setInactiveSource(String predeterminedNext) {

        Log.d("TeldeFen", "Setting source for inactive Exo player");
        Context c = this.context;

        // Two tasks are posted to the other player's slot: first a FocusEventTask (tag 3), then
        // the SourceLoadTask for the given path.
        AudioEngine engine = FPService.getAudioEngine(c);
        int index = AudioEngine.indexOf(playerIndex == 2 ? (short)1 : (short)2);
        engine.post(index, new FocusEventTask(engine, index, (byte) 3));

        engine = FPService.getAudioEngine(c);
        index = AudioEngine.indexOf(playerIndex == 2 ? (short)1 : (short)2);
        engine.post(index, new SourceLoadTask(engine, index, predeterminedNext, (byte) 0));
    }

    /**
     * Update the player to the full volume
     *
     * @param tag String containing informational tag in log
     */
    public final void restoreFullVolume(String tag) {
        // Full volume means the balance-adjusted left and right levels, posted as a FadeTask to
        // the active slot; the log line reads the preferences a second time.
        Context c = this.context;
        // Select the active player
        FPService.getAudioEngine(c)
                .setActivePlayer(this.playerIndex == 2 ? (short)2
                        : (short)1);

        // Apply the balanced full volume to the active player
        AudioEngine engine = FPService.getAudioEngine(c);
        float leftVolume = getLeftVolume();
        float rightVolume = getRightVolume();
        short index = (short)(engine.activeIndex + 1);
        engine.post(AudioEngine.indexOf(index), new FadeTask(engine, index, leftVolume, rightVolume));
        Log.d("TeldeFen",
                "EXO: Full Volume " + getLeftVolume() + " " + getRightVolume() + " for " + tag);
    }

    /**
     * Start playback on the active player.
     */
    public final void startPlayback() {
        // Re-arms the once-per-track guard so the next boundary or completion can notify the
        // listener.
        boundaryGuard.set(false);
        // First thing we need to do is update our state variables
        playing = true;

        TeldeFenActivity activity = TeldeFen.activity;
        if (activity != null)
            activity.updatePlayState();

        // Picks up offset or volume changes made since the last start.
        recalculateFade();

        // The speed preference is a percentage, so 100 gives 1.0 and 150 gives 1.5; the same value
        // is published to the media session below.
        final float speed = Integer.valueOf(PreferenceDefaults.getInt("prefSpeed")) * .01f;

        FPService.getAudioEngine(context)
                .setActivePlayer(this.playerIndex == 2 ? (short)2
                        : (short)1);
        // A failure to post the speed task is only logged, so playback still starts.
        try {
            AudioEngine engine = FPService.getAudioEngine(context);
            short index = (short)(engine.activeIndex + 1);
            engine.post(AudioEngine.indexOf(index), new SeekRunnable(engine, index, speed));
        } catch (Exception e) {
            Log.d("TeldeFen", "EXO: failed to set speed");
        }

        // Start quiet when the other player is still playing out
        boolean wasComplete = trackCompleted;
        // trackCompleted is consumed here, and after a normal completion the new track starts at
        // full volume. Otherwise, with crossfade on, fades not suppressed, a style other than 2 or
        // 3 and the other player still playing, the new track starts at 0.05.
        trackCompleted = false;
        int crossFadeStyle = PreferenceDefaults.getInt("prefCrossFadeStyle");
        boolean crossFadeAllowed = crossFadeStyle != 2 && crossFadeStyle != 3;
        if (!wasComplete
                && !FPService.fadeSuppressed
                && !crossFadeDisabled
                && crossFadeAllowed
                && hasPlayerLoaded()) {
            AudioEngine engine = FPService.getAudioEngine(context);
            short index = (short)(engine.activeIndex + 1);
            engine.post(AudioEngine.indexOf(index), new FadeTask(engine, index, 0.05f, 0.05f));
            Log.d("TeldeFen", "EXO: start: Volume active player to 0.05");
        } else {
            restoreFullVolume("start()");
        }

        // Resume from the saved song position
        this.cancelled = false;
        // A saved position above 0 becomes a SeekTask on the active slot, which resumes where the
        // track was left.
        if (FPService.songPosition > 0) {
            AudioEngine engine = FPService.getAudioEngine(context);
            long targetMs = FPService.songPosition;
            short index = (short)(engine.activeIndex + 1);
            engine.post(AudioEngine.indexOf(index), new SeekTask(engine, index, targetMs));
        }

        // Set the new handler and message to play the next offset when this
        // current one ends
        this.scheduleOnComplete();

        // With no crossfade, gapless preparation of the next song is used when it is enabled and
        // playSequence is not 3; otherwise a TaskRunnable (tag 20) is posted to the engine.
        if (getCrossFadeOffset() == 0) {
            // Either hand over to gapless preparation or use the engine's own continuation
            if (getCrossFadeOffset() == 0 && PreferenceDefaults.getBoolean("prefGaplessEnable")
                    && FPService.playSequence != 3) {
                FPService.prepareGapless(
                        context, FPService.currentSong);
            } else {
                AudioEngine engine = FPService.getAudioEngine(context);
                engine.post(engine.activeIndex, new TaskRunnable(engine, (byte) 20));
            }
        }

        AudioEngine engine = FPService.getAudioEngine(context);
        short index = (short)(engine.activeIndex + 1);
        // VolumeStateTask tags in this class: 1 here on start, 2 on pause, and 0 for every slot on
        // stop.
        engine.post(AudioEngine.indexOf(index), new VolumeStateTask(engine, index, (byte) 1));

        // Without a known duration the end timer is scheduled later
        if (getDuration() > 0) {
            // The end timer fires 250 ms after the time remaining from the resume point, so a
            // duration of 180000 and songPosition 60000 give 120250 ms; while the duration is
            // still 0, scheduling waits.
            scheduleEndTimer(Math.max(500L, getDuration() - FPService.songPosition + 250L));
        } else {
            Log.d("TeldeFen", "EXO: deferring end timer until ready");
        }

        Log.d("TeldeFen", "EXO: started playing");

        // Request audio focus from android
        if (FPService.audioManager != null && TeldeFen.service != null) {
            // API 26 and later request focus with the prebuilt AudioFocusRequest and skip the
            // request when it is null. Older versions use the stream-based requestAudioFocus with
            // the service as the focus listener.
            if (Build.VERSION.SDK_INT >= 26) {
                if (TeldeFen.service.audioFocusRequest != null) {
                    PlatformApiCompat.requestFocus(
                            FPService.audioManager,
                            TeldeFen.service.audioFocusRequest);
                }
            } else {
                FPService.audioManager.requestAudioFocus(
                        TeldeFen.service,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }

        // Update the media session state
        if (FPService.mediaSession == null) FPService.mediaSession = new MediaSessionCompat(
                context, "TeldeFen");
        // The media session and state builder are created here when still null, so the state can
        // always be published.
        if (FPService.stateBuilder == null)
            FPService.stateBuilder = new PlaybackStateCompat.Builder();
        MediaSessionCompat session = FPService.mediaSession;
        PlaybackStateCompat.Builder stateBuilder = FPService.stateBuilder;
        stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, getCurrentPosition(), speed, SystemClock.elapsedRealtime());
        session.setPlaybackState(stateBuilder.build());
        FPService.mediaSession.setActive(true);
        // The saved resume position for this song is dropped once it starts, using the same
        // hashCode key as saveHistory.
        if (TeldeFen.service != null && TeldeFen.service.trackPositions != null) {
            String activeSong = getCurrentSongName();
            if (activeSong != null && !activeSong.isEmpty()) {
                TeldeFen.service.trackPositions.remove(activeSong.hashCode());
            }
        }
        Log.d("TeldeFen", "NotifyWidget: EXO1");
        updatePlayButtons(false);
    }

    /**
     * Stop the playback in the player state.
     */
    public final void stopPlayback(boolean fromUser) {
        // Unlike pausePlayback, stop abandons audio focus whatever fromUser is.
        if (FPService.audioManager != null && TeldeFen.service != null)
            FPService.audioManager.abandonAudioFocus(
                    TeldeFen.service);
        // Fade timers and any pending next-song prepare are cancelled first. The position is read
        // before the players are stopped, and saveHistory runs before playing is cleared because
        // its requirePlaying check would otherwise skip the save.
        cancelPendingTasks();
        FPService.cancelNextPrepare();

        // Position to save
        long positionToSave = this.getCurrentPosition();

        // Save current history (user stopped the track)
        saveHistory(2, positionToSave, true);

        // Update our state variables so everything stays sane
        playing = false;

        TeldeFenActivity activity = TeldeFen.activity;
        if (activity != null)
            activity.updatePlayState();

        // Stop the timers from running
        cancelEndTimers();

        // Publish the stopped position
        updatePlaybackState(positionToSave, fromUser);

        FPService.getAudioEngine(context)
                .setActivePlayer(playerIndex != 2 ? (short)1 : (short)2);
        // Put every player in stop state
        AudioEngine engine = FPService.getAudioEngine(context);
        // Every slot, numbered 1 to slots.length, gets a stop VolumeStateTask (tag 0), so a player
        // still playing out a crossfade is stopped as well; full volume is then restored on the
        // active slot.
        for (short i = 1; i <= engine.slots.length; i++) {
            engine.post(AudioEngine.indexOf(i), new VolumeStateTask(engine, i, (byte) 0));
        }

        restoreFullVolume("stop()");

        Log.d("TeldeFen", "NotifyWidget: EXO3");
        updatePlayButtons(true);
    }

    /**
     * Derives the fade plan from the remaining time r = duration - position and the delay r -
     * offset. Under 10000 ms it is a final fade with delay r. A final fade with delay r - 7000 is
     * chosen when r is under 100000 ms and shorter than the offset, or when r is under twice the
     * offset. With an 8000 ms offset, r 100000 gives delay 92000, r 15000 gives a final fade with
     * delay 8000, and r 5000 gives delay 5000. Negative delays become 0.
     */
    public final FadeInfo computeFadeInfo(long currentPositionMs) {
        int duration = getDuration();
        long remainingDuration = duration - currentPositionMs;
        long schedulerDelay = remainingDuration - getCrossFadeOffset();
        boolean isFinalFade = false;

        if (remainingDuration < 10_000) {
            isFinalFade = true;
            schedulerDelay = remainingDuration;
        } else if ((remainingDuration < 100_000 && schedulerDelay < 0)
                || remainingDuration < ((long) getCrossFadeOffset() << 1)) {
            isFinalFade = true;
            schedulerDelay = remainingDuration - 7_000;
        }

        return new FadeInfo(
                duration,
                currentPositionMs,
                remainingDuration,
                Math.max(0L, schedulerDelay),
                isFinalFade
        );
    }

    /**
     * Sets the volatile cancelled flag, then stops the boundary runnable, task and timer and every
     * fade timer. The end timer and the deferred prepare are left to cancelEndTimers. Being
     * synchronized, it cannot interleave with scheduleFade or the timer setup in
     * scheduleOnComplete.
     */
    public final synchronized void cancelPendingTasks() {
        cancelled = true;
        if (boundaryRunnable != null) {
            mainHandler.removeCallbacks(boundaryRunnable);
            boundaryRunnable = null;
        }
        if (boundaryTask != null) {
            boundaryTask.cancel();
            boundaryTask = null;
        }
        if (boundaryTimer != null) {
            boundaryTimer.cancel();
            boundaryTimer.purge();
            boundaryTimer = null;
        }
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer.purge();
            scheduleTimer = null;
        }
        if (secondaryTimer != null) {
            secondaryTimer.cancel();
            secondaryTimer.purge();
            secondaryTimer = null;
        }
        if (volumeTimer != null) {
            volumeTimer.cancel();
            volumeTimer.purge();
            volumeTimer = null;
        }
        if (fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer.purge();
            fadeTimer = null;
        }
    }

    /**
     * Stops the end-of-track timer and removes the deferred successor prepare; stop, pause,
     * clearPrepared and reset call it so no end task or prepare fires for a track that is no
     * longer current.
     */
    public final void cancelEndTimers() {
        // Stop the timers from running
        if (endTask != null) {
            endTask.cancel();
            endTask = null;
        }
        if (endTimer != null) {
            endTimer.cancel();
            endTimer.purge();
            endTimer = null;
        }
        if (deferredPrepareRunnable != null) {
            handler.removeCallbacks(deferredPrepareRunnable);
            deferredPrepareRunnable = null;
        }
    }

    /**
     * Records the track boundary once per track and hands completion to the
     * listener on the main thread.
     */
    public final void onBoundaryReached() {
        // Runs only while playing with a listener set, and only for the caller that wins the
        // guard, so repeated boundary signals for one track are ignored. It stores the current
        // display name, the successor and whether that successor is staged in
        // FPService.boundaryInfo before notifying.
        if (playing && listener != null) {
            AtomicBoolean guard = this.boundaryGuard;
            boolean staged = true;
            if (guard.compareAndSet(false, true)) {
                String current = FPService.displayName(FPService.currentSong);
                // Falls back to FPService.nextSong as the successor when nothing is staged.
                String successor = FPService.nextSong;
                String prepared;
                // A successor counts as staged only if it sits on the other player
                if (FPService.stagedTrack != null && (prepared = preparedSource) != null && !prepared.isEmpty()
                        && preparedPlayer != FPService.stagedTrack.player) {
                    successor = preparedSource;
                } else {
                    staged = false;
                }
                FPService.boundaryInfo = new BoundaryInfo(current, successor, staged);
                if (staged) {
                    FPService.logBoundary("boundary reached with staged successor " + successor + " for current " + current);
                } else {
                    FPService.logBoundary("boundary reached without prepared Exo successor");
                }
                // On the main thread the listener is called directly; other threads post a
                // CompletionRunnable (tag 0) to a new main-looper handler.
                if (listener != null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        listener.onComplete();
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new CompletionRunnable(this, (byte) 0));
                }
            }
        }
    }

    /**
     * Finishes the current track once and notifies the listener.
     */
    public final void completeTrack(String source) {
        // Shares boundaryGuard with onBoundaryReached, so whichever of them comes first for a
        // started track is the only one to act. It needs a non-empty current path. It cancels fade
        // tasks and sets trackCompleted so the next startPlayback starts at full volume. It then
        // clears playing and calls the listener on the calling thread.
        if (playing) {
            String current = FPService.currentSong == null ? null : FPService.currentSong.path;
            if (current != null && !current.isEmpty() && listener != null && this.boundaryGuard.compareAndSet(false, true)) {
                Log.d("TeldeFen", "EXO: completing track from ".concat(source));
                cancelPendingTasks();
                trackCompleted = true;
                playing = false;
                listener.onComplete();
            }
        }
    }

    public final int getAudioSessionId(short player) {
        return FPService.getAudioEngine(context).getAudioSessionId(player);
    }

    /**
     * Synchronous query through engine.call with a PlayerQuery (tag 1); the result is unboxed as
     * an Integer.
     */
    public final int getPlayerState(short player) {
        AudioEngine engine = FPService.getAudioEngine(context);
        return (Integer) engine.call(AudioEngine.indexOf(player), new PlayerQuery(engine, player, (byte) 1));
    }

    /**
     * Selects the active player first, then reads its position with a PlayerQuery (tag 3) as a
     * Long truncated to int milliseconds.
     */
    public final int getCurrentPosition() {
        Context c = this.context;
        FPService.getAudioEngine(c).setActivePlayer(playerIndex != 2 ? (short) 1 : (short) 2);
        AudioEngine engine = FPService.getAudioEngine(c);
        short index = (short) (engine.activeIndex + 1);
        return (int) ((Long) engine.call(AudioEngine.indexOf(index), new PlayerQuery(engine, index, (byte) 3))).longValue();
    }

    /**
     * Duration of the active track adjusted for playback speed.
     */
    public final int getDuration() {
        // Duration in playback time. Tracks whose last FadeInfo exceeded 540000 ms gain
        // original/300 extra, and the result is divided by speed/100: 600000 ms gives 602000 at
        // speed 100 and 401333 at speed 150. A negative result is replaced with 10000.
        int original = getOriginalDuration();
        // Long tracks get a small extra margin
        int round = Math.round((trackLength > 540000 ? original + (original << 2) / 1200 : original)
                / (PreferenceDefaults.getInt("prefSpeed").intValue() * 0.01F));
        if (round < 0) {
            Log.d("TeldeFen", "Negative duration - called in wrong state?");
            round = 10000;
        }
        return round;
    }

    /**
     * Prefers the source loaded on the active slot and falls back to the current song's path,
     * which is null when no song is set.
     */
    public final String getCurrentSongName() {
        String source = getActiveSource();
        if (source != null && !source.isEmpty()) {
            return source;
        }
        SongEntry track = FPService.currentSong;
        if (track != null) {
            String path = track.path;
            if (path != null && !path.isEmpty()) {
                return FPService.currentSong.path;
            }
        }
        return FPService.currentSong == null ? null : FPService.currentSong.path;
    }

    /**
     * Reads the slot's source field directly instead of going through an engine task.
     */
    public final String getActiveSource() {
        Context c = this.context;
        FPService.getAudioEngine(c).setActivePlayer(playerIndex != 2 ? (short) 1 : (short) 2);
        AudioEngine engine = FPService.getAudioEngine(c);
        short index = (short) (engine.activeIndex + 1);
        return engine.slots[AudioEngine.indexOf(index)].source;
    }

    /**
     * Engine duration of the active player, with negative values reported as 0 so getDuration
     * starts from a non-negative length.
     */
    public final int getOriginalDuration() {
        Context c = this.context;
        FPService.getAudioEngine(c).setActivePlayer(playerIndex != 2 ? (short) 1 : (short) 2);
        int duration = (int) FPService.getAudioEngine(c).getDuration();
        if (duration < 0) {
            Log.d("TeldeFen", "Negative original duration - called in wrong state?");
            duration = 0;
        }
        return duration;
    }

    // Whether the inactive player is still playing
    public final boolean hasPlayerLoaded() {
        // Asks about the other player, not the active one. It is true while that player is still
        // playing, which is how startPlayback and scheduleOnComplete detect a crossfade playout in
        // progress.
        return FPService.getAudioEngine(context).isPlaying(playerIndex == 2 ? (short) 1 : (short) 2);
    }

    /**
     * True when either the engine reports the active player playing or the playing flag is set, so
     * it already returns true after prepare sets the flag and before the engine starts.
     */
    public final boolean isPlaying() {
        Context c = this.context;
        FPService.getAudioEngine(c).setActivePlayer(playerIndex != 2 ? (short) 1 : (short) 2);
        AudioEngine engine = FPService.getAudioEngine(c);
        return engine.isPlaying((short) (engine.activeIndex + 1)) || playing;
    }

    /**
     * Pause the active player and save its position.
     */
    public final void pausePlayback(boolean fromUser) {
        // Audio focus is abandoned only for user pauses.
        if (FPService.audioManager != null && TeldeFen.service != null && fromUser) {
            FPService.audioManager.abandonAudioFocus(TeldeFen.service);
        }
        // Fade timers and pending prepares are cancelled even when nothing is playing; the method
        // then returns early only if neither the flag nor the engine shows playback.
        cancelPendingTasks();
        FPService.cancelNextPrepare();
        boolean wasPlaying = this.playing;
        Context c = this.context;
        if (!wasPlaying) {
            AudioEngine engine = FPService.getAudioEngine(c);
            if (!engine.isPlaying((short) (engine.activeIndex + 1))) {
                return;
            }
        }
        this.playing = false;
        TeldeFenActivity activity = TeldeFen.activity;
        if (activity != null) {
            activity.updatePlayState();
        }
        cancelEndTimers();
        FPService.getAudioEngine(c).setActivePlayer(playerIndex == 2 ? (short) 2 : (short) 1);
        AudioEngine engine = FPService.getAudioEngine(c);
        short index = (short) (engine.activeIndex + 1);
        // Pauses the active slot (VolumeStateTask tag 2) and puts it back at full volume, so a
        // resume does not inherit a fade level.
        engine.post(AudioEngine.indexOf(index), new VolumeStateTask(engine, index, (byte) 2));
        restoreFullVolume("pause");
        // The position is saved with requirePlaying false because playing was already cleared
        // above, and it is persisted only when fromUser is set.
        long position = getCurrentPosition();
        saveHistory(1, position, false);
        updatePlaybackState(position, fromUser);
        Log.d("TeldeFen", "set playback state on pause");
        Log.d("TeldeFen", "NotifyWidget: EXO2");
        updatePlayButtons(true);
    }

    /**
     * Load the given path on the active player and start it. A path already
     * prepared on that player is started right away.
     */
    public final boolean prepare(String path) {
        // Increments generation so timers and tasks created for the previous track no longer
        // match. It sets playing before the engine starts, so isPlaying and the activity already
        // show playback.
        boolean ok = true;
        preparing = true;
        generation++;
        playing = true;
        TeldeFenActivity activity = TeldeFen.activity;
        if (activity != null) {
            activity.updatePlayState();
        }
        Log.d("TeldeFen", "CMP.prepare() - async: " + (int) this.playerIndex + ", " + path + " songPos: " + FPService.songPosition);
        try {
            AudioEngine engine = FPService.getAudioEngine(context);
            short current = this.playerIndex;
            engine.setActivePlayer(current == 2 ? (short) 2 : (short) 1);
            // If this player already holds the path, for example one prepared by prepareInactive
            // when playerIndex now points at that player, playback starts without a new
            // PrepareTask. This branch returns before updateMetadata.
            if (preparedPlayer == this.playerIndex) {
                String prepared = preparedSource;
                if (prepared != null && prepared.equals(path)) {
                    startPlayback();
                    return true;
                }
            }
            // Otherwise the active slot records and prepares the path, with PrepareTask getting
            // false where prepareInactive passes true, and playback starts at once; any exception
            // is logged and makes the result false.
            preparedPlayer = this.playerIndex;
            preparedSource = path;
            AudioEngine target = FPService.getAudioEngine(context);
            int index = AudioEngine.indexOf(this.playerIndex != 2 ? (short) 1 : (short) 2);
            target.post(index, new PrepareTask(target, index, path, false));
            startPlayback();
        } catch (Exception e) {
            TeldeFen.logError(e.getMessage());
            ok = false;
        }
        FPService.updateMetadata(context);
        return ok;
    }

    /**
     * Prepare the given path on the inactive player.
     */
    public final void prepareInactive(String path) {
        // Prepares on the other player and records it as preparedPlayer: player 1 active gives 2,
        // and player 2 active gives 1. preparedPlayer and preparedSource are static, so prepare on
        // any instance sees them.
        AudioEngine engine = FPService.getAudioEngine(context);
        int index = AudioEngine.indexOf(playerIndex == 2 ? (short) 1 : (short) 2);
        engine.post(index, new PrepareTask(engine, index, path, true));
        preparedPlayer = playerIndex != 2 ? 2 : 1;
        preparedSource = path;
        Log.d("TeldeFen", "Preparing inactive Exo: " + preparedPlayer + " " + preparedSource);
    }

    /**
     * Forgets the prepared successor and bumps generation without cancelling fade timers; a staged
     * pending next song in FPService is cleared too.
     */
    public final void clearPrepared() {
        cancelEndTimers();
        preparing = false;
        awaitingDuration = false;
        awaitingSuccessor = false;
        preparedPlayer = 0;
        preparedSource = null;
        generation++;
        if (FPService.stagedTrack != null) {
            FPService.clearPendingNext();
        }
    }

    /**
     * Full reset: end timers, fade timers and the pending next prepare are cancelled, prepared
     * state is cleared and generation is bumped. A FocusEventTask (tag 3) is then posted to the
     * active slot.
     */
    public final void reset() {
        cancelEndTimers();
        cancelPendingTasks();
        FPService.cancelNextPrepare();
        preparing = false;
        awaitingDuration = false;
        awaitingSuccessor = false;
        preparedPlayer = 0;
        preparedSource = null;
        generation++;
        Log.d("TeldeFen", "EXO: resetting");
        FPService.getAudioEngine(context).setActivePlayer(playerIndex != 2 ? (short) 1 : (short) 2);
        AudioEngine engine = FPService.getAudioEngine(context);
        int index = AudioEngine.indexOf((short) (engine.activeIndex + 1));
        engine.post(index, new FocusEventTask(engine, index, (byte) 3));
    }

    /**
     * Remember the playback position of the current song unless it is close
     * to the end.
     */
    public final void saveHistory(int reason, long position, boolean requirePlaying) {
        // Creates the position map on first use. A position is stored under the song's hashCode
        // only when more than 1000 ms remain, so not at 199500 of 200000 ms. When requirePlaying
        // is set it is stored only while playing, although the log line is written either way.
        FPService service = TeldeFen.service;
        if (service != null && service.trackPositions == null) {
            service.trackPositions = new LinkedHashMap<>();
        }
        String song = getCurrentSongName();
        if (TeldeFen.service != null && song != null && !song.isEmpty() && getDuration() - position > 1000L) {
            if (!requirePlaying || playing) {
                TeldeFen.service.trackPositions.put(song.hashCode(), position);
            }
            Log.d("TeldeFen", "Save history for (" + reason + ") " + song);
        }
    }

}
