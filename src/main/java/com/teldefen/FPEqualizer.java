/*
 * Shows the in-app equalizer screen. onCreate takes one of three paths based on preferences: if
 * the equalizer is switched off it shows a notice dialog; if the external equalizer is preferred
 * it opens the system effect panel for the player's audio session and finishes; otherwise it
 * builds its own controls. buildControls adds a seek bar for each band of TeldeFen.equalizer1,
 * then a preset spinner, then bass and virtualizer rows. These controls share static state held in
 * TeldeFen (band levels, presets, effect failures) and FPService.crossfadePlayer. If building
 * throws, initEqualizer clears the screen and offers retry, copy and close, with a report from
 * buildErrorReport. onStart and onStop set and clear TeldeFen.secondaryRunnable.
 */
package com.teldefen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import unnamed.AttrIds;
import unnamed.BandSeekListener;
import unnamed.CopyReportListener;
import unnamed.DialogCancelListener;
import unnamed.EffectToggleListener;
import unnamed.EqualizerSeekListener;
import unnamed.ErrorDialogListener;
import unnamed.ErrorDialogShowListener;
import unnamed.ErrorReporter;
import unnamed.LayoutIds;
import unnamed.OkButtonListener;
import unnamed.CrossfadePlayer;
import unnamed.PreferenceDefaults;
import unnamed.PresetSelectListener;
import unnamed.SeekBarTouchListener;
import unnamed.StringResourceIds;
import unnamed.TaskRunnable;
import unnamed.ActivityHelper;
import unnamed.ThemeUtils;
import unnamed.TouchListenerDispatch;
import unnamed.ViewClickListener;
import unnamed.ViewIds;

public class FPEqualizer extends AppCompatActivity {

    /**
     * Container for every control this activity builds; it is emptied before each rebuild.
     */
    public LinearLayout controlsLayout;
    
	public TeldeFen teldeFen;
    public boolean pendingSetup = false;

    /**
     * Created in buildControls, so it stays null on the disabled and external-equalizer paths.
     */
    public Spinner presetSpinner;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views inflated afterwards use it.
        ActivityHelper.applyTheme(this, 1);
        super.onCreate(savedInstanceState);

        // The application object has to be a TeldeFen, or this cast throws.
        teldeFen = (TeldeFen) getApplication();

        setContentView(LayoutIds.equalizer);
        controlsLayout = (LinearLayout) findViewById(ViewIds.equalizer_controls);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(StringResourceIds.menu_equalizer);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        ActivityHelper.styleSystemBars(this);
        // The color value is used when the theme does not resolve the toolbar background
        // attribute.
        toolbar.setBackgroundColor(ThemeUtils.resolveColorAttr(
                this, AttrIds.fpColorToolbarBackground, 0xFF222233));

        View equalizerRoot = findViewById(ViewIds.equalizer_root);

        // ErrorReporter with tag 14 serves as the window-insets listener for the root view.
        // requestApplyInsets makes it run now rather than waiting for a later insets pass.
        ErrorReporter insetsListener = new ErrorReporter((byte) 14);

        ViewCompat.setOnApplyWindowInsetsListener(equalizerRoot, insetsListener);

        ViewCompat.requestApplyInsets(equalizerRoot);

        if(PreferenceDefaults.getString("prefEqEnable").equals("off")) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(FPEqualizer.this);
        	builder.setMessage(getResources().getString(StringResourceIds.popup_equalizerdisabled));

            builder.setPositiveButton("OK", new OkButtonListener(this, (byte) 0));

        	Dialog noEffectDialog = builder.create();

