package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.teldefen.FPEqualizer;

/**
 * Touch on a band slider: the user is moving it, so no preset change is pending any more. The
 * touch goes on to the slider.
 */
public final class SeekBarTouchListener implements View.OnTouchListener {
    public final FPEqualizer equalizer;
    public final byte kind;

    public SeekBarTouchListener(FPEqualizer equalizer, byte kind) {
        this.equalizer = equalizer;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        equalizer.pendingSetup = false;
        return false;
    }
}
