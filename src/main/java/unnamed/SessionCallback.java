/*
 * Translates media controller callbacks into updates of the shared MediaNotificationManager. Each
 * callback first stores what it received on the manager, then acts on it. repost builds the
 * notification from the manager together with FPService's current cover bitmap and posts it
 * through the manager's static notification manager.
 */
package unnamed;

import android.app.Notification;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.MediaNotificationManager;

/**
 * Keeps the media notification in step with the session: a new playback state or new metadata
 * rebuilds and reposts it, a stopped state removes it, and a destroyed session fetches the new
 * token.
 */
public final class SessionCallback extends MediaControllerCompat.Callback {
    public final MediaNotificationManager manager;

    public SessionCallback(MediaNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        manager.playbackState = state;
        Log.d("TeldeFen", "MNM: received new playback state " + state);
        // STATE_STOPPED and STATE_NONE remove the notification, and every other state, paused or
        // playing included, rebuilds and reposts it.
        if (state.getState() == PlaybackStateCompat.STATE_STOPPED || state.getState() == PlaybackStateCompat.STATE_NONE) {
            manager.stopNotification();
        } else {
            repost();
        }
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        manager.metadata = metadata;
        Log.d("TeldeFen", "MNM: received new metadata");
        repost();
    }

    @Override
    public final void onSessionDestroyed() {
        Log.d("TeldeFen", "MNM: session was destroyed, resetting to the new session token");
        manager.updateSessionToken();
    }

    public final void repost() {
        // buildNotification may return null; then nothing is posted and any notification already
        // shown stays as it is.
        Notification notification = manager.buildNotification(FPService.coverBitmap);
        if (notification != null) {
            // Posting under the fixed id 2018 replaces the previous notification instead of adding
            // another.
            MediaNotificationManager.notificationManager.notify(2018, notification);
        }
    }
}
