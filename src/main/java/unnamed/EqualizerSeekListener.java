/*
 * Listens to a seek bar and shows its progress as a strength percentage, with progress divided by
 * ten, so 750 shows 75. Only user-driven changes are saved under the given preference key and then
 * reapply the audio effects. Touch start and stop need no action.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.teldefen.FPEqualizer;
import com.teldefen.R;

public final class EqualizerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FPEqualizer equalizer;
    public final TextView percentLabel;
    public final String prefKey;

    public EqualizerSeekListener(FPEqualizer eq, TextView percentLabel, String prefKey) {
        this.equalizer = eq;
        this.percentLabel = percentLabel;
        this.prefKey = prefKey;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Display to user the current strength percentage
        percentLabel.setText(equalizer.getString(R.string.eq_strength_percent, progress / 10));
        // Progress set from code only refreshes the label and leaves the preference and effects
        // alone.
        if (fromUser) {
            PreferenceDefaults.setInt(prefKey, progress);
            // Apply the new strength
            equalizer.teldeFen.applyAudioEffects();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
