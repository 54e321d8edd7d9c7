package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.teldefen.FPEqualizer;
import com.teldefen.TeldeFen;

import java.util.Locale;

/**
 * Slider of one equalizer band. The label always follows the slider; a user drag also stores the
 * level in eqBandLevels and in the Custom levels (eqPresets), applies it to both equalizers and
 * switches the preset spinner to Custom.
 */
public final class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FPEqualizer equalizer;
    public final TextView levelLabel;
    public final short minLevel;
    public final short band;

    public BandSeekListener(FPEqualizer equalizer, TextView levelLabel, short minLevel, short band) {
        this.equalizer = equalizer;
        this.levelLabel = levelLabel;
        this.minLevel = minLevel;
        this.band = band;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        short level = (short) (progress + minLevel);
        levelLabel.setText(String.format(Locale.getDefault(), "%+.1f dB", level / 100f));
        if (!fromUser || equalizer.pendingSetup) {
            return;
        }
        TeldeFen.eqBandLevels.put(band, level);
        TeldeFen.eqPresets.put(band, level);
        equalizer.teldeFen.setupEqualizer();
        // Stored before the spinner moves, so PresetSelectListener sees no change to apply.
        if (equalizer.presetSpinner != null && equalizer.presetSpinner.getSelectedItemPosition() != 0) {
            PreferenceDefaults.setInt("prefEqPreset", -1);
            equalizer.presetSpinner.setSelection(0);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
