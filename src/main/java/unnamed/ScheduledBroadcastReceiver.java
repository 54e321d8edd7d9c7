package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * kind decides how target is cast: 0 is an AudioCapabilitiesReceiver.Listener told of HDMI audio
 * plug changes, 1 is a NetworkTypeObserver.Listener told of connectivity changes (DispatchTask
 * kind 18), and any other value is a Runnable run on each time tick.
 */
public final class ScheduledBroadcastReceiver extends BroadcastReceiver {
    public final byte kind;
    public final Object target;

    public ScheduledBroadcastReceiver(Object element, byte b) {
        super();
        this.kind = b;
        this.target = element;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                AudioCapabilitiesReceiver.Listener state = (AudioCapabilitiesReceiver.Listener) this.target;
                // The sticky broadcast replayed when the receiver is registered is ignored, so
                // only later changes update the state.
                if (!isInitialStickyBroadcast()) {
                    state.onAudioCapabilitiesChanged(AudioCapabilities.getCapabilities(context));
                    return;
                }
                return;
            // The work is handed to the main executor rather than run inside onReceive.
            case 1:
                ((Executor) ContextCompat.getMainExecutor(context)).execute(new DispatchTask(this, context, (byte) 18));
                return;
            default:
                Runnable engine = (Runnable) this.target;
                // Level 3 is Log.DEBUG, so the message is only built when debug logging is on.
                if (Log.isLoggable("WatchFaceService", 3)) {
                    String stringValueOf = String.valueOf(intent);
                    // 46 is the length of the prefix below, so the builder does not need to grow.
                    StringBuilder sb = new StringBuilder(stringValueOf.length() + 46);
                    sb.append("Received intent that triggers onTimeTick for: ");
                    sb.append(stringValueOf);
                    Log.d("WatchFaceService", sb.toString());
                }
                engine.run();
                return;
        }
    }
}
