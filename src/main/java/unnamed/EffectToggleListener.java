package unnamed;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldefen.FPEqualizer;

/**
 * Switch of bass boost or virtualizer: stores "on"/"off" under its key, enables the strength
 * slider when the effect is available, and applies the effects.
 */
public final class EffectToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FPEqualizer equalizer;
    public final String toggleKey;
    public final SeekBar slider;
    public final boolean available;
    public final TextView percent;

    public EffectToggleListener(FPEqualizer equalizer, String toggleKey, SeekBar slider, boolean available, TextView percent) {
        this.equalizer = equalizer;
        this.toggleKey = toggleKey;
        this.slider = slider;
        this.available = available;
        this.percent = percent;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        PreferenceDefaults.setString(toggleKey, checked ? "on" : "off");
        slider.setEnabled(available && checked);
        percent.setEnabled(available && checked);
        equalizer.teldeFen.applyAudioEffects();
    }
}
