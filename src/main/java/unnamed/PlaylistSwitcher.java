package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;

/**
 * Listens to the player of one engine slot. Once the active player knows its track's duration,
 * the crossfade scheduler and end timer that waited for it run; when it ends its track, the
 * engine's listener is told. Both on the main thread; errors are logged.
 */
public final class PlaylistSwitcher implements Player.Listener {
    public final AudioEngine engine;
    public final int slot;

    public PlaylistSwitcher(AudioEngine engine, int slot) {
        this.engine = engine;
        this.slot = slot;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && slot == engine.activeIndex) {
            CrossfadePlayer.mainHandler.post(() -> {
                TaggedHolder listener = engine.listener;
                if (listener == null || slot != engine.activeIndex) {
                    return;
                }
                CrossfadePlayer player = (CrossfadePlayer) listener.value;
                if (player.playing && player.awaitingDuration) {
                    player.scheduleOnComplete();
                }
                if (player.playing && (player.endTask == null || player.endTask.generation != player.generation) && player.getDuration() > 0) {
                    player.scheduleEndTimer(Math.max(500L, player.getDuration() - player.getCurrentPosition() + 250L));
                }
                // The player knows the track's duration now: the session's metadata takes it.
                FPService.updateMetadata(player.context);
            });
        }
        if (state == Player.STATE_ENDED && slot == engine.activeIndex) {
            CrossfadePlayer.mainHandler.post(() -> {
                TaggedHolder listener = engine.listener;
                if (listener != null && slot == engine.activeIndex) {
                    listener.onComplete();
                }
            });
        }
    }

    /**
     * Gapless: the active player went on to the successor queued behind the track by itself; the
     * service takes it as the current track on the main thread (DispatchTask case 12).
     */
    @Override
    public void onMediaItemTransition(MediaItem item, int reason) {
        if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_AUTO || item == null || item.localConfiguration == null || slot != engine.activeIndex) {
            return;
        }
        String path = item.localConfiguration.uri.getPath();
        engine.slots[slot].source = path;
        CrossfadePlayer.mainHandler.post(new DispatchTask(this, path, (byte) 12));
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        TeldeFen.logError("player " + (slot + 1) + ": " + error.getMessage());
        if (engine.listener != null) {
            CrossfadePlayer.mainHandler.post(new TaskRunnable(this, error));
        }
    }
}
