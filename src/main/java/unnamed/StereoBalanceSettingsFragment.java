package unnamed;

import android.view.View;
import android.widget.SeekBar;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.teldefen.FPService;

/**
 * Dialog of StereoBalancePreference: one slider from full left (-5) to full right (+5), stored
 * as prefStereoBalance and applied to the playing track's channel volumes on OK.
 */
public class StereoBalanceSettingsFragment extends PreferenceDialogFragmentCompat {
    public SeekBar balanceSeekBar;

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);
        balanceSeekBar = (SeekBar) view.findViewById(ViewIds.balanceSeekBar);
        balanceSeekBar.setMax(10);
        balanceSeekBar.setProgress(PreferenceDefaults.getInt("prefStereoBalance") + 5);
    }

    @Override
    public final void onDialogClosed(boolean save) {
        if (save) {
            PreferenceDefaults.setInt("prefStereoBalance", balanceSeekBar.getProgress() - 5);
            if (FPService.crossfadePlayer != null) {
                FPService.crossfadePlayer.restoreFullVolume("balance");
            }
        }
    }
}
