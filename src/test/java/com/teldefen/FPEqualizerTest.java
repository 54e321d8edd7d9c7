/*
 * Robolectric tests for the FPEqualizer screen. They run against two shadows that stand in for the
 * device's audio effects: an equalizer with a level range, presets and per-band levels, and a bass
 * boost whose creation always fails. Each test resets the static effect state in TeldeFen and the
 * equalizer preference overrides. It then opens the screen through its full lifecycle with the
 * main looper drained. Finally it drives a slider, the preset spinner, the disabled notice or the
 * bass boost row, and checks the stored levels, both equalizers, the preference and the views.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Hashtable;
import java.util.Optional;

import unnamed.PreferenceDefaults;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FPEqualizerTest.DeviceEqualizer.class, FPEqualizerTest.NoBassBoost.class})
public class FPEqualizerTest {

    /**
     * The device's equalizer (Robolectric's has no level range, levels or presets): bands of -15..+15 dB, all at 0,
     * two presets; choosing preset p puts band b at 300 * p - 150 * b mB. Parameters: 1 level range, 2 band level,
     * 6 current preset, 7 number of presets, 8 preset name.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Wraps each default value read-only, so a caller cannot write into the returned buffer.
         */
        static ByteBuffer bytes(byte[] value) {
            return ByteBuffer.wrap(value).asReadOnlyBuffer();
        }

        /**
         * Only parameters 1, 2, 7 and 8 get device values here; any other id falls through to
         * Robolectric's own default.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The parameter id is the first int of the parameter buffer in native byte order;
            // duplicate() keeps the caller's buffer order and position untouched.
            switch (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
                // The level range is two shorts, minimum then maximum, in millibels: -1500 and
                // 1500.
                case 1: return Optional.of(bytes(AudioEffect.concatArrays(
                        AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
                // Every band reports level 0 until something is set.
                case 2: return Optional.of(bytes(AudioEffect.shortToByteArray((short) 0)));
                case 7: return Optional.of(bytes(AudioEffect.shortToByteArray((short) 2)));
                // The preset name is returned as NUL-terminated bytes, and the same name serves
                // for both presets.
                case 8: return Optional.of(bytes("Preset\0".getBytes()));
                default: return super.getDefaultParameter(parameter);
            }
        }

        /**
         * Setting the current preset also writes a level for bands 0 to 4, so reading band levels
         * afterwards shows the preset's curve.
         */
        @Override
        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            // Only parameter 6 (current preset) triggers the band writes; every other parameter
            // goes straight to the superclass.
            if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == 6) {
                // For preset 1 the loop below writes 300, 150, 0, -150 and -300 mB to bands 0 to
                // 4. All of these lie inside the -1500..1500 range.
                short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
                for (short band = 0; band < 5; band++) {
                    // Each band write uses an 8-byte parameter of two ints (parameter 2, then the
                    // band number) and a 2-byte short value.
                    super.native_setParameter(8, AudioEffect.concatArrays(AudioEffect.intToByteArray(2), AudioEffect.intToByteArray(band)),
                            2, AudioEffect.shortToByteArray((short) (300 * preset - 150 * band)));
                }
            }
            // The preset value itself is stored last, after its band levels, so a read of
            // parameter 6 returns the chosen preset.
            return super.native_setParameter(psize, param, vsize, value);
        }
    }

    /** A device without bass boost: creating one fails as AudioEffect reports it. */
    @Implements(BassBoost.class)
    public static class NoBassBoost extends ShadowAudioEffect {
        /**
         * Replacing the constructor makes every new BassBoost throw before any native setup, which
         * is how the screen meets a missing effect.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            throw new UnsupportedOperationException("Effect library failed to connect to effect");
        }
    }

    // TeldeFen's effect tables and equalizers are static. Resetting them, along with the three
    // preference overrides, lets each test start from the shadow's defaults rather than what an
    // earlier test left behind.
    @Before
    public void freshEffects() {
        TeldeFen.eqBandLevels = new Hashtable();
        TeldeFen.eqPresets = new Hashtable();
        TeldeFen.equalizer1 = null;
        TeldeFen.equalizer2 = null;
        TeldeFen.activity = null;   // no main screen of an earlier test
        PreferenceDefaults.setString("prefEqEnable", null);
        PreferenceDefaults.setInt("prefEqPreset", null);
        PreferenceDefaults.setString("prefEqBassEnable", null);
    }

    // Runs FPEqualizer through create, start and resume, then drains the main looper so posted
    // work such as dialogs and control rows is in place before any assertion.
    FPEqualizer open() {
        FPEqualizer eq = Robolectric.buildActivity(FPEqualizer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return eq;
    }

    @Test
    public void movingABandSliderStoresAndAppliesTheLevel() {
        FPEqualizer eq = open();
        // Slider ids are 365 plus the band number, so this is band 1's bar. Its progress is the
        // level minus the range minimum, so a progress of 1500 means 0 mB.
        SeekBar bar = eq.findViewById(365 + 1);
        short before = (short) (bar.getProgress() + TeldeFen.equalizer1.getBandLevelRange()[0]);
        // One DPAD_RIGHT key press raises the progress by the bar's key step, which must show up
        // as a higher level.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        short level = (short) (bar.getProgress() + TeldeFen.equalizer1.getBandLevelRange()[0]);
        assertTrue(level > before);
        // The new level must be stored under the Short key for band 1 and applied to both
        // equalizer instances.
        assertEquals(level, (short) (Short) TeldeFen.eqBandLevels.get((short) 1));
        assertEquals(level, TeldeFen.equalizer1.getBandLevel((short) 1));
        assertEquals(level, TeldeFen.equalizer2.getBandLevel((short) 1));
    }

    @Test
    public void choosingAPresetMovesTheSlidersToItsLevels() {
        FPEqualizer eq = open();
        // The listener is then called by hand with position 2, so the handler runs whether or not
        // setSelection dispatched it. Position 2 is expected to store preset 1.
        eq.presetSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        eq.presetSpinner.getOnItemSelectedListener().onItemSelected(eq.presetSpinner, null, 2, 2);
        assertEquals(1, (int) PreferenceDefaults.getInt("prefEqPreset"));
        short min = TeldeFen.equalizer1.getBandLevelRange()[0];
        for (short band = 0; band < TeldeFen.equalizer1.getNumberOfBands(); band++) {
            short level = TeldeFen.equalizer1.getBandLevel(band);
            assertEquals(level, (short) (Short) TeldeFen.eqBandLevels.get(band));
            // Each slider must sit at its band's level minus the minimum. For example, a level of
            // 300 gives progress 300 - (-1500) = 1800.
            assertEquals(level - min, ((SeekBar) eq.findViewById(365 + band)).getProgress());
        }
    }

    @Test
    public void disabledEqualizerOnlyShowsTheNotice() {
        // With the equalizer switched off, the screen should only show the notice and build no
        // controls; confirming the notice finishes the activity.
        PreferenceDefaults.setString("prefEqEnable", "off");
        FPEqualizer eq = open();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(eq.getString(StringResourceIds.popup_equalizerdisabled), shadowOf(notice).getMessage().toString());
        assertEquals(0, ((LinearLayout) eq.findViewById(ViewIds.equalizer_controls)).getChildCount());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(eq.isFinishing());
    }

    @Test
    public void unavailableBassBoostIsNamedWithCopyAndRetry() {
        // Bass boost is switched on, but NoBassBoost makes its creation fail. The control list
        // should end with a retry button, with the unavailable notice naming the bass label two
        // rows above it.
        PreferenceDefaults.setString("prefEqBassEnable", "on");
        FPEqualizer eq = open();
        LinearLayout controls = eq.findViewById(ViewIds.equalizer_controls);
        int last = controls.getChildCount() - 1;
        assertEquals(eq.getString(StringResourceIds.eq_retry), ((TextView) controls.getChildAt(last)).getText().toString());
        assertEquals(eq.getString(StringResourceIds.eq_optional_unavailable, eq.getString(StringResourceIds.eq_bass_label)),
                ((TextView) controls.getChildAt(last - 2)).getText().toString());
    }
}