        	noEffectDialog.show();
        	// The cancel listener is attached after show, which still covers a later back-press or
        	// outside-tap cancel.
        	noEffectDialog.setOnCancelListener(new DialogCancelListener(this, (byte) 0));
        } else if (PreferenceDefaults.getBoolean("prefUseExternalEq")) {
        	PreferenceDefaults.setBoolean("prefUseExternalEq", Boolean.TRUE);
			Intent intent = new Intent();
        	intent.setAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            // Checks that some activity can handle the intent before starting it, so startActivity
            // will not fail with ActivityNotFoundException.
            if(intent.resolveActivity(getPackageManager()) != null) {
                // Creates the player if needed, so there is an audio session id to pass to the
                // external panel.
                if (FPService.crossfadePlayer == null) {
                    FPService.crossfadePlayer = FPService.createPlayer(teldeFen);
                }
                intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, FPService.crossfadePlayer.getAudioSessionId((short) 1));
                intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "com.galbenia");
                intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
                startActivity(intent);
                this.finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("External (System) Equalizer not Available");
                // No external panel is available, so the dialog's OK listener uses tag 1, where
                // the disabled notice uses 0.
                builder.setPositiveButton("OK", new OkButtonListener(this, (byte) 1));
                builder.create().show();
            }
        } else {
            initEqualizer();
        }
    }

    public final void initEqualizer() {
        try {
            // Hardware volume keys control the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Clearing the container first keeps a retry from adding a second set of controls
            // under the first.
            pendingSetup = false;
            controlsLayout.removeAllViews();
            buildControls();
        } catch (Exception e) {
            Log.e("TeldeFen", "Equalizer initialization failed", e);
            String report = buildErrorReport(e);
            controlsLayout.removeAllViews();
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(StringResourceIds.eq_init_failed_title)
                    .setMessage(StringResourceIds.eq_init_failed_message)
                    .setPositiveButton(StringResourceIds.eq_retry, new ErrorDialogListener(this, (byte) 0))
                    .setNeutralButton(StringResourceIds.eq_copy_error, null)
                    .setNegativeButton(StringResourceIds.eq_close, new ErrorDialogListener(this, (byte) 1))
                    .setOnCancelListener(new DialogCancelListener(this, (byte) 1))
                    .create();
            dialog.setOnShowListener(new ErrorDialogShowListener(this, dialog, report));
            dialog.show();
        }
    }

    public final void buildControls() {
        teldeFen = (TeldeFen) getApplication();

        Log.d("TeldeFen", "Setup Equalizer; FPEqualizer");

        // The player must exist before bindAudioSessions is called.
        if (FPService.crossfadePlayer == null) {
            FPService.crossfadePlayer = FPService.createPlayer(teldeFen);
        }

        teldeFen.bindAudioSessions();

		// Both equalizers must exist, but only equalizer1 is asked for band count, level range,
		// frequencies and presets.
		if(TeldeFen.equalizer1 != null && TeldeFen.equalizer2 != null) {
			int itemEqPad = dpToPx(16);
			controlsLayout.setPadding(itemEqPad, itemEqPad, itemEqPad, itemEqPad);

	        short bands = TeldeFen.equalizer1.getNumberOfBands();

	        // Level range is in millibels. For a range of -1500 to 1500, each bar runs from 0 to
	        // 3000, and progress is level minus the minimum.
	        final short minEQLevel = TeldeFen.equalizer1.getBandLevelRange()[0];
	        final short maxEQLevel = TeldeFen.equalizer1.getBandLevelRange()[1];

	        for(short i = 0; i < bands; i++) {
	        	final short band = i;
	        	
	        	TextView freqTextView = new TextView(this);
	            freqTextView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	            freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				freqTextView.setTextSize(10f);
	            // Center frequency comes back in milliHertz, so 60000 becomes "60 Hz".
	            freqTextView.setText((TeldeFen.equalizer1.getCenterFreq(band) / 1000) + " Hz");

	            LinearLayout row = new LinearLayout(this);
	            row.setGravity(Gravity.CENTER_VERTICAL);

				TextView hzTag = new TextView(this);
				hzTag.setGravity(Gravity.END);
				hzTag.setTextSize(10f);
	            
	            // Weights 1:2:1 put an empty spacer first, the frequency in the center, and the dB
	            // tag at the end.
	            row.addView(new TextView(this), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	            row.addView(freqTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
				row.addView(hzTag, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	            controlsLayout.addView(row);
	            
	            LinearLayout eqLinLayout = new LinearLayout(this);
	            eqLinLayout.setOrientation(LinearLayout.HORIZONTAL);

	            LayoutParams linLayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	            linLayParams.weight = 1.0f;

	            SeekBar bar = new SeekBar(this);
	            bar.setId(band + 365);
	            bar.setLayoutParams(linLayParams);
	            bar.setMax(maxEQLevel - minEQLevel);
	            // Uses a cached level from eqBandLevels when one is there. Otherwise, if audio is
	            // ready, it reads the device's band level and caches it. If audio is not ready it
	            // shows 0 without caching, so a later build reads the level again.
	            Short storedLevel = (Short) TeldeFen.eqBandLevels.get(band);
	            final short currentLevel;
	            if (storedLevel == null) {
	                if (!teldeFen.isAudioReady()) {
	                    currentLevel = 0;
	                } else {
	                    storedLevel = TeldeFen.equalizer1.getBandLevel(band);
	                    currentLevel = storedLevel;
	                    TeldeFen.eqBandLevels.put(band, currentLevel);
	                }
	            } else {
	                currentLevel = storedLevel;
	            }
	            bar.setProgress(currentLevel - minEQLevel);
	            bar.setContentDescription(freqTextView.getText());

				// Converts millibels to dB. With a minimum of -1500 and progress 1800, the level
				// is 300 mB and the text reads "+3.0 dB".
				hzTag.setText(String.format(Locale.getDefault(), "%+.1f dB", (bar.getProgress() + minEQLevel) / 100f));

	            bar.setOnTouchListener(new SeekBarTouchListener(this, (byte) 1));
	            
	            bar.setOnSeekBarChangeListener(
	                    new BandSeekListener(this, hzTag, minEQLevel, band));
	            eqLinLayout.addView(bar);
	            controlsLayout.addView(eqLinLayout);
	        }
	        
	        // Presets are created on first use and, while empty, seeded with a copy of the current
	        // band levels. If no level was cached yet, the map stays empty.
	        if(TeldeFen.eqPresets == null) {
	        	TeldeFen.eqPresets = new Hashtable<Short, Short>();
	        }
	        
	        if(TeldeFen.eqPresets.isEmpty()) {
	        	TeldeFen.eqPresets.putAll(TeldeFen.eqBandLevels);
	        }

	        presetSpinner = new Spinner(this);

	        short numberOfPresets = TeldeFen.equalizer1.getNumberOfPresets();
			
	        List<String> presetLabels = new ArrayList<String>();

	        // "Custom" takes index 0 and shifts the device presets down by one. A stored preset of
	        // -1 therefore selects Custom, and a stored 2 selects spinner position 3.
	        presetLabels.add("Custom");

	        for (short p = 0; p < numberOfPresets; ++p) {
	        	presetLabels.add(TeldeFen.equalizer1.getPresetName(p));
	        }

	        ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presetLabels);
	        presetAdapter.setDropDownViewResource(LayoutIds.spinner_item);
	        
	        presetSpinner.setAdapter(presetAdapter);

	        presetSpinner.setSelection(PreferenceDefaults.getInt("prefEqPreset") + 1);
	        
	        presetSpinner.setOnTouchListener(new TouchListenerDispatch(this, (byte) 0));
	        
	        presetSpinner.setOnItemSelectedListener(
	        		new PresetSelectListener(this, minEQLevel));

	        TextView presetTextView = new TextView(this);
	        presetTextView.setText(StringResourceIds.eq_preset);
	        // Inserted at positions 0 and 1 so the preset label and spinner sit above the band
	        // rows already added.
	        controlsLayout.addView(presetTextView, 0);
	        controlsLayout.addView(presetSpinner, 1);
	        // Layout params exist only once the spinner has been added. The cast holds because the
	        // parent is a LinearLayout.
	        LinearLayout.LayoutParams eqPresetLayoutParams = (LinearLayout.LayoutParams) presetSpinner.getLayoutParams();
	        eqPresetLayoutParams.width = LayoutParams.MATCH_PARENT;
	        eqPresetLayoutParams.bottomMargin = dpToPx(16);
	        presetSpinner.setLayoutParams(eqPresetLayoutParams);

            // A null failure field means the effect is available.
            boolean bassAvailable = TeldeFen.bassBoostFailure == null;
            boolean virtualizerAvailable = TeldeFen.virtualizerFailure == null;
            addEffectRow(StringResourceIds.eq_bass_label, "prefEqBassEnable", "prefEqBass", bassAvailable);
            addEffectRow(StringResourceIds.eq_virtualizer_label,
                    "prefEqVirtEnable", "prefEqVirt", virtualizerAvailable);

            IllegalStateException effectFailure = TeldeFen.getEffectFailure();
            if (effectFailure != null) {
                TextView unavailableText = new TextView(this);
                int message = StringResourceIds.eq_optional_unavailable;
                    String labels;
                    // When bass is unavailable its label comes first, followed by the
                    // virtualizer's if that is also unavailable; when bass is available, only the
                    // virtualizer label is named.
                    if (!bassAvailable) {
                        labels = getString(StringResourceIds.eq_bass_label);
                        if (!virtualizerAvailable) {
                            labels += ", " + getString(StringResourceIds.eq_virtualizer_label);
                        }
                    } else {
                        labels = getString(StringResourceIds.eq_virtualizer_label);
                    }
                unavailableText.setText(getString(message, labels));
                controlsLayout.addView(unavailableText);
                // The report is built once from the effect failure. The copy button uses it with
                // tag 1, and the retry button uses tag 4.
                final String report = buildErrorReport(effectFailure);
                Button copyButton = new Button(this);
                copyButton.setText(StringResourceIds.eq_copy_error);
                copyButton.setOnClickListener(new CopyReportListener(this, report, (byte) 1));
                controlsLayout.addView(copyButton);
                Button retryButton = new Button(this);
                retryButton.setText(StringResourceIds.eq_retry);
                retryButton.setOnClickListener(new ViewClickListener(this, (byte) 4));
                controlsLayout.addView(retryButton);
            }

		} else  {
			ErrorReporter.fail("Audio effects unavailable after initialization");
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();

        // The runnable is set only while the activity is started, because onStop clears it before
        // super.onStop.
        TeldeFen.secondaryRunnable = new TaskRunnable(this, (byte) 22);
    }

	@Override
	public final void onPause() {
		super.onPause();
		
        // isFinishing separates a real close from a configuration change or a move to the
        // background, so the service is told only when the screen is actually going away.
        if (isFinishing() && teldeFen != null) {
            FPService service = TeldeFen.service;
            if (service != null) {
                service.onEqualizerClosed();
            }
        } 
    }

	@Override
	public final void onStop() {
        TeldeFen.secondaryRunnable = null;
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

        // Lets FPService drop anything it holds for this activity.
        FPService.onActivityDestroyed(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds one effect group: a header holding the label, a percent text and a switch, with a 0 to
     * 1000 slider below it. The percent shows progress divided by 10, so 375 shows 37.
     */
    public final void addEffectRow(int labelRes, String toggleKey, String levelKey,
            boolean available) {
        LinearLayout group = new LinearLayout(this);
        group.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        groupParams.topMargin = dpToPx(16);
        controlsLayout.addView(group, groupParams);

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setMinimumHeight(dpToPx(48));
        TextView label = new TextView(this);
        label.setText(labelRes);
        header.addView(label, new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1));
        final TextView percent = new TextView(this);
        LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        percentParams.setMarginEnd(dpToPx(12));
        header.addView(percent, percentParams);
        SwitchCompat toggle = new SwitchCompat(this);
        toggle.setContentDescription(getString(labelRes));
        toggle.setChecked(PreferenceDefaults.getString(toggleKey).equals("on"));
        // An unavailable effect that is still switched on keeps its switch enabled so it can be
        // turned off. The slider and percent text are active only when the effect is available and
        // switched on.
        toggle.setEnabled(available || toggle.isChecked());
        header.addView(toggle);
        group.addView(header);

        final SeekBar slider = new SeekBar(this);
        slider.setMax(1000);
        slider.setProgress(PreferenceDefaults.getInt(levelKey));
        slider.setContentDescription(getString(labelRes));
        slider.setEnabled(available && toggle.isChecked());
        label.setEnabled(available);
        percent.setEnabled(available && toggle.isChecked());
        percent.setText(getString(StringResourceIds.eq_strength_percent,
                slider.getProgress() / 10));
        group.addView(slider, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A tap anywhere on the header is passed to the switch through tag 3.
        header.setOnClickListener(new ViewClickListener(toggle, (byte) 3));
        toggle.setOnCheckedChangeListener(
                new EffectToggleListener(this, toggleKey, slider, available, percent));

        slider.setOnSeekBarChangeListener(
                new EqualizerSeekListener(this, percent, levelKey));
    }

    public final int dpToPx(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 2.625, 12 dp is 31.5,
        // which becomes 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds a plain-text diagnostic holding package, app version, device, Android release and API
     * level, locale, the equalizer preferences, each audio session id, the stack trace, and the
     * recent effect history.
     */
    public static String buildErrorReport(Exception error) {
        StringBuilder report = new StringBuilder("Folder Player equalizer initialization failure\n");
        report.append("Package: ").append("com.galbenia").append('\n');
        if (TeldeFen.packageInfo != null) {
            report.append("Version: ").append(TeldeFen.packageInfo.versionName)
                    .append(" (").append(TeldeFen.packageInfo.versionCode).append(")\n");
        }
        report.append("Device: ").append(Build.MANUFACTURER).append(' ')
                .append(Build.MODEL).append('\n');
        report.append("Android: ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        report.append("Locale: ").append(Locale.getDefault().toLanguageTag()).append('\n');
        report.append("External equalizer: ")
                .append(PreferenceDefaults.getBoolean("prefUseExternalEq")).append('\n');
        report.append("Equalizer enabled: ")
                .append(PreferenceDefaults.getString("prefEqEnable")).append('\n');
        // Sessions 1 and 2 are reported in turn. If reading a session id throws, that stack trace
        // is written in its place and the report goes on.
        for (short session = 1; session <= 2; ++session) {
            report.append("Audio session ").append(session).append(": ");
            try {
                CrossfadePlayer engine = FPService.crossfadePlayer;
                report.append(engine == null ? "unavailable"
                        : engine.getAudioSessionId(session));
            } catch (Exception sessionError) {
                report.append(Log.getStackTraceString(sessionError));
            }
            report.append('\n');
        }
        String history;
        // Copied under the TeldeFen class lock because the join iterates the list; writers
        // must hold the same lock.
        synchronized (TeldeFen.class) {
            history = TextUtils.join("\n", TeldeFen.debugLog);
        }
        report.append(Log.getStackTraceString(error))
                .append("\nRecent audio effect history (elapsed time since boot):\n")
                .append(history);
        return report.toString();
    }
}
