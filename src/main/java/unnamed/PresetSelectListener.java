package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.teldefen.FPEqualizer;
import com.teldefen.TeldeFen;

/**
 * Preset spinner: position 0 is Custom (the levels kept in eqPresets), position n is the
 * device's preset n-1. A new choice is stored as prefEqPreset, its levels go to eqBandLevels and
 * both equalizers, and the band sliders move to them.
 */
public final class PresetSelectListener implements AdapterView.OnItemSelectedListener {
    public final FPEqualizer equalizer;
    public final short minLevel;

    public PresetSelectListener(FPEqualizer equalizer, short minLevel) {
        this.equalizer = equalizer;
        this.minLevel = minLevel;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int preset = position - 1;
        // The spinner also reports the selection it was built with; that changes nothing.
        if (preset == PreferenceDefaults.getInt("prefEqPreset") || TeldeFen.equalizer1 == null) {
            return;
        }
        PreferenceDefaults.setInt("prefEqPreset", preset);
        short bands = TeldeFen.equalizer1.getNumberOfBands();
        if (preset >= 0) {
            TeldeFen.equalizer1.usePreset((short) preset);
            for (short band = 0; band < bands; band++) {
                TeldeFen.eqBandLevels.put(band, TeldeFen.equalizer1.getBandLevel(band));
            }
        } else {
            TeldeFen.eqBandLevels.putAll(TeldeFen.eqPresets);
        }
        equalizer.teldeFen.setupEqualizer();
        equalizer.pendingSetup = true;
        for (short band = 0; band < bands; band++) {
            SeekBar bar = (SeekBar) equalizer.findViewById(band + 365);
            Short level = (Short) TeldeFen.eqBandLevels.get(band);
            if (bar != null && level != null) {
                bar.setProgress(level - minLevel);
            }
        }
        equalizer.pendingSetup = false;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
