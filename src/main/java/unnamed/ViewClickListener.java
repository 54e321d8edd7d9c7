package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.teldefen.FPEqualizer;
import com.teldefen.TeldeFen;

/**
 * Clicks of the equalizer screen: kind 3 passes a tap on an effect's header row to its switch,
 * kind 4 (retry) binds the audio sessions again and rebuilds the controls.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ViewClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 3) {
            ((CompoundButton) target).toggle();
        } else {
            FPEqualizer equalizer = (FPEqualizer) target;
            TeldeFen.resetEffectFailures();
            equalizer.initEqualizer();
        }
    }
}
