package unnamed;

import com.teldefen.MediaNotificationManager;

/**
 * A delayed task; kind picks what target is and what runs: 0 reposts the media notification of a
 * MediaNotificationManager after a notification button changed the playback state.
 */
public final class DelayedPauseTask implements Runnable {
    public final byte kind;
    public final Object target;

    public DelayedPauseTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((MediaNotificationManager) target).sessionCallback.repost();
                break;
            default:
                break;
        }
    }
}
