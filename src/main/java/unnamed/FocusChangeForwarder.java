package unnamed;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Forwarder for {@link AudioManager.OnAudioFocusChangeListener} events.
 *
 * This class receives focus changes from the system and forwards them to a delegate
 * listener using a private {@link Handler}.
 */
public final class FocusChangeForwarder implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager.OnAudioFocusChangeListener delegate;
    /** Handler on the looper of the handler passed to the constructor. */
    public final Handler handler;

    /**
     * Creates a new forwarder that delegates callbacks to the provided listener.
     */
    public FocusChangeForwarder(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, Handler handler) {
        this.delegate = onAudioFocusChangeListener;
        Looper looper = handler.getLooper();
        String str = LogTags.TAG;
        // A new Handler on the given handler's looper, with no callback. The delegate's work is
        // tied to that looper's thread.
        this.handler = new Handler(looper, null);
    }

    /**
     * Called by the system when the audio focus state changes.
     * Passes a task to the private {@link #handler} that notifies the delegate.
     *
     * @param focusChange The new focus state as defined in {@link AudioManager}.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Each focus change builds its own task. It is handed to runOnHandler rather than calling
        // the delegate here.
        FocusEventTask task = new FocusEventTask(this, focusChange, (byte) 0);
        LogTags.runOnHandler(this.handler, task);
    }
}
