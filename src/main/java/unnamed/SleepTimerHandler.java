/*
 * Handler with two roles chosen by its constructor: kind 0 dispatches media browser service
 * replies to a BrowserConnection, and kind 1 drives the sleep timer. Both roles hold weak
 * references, so the handler doesn't keep the connection, service or activity alive. For the
 * timer, each message whose what is below 30 lowers the volume one step and schedules what+1 a
 * second later. The message that reaches 30 stops playback, clears the timer preference, refreshes
 * the activity menu and restores the volume.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.TeldeFenActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public final class SleepTimerHandler extends Handler {
    /**
     * 0 for the browser-connection handler, 1 for the sleep timer; handleMessage switches on it.
     */
    public final byte kind;
    /**
     * Kind 0 stores its BrowserConnection here; kind 1 casts the referent to FPService when
     * stopping playback.
     */
    public WeakReference serviceRef;
    /**
     * Kind 0 treats the referent as the Messenger it compares with the connection's; kind 1 treats
     * it as the TeldeFenActivity whose menu it invalidates.
     */
    public WeakReference activityRef;

    public SleepTimerHandler(BrowserConnection connection) {
        this.kind = (byte) 0;
        this.serviceRef = new WeakReference<>(connection);
    }

    @Override
    public final void handleMessage(Message message) {
        Reference reference;
        byte b = this.kind;
        Bundle data;
        BrowserConnection mediaBrowserServiceCompat;
        Messenger messenger;
        MediaSessionCompat.Token sessionToken;
        switch (b) {
            case (byte) 0:
                reference = this.serviceRef;
                Reference reference2 = this.activityRef;
                // Messages are dropped unless activityRef is set and neither referent has been
                // collected.
                if (reference2 != null && reference2.get() != null && reference.get() != null) {
                    data = message.getData();
                    // Sets the bundle's class loader before parcelables are read from it; the same
                    // is done for each nested bundle.
                    MediaSessionCompat.ensureClassLoader(data);
                    mediaBrowserServiceCompat = (BrowserConnection) reference.get();
                    Reference reference3 = this.activityRef;
                    messenger = (Messenger) reference3.get();
                    try {
                        Bundle bundle;
                        Bundle bundle2;
                        switch (message.what) {
                            case 1:
                                bundle = data.getBundle("data_root_hints");
                                MediaSessionCompat.ensureClassLoader(bundle);
                                data.getString("data_media_item_id");
                                sessionToken = (MediaSessionCompat.Token) data.getParcelable("data_media_session_token");
                                mediaBrowserServiceCompat.getClass();
                                break;
                            case 2:
                                mediaBrowserServiceCompat.getClass();
                                break;
                            case 3:
                                bundle = data.getBundle("data_options");
                                MediaSessionCompat.ensureClassLoader(bundle);
                                bundle2 = data.getBundle("data_notify_children_changed_options");
                                MediaSessionCompat.ensureClassLoader(bundle2);
                                String string2 = data.getString("data_media_item_id");
                                List children = data.getParcelableArrayList("data_media_item_list");
                                // Children are delivered only when the connection's messenger is
                                // this same Messenger object and a subscription callback is
                                // registered for the id; an unsubscribed id is only logged at
                                // debug level.
                                if (mediaBrowserServiceCompat.messenger == messenger) {
                                    if (mediaBrowserServiceCompat.subscriptions.get(string2) != null) {
                                        ((MediaBrowserCompat.SubscriptionCallback) mediaBrowserServiceCompat.subscriptions.get(string2)).onChildrenLoaded(string2, children);
                                        break;
                                    }
                                    if (Log.isLoggable("MediaBrowserCompat", Log.DEBUG)) {
                                        Log.d("MediaBrowserCompat", new StringBuilder(57).append("onLoadChildren for id that isn't subscribed id=").append(string2).toString());
                                    }
                                    break;
                                }
                                break;
                            default:
                                // The log reports message.arg1 as the service version.
                                Log.w("MediaBrowserCompat", new StringBuilder().append("Unhandled message: ").append(message).append("\n  Client version: 1\n  Service version: ").append(message.arg1).toString());
                                break;
                        }
                    } catch (BadParcelableException e) {
                        // A malformed parcel is logged and the message is otherwise dropped.
                        Log.e("MediaBrowserCompat", "Could not unparcel the data.");
                        if (message.what == 1) {
                            mediaBrowserServiceCompat.getClass();
                        }
                    }
                }
                return;
            default:
                Reference reference4 = this.activityRef;
                // Fade step: i counts the steps left. For example, what 20 gives i 10 and f 30,
                // scaling each channel to 30% of getLeftVolume() and getRightVolume(); what 0
                // gives 90%.
                if (message.what < 30) {
                    CrossfadePlayer crossfadePlayer = FPService.crossfadePlayer;
                    int i = 30 - message.what;
                    // fade the volume out in steps of 3 percent per second before stopping
                    float f = (float) (3 * i);
                    AudioEngine audioEngine = FPService.getAudioEngine(crossfadePlayer.context);
                    // Player index 2 selects output mode 2; every other index selects 1.
                    final short outputMode = crossfadePlayer.playerIndex == (byte) 2 ? (short) 2 : (short) 1;
                    audioEngine.setActivePlayer(outputMode);
                    audioEngine = FPService.getAudioEngine(crossfadePlayer.context);
                    float leftVolume = CrossfadePlayer.getLeftVolume();
                    float rightVolume = CrossfadePlayer.getRightVolume();
                    // The same player, activeIndex+1, gives both the slot and the fade task's player.
                    audioEngine.post(AudioEngine.indexOf((short) (audioEngine.activeIndex + 1)), new FadeTask(audioEngine, (short) (audioEngine.activeIndex + 1), CrossfadePlayer.clampVolume((f * leftVolume) / 100.0f), CrossfadePlayer.clampVolume((f * rightVolume) / 100.0f)));
                    // Chains the next step one second later; after what 29, the next message, 30,
                    // takes the stop branch.
                    sendEmptyMessageDelayed(message.what + 1, 1000);
                    return;
                }
                // Stop branch: the position is saved and playback is paused and stopped only if a
                // player exists and is playing.
                CrossfadePlayer crossfadePlayer = FPService.crossfadePlayer;
                if (crossfadePlayer != null && crossfadePlayer.playing) {
                    FPService.lastPosition = crossfadePlayer.getCurrentPosition();
                    FPService.crossfadePlayer.pausePlayback(true);
                    Log.d("TeldeFen", "Stopping per sleep timer");
                    ((FPService) this.serviceRef.get()).stopPlayback(true);
                }
                // The preference reset, menu refresh, volume restore and session id reset run
                // whether or not anything was playing.
                PreferenceDefaults.setInt("prefSleepTimer", 0);
                // The activity may be gone; its menu is invalidated only while it is still
                // referenced.
                if (reference4.get() != null) {
                    ((TeldeFenActivity) reference4.get()).invalidateOptionsMenu();
                }
                if (FPService.crossfadePlayer != null) {
                    FPService.crossfadePlayer.restoreFullVolume("sleep handle");
                }
                FPService.lastSessionId = 0L;
                return;
        }
    }

    public SleepTimerHandler() {
        this.kind = (byte) 1;
    }
}
