package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * kind decides how target is cast: 0 is HdmiAudioState, 1 is tl, whose b field is used as an
 * Executor, and any other value is n02.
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
                HdmiAudioState state = (HdmiAudioState) this.target;
                // The sticky broadcast replayed when the receiver is registered is ignored, so
                // only later changes update the state.
                if (!isInitialStickyBroadcast()) {
                    List listA = state.a();
                    state.b(j6.b(context, intent, state.j, state.i, listA));
                    return;
                }
                return;
            // The work is handed to the executor rather than run inside onReceive.
            case 1:
                ((Executor) ((tl) this.target).b).execute(new DispatchTask(this, context, (byte) 18));
                return;
            default:
                n02 engine = (n02) this.target;
                // Level 3 is Log.DEBUG, so the message is only built when debug logging is on.
                if (Log.isLoggable("WatchFaceService", 3)) {
                    String stringValueOf = String.valueOf(intent);
                    // 46 is the length of the prefix below, so the builder does not need to grow.
                    StringBuilder sb = new StringBuilder(stringValueOf.length() + 46);
                    sb.append("Received intent that triggers onTimeTick for: ");
                    sb.append(stringValueOf);
                    Log.d("WatchFaceService", sb.toString());
                }
                engine.h();
                return;
        }
    }
}
