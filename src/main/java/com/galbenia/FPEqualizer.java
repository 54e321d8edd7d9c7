/*
 * Builds an equalizer screen in code and ties its controls to audio effects held on the shared
 * application object. onCreate shows a notice when the equalizer state is "off", and builds the
 * screen only on Gingerbread or later with the state "on". setupEqualizer first creates any
 * missing player and the Equalizer, BassBoost and Virtualizer pairs, one per player session. It
 * then adds one seek bar per band, a preset spinner, bass boost and virtualizer check boxes, and
 * strength bars. Listener objects get this activity and act on user changes. Closing the activity
 * for good notifies the playback object.
 */
package com.galbenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

//
// Activity showing the equalizer, bass boost and virtualizer controls
//
public class FPEqualizer extends Activity {
	
	Spinner presetSpinner;
	TeldeFen app;
	private LinearLayout mainLayout;
	boolean touchedByUser = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (TeldeFen) getApplication();
		
		// When the state is "off" the popup is the only content, since the try block below then
		// builds nothing.
		if (app.equalizerState.equals("off")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.popup_equalizerdisabled));
			builder.setPositiveButton("OK", new EqualizerDisabledOkListener(this));
			builder.create().show();
		}
		
		// Any failure while building the effects or views is logged, and the activity stays open
		// with whatever was already added.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && app.equalizerState.equals("on")) {
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
				mainLayout = new LinearLayout(this);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				setContentView(mainLayout);
				setupEqualizer();
			}
		} catch (Exception e) {
			Log.e("TeldeFen", "Could not set up equalizer screen", e);
		}
	}
	
	private void setupEqualizer() {
		app = (TeldeFen) getApplication();
		Log.d("TeldeFen", "Setup Equalizer; FPEqualizer");
		
		// effects are attached to the audio sessions of both players
		if (app.playback.player == null) {
			app.playback.player = new DualPlayer();
		}
		if (app.equalizer == null) {
			// Each effect is created only when absent, so reopening the screen reuses the
			// instances already attached to the two player sessions.
			app.equalizer = new Equalizer(0, app.playback.player.getFirstSessionId());
		}
		if (app.secondEqualizer == null) {
			app.secondEqualizer = new Equalizer(0, app.playback.player.getSecondSessionId());
		}
		if (app.bassBoost == null) {
			app.bassBoost = new BassBoost(10, app.playback.player.getFirstSessionId());
		}
		if (app.secondBassBoost == null) {
			app.secondBassBoost = new BassBoost(10, app.playback.player.getSecondSessionId());
		}
		if (app.virtualizer == null) {
			app.virtualizer = new Virtualizer(0, app.playback.player.getFirstSessionId());
		}
		if (app.secondVirtualizer == null) {
			app.secondVirtualizer = new Virtualizer(0, app.playback.player.getSecondSessionId());
		}
		
		// The band count and level range come from the first equalizer only; the second is assumed
		// to match.
		short numberOfBands = app.equalizer.getNumberOfBands();
		short minLevel = app.equalizer.getBandLevelRange()[0];
		short maxLevel = app.equalizer.getBandLevelRange()[1];
		
		for (short band = 0; band < numberOfBands; band++) {
			TextView freqText = new TextView(this);
			freqText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			freqText.setGravity(Gravity.CENTER_HORIZONTAL);
			freqText.setTextSize(10.0F);
			// getCenterFreq returns milliHertz, so dividing by 1000 gives the Hz shown in the
			// label.
			freqText.setText(app.equalizer.getCenterFreq(band) / 1000 + " Hz");
			mainLayout.addView(freqText);
			
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0F;
			
			SeekBar bandBar = new SeekBar(this);
			bandBar.setId(band + 365);
			bandBar.setLayoutParams(params);
			// Seek bars start at 0, so levels are shifted by minLevel. With a range of -1500 to
			// 1500 the bar runs from 0 to 3000, and a stored level of 300 shows as progress 1800.
			bandBar.setMax(maxLevel - minLevel);
			bandBar.setProgress(app.getBandLevel(band) - minLevel);
			bandBar.setOnTouchListener(new BandTouchListener(this));
			bandBar.setOnSeekBarChangeListener(new BandSeekBarListener(this, band, minLevel));
			row.addView(bandBar);
			mainLayout.addView(row);
		}
		
		// An empty or missing level table is refilled from a copy of the defaults, so edits never
		// change the default table itself.
		if (app.bandLevels == null || app.bandLevels.size() == 0) {
			app.bandLevels = new Hashtable(app.defaultBandLevels);
		}
		
		presetSpinner = new Spinner(this);
		short numberOfPresets = app.equalizer.getNumberOfPresets();
		List<String> presetNames = new ArrayList<String>();
		presetNames.add("Custom");
		for (short preset = 0; preset < numberOfPresets; preset++) {
			presetNames.add(app.equalizer.getPresetName(preset));
		}
		ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, presetNames);
		presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		presetSpinner.setAdapter(presetAdapter);
		// position 0 is "Custom", presets follow
		presetSpinner.setSelection(app.presetIndex.intValue() + 1);
		presetSpinner.setOnTouchListener(new PresetTouchListener(this));
		// The listener gets minLevel so it can shift preset band levels back into seek bar
		// progress.
		presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this, minLevel));
		mainLayout.addView(presetSpinner);
		
		LinearLayout checkRow = new LinearLayout(this);
		checkRow.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView bassText = new TextView(this);
		bassText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bassText.setText("Enable bass boost");
		
		CheckBox bassCheck = new CheckBox(this);
		// The check boxes reflect the stored "on"/"off" strings; any value other than "on" shows
		// as unchecked.
		if (app.bassBoostState.equals("on")) {
			bassCheck.setChecked(true);
		} else {
			bassCheck.setChecked(false);
		}
		bassCheck.setOnCheckedChangeListener(new BassBoostCheckListener(this));
		
		CheckBox virtCheck = new CheckBox(this);
		if (app.virtualizerState.equals("on")) {
			virtCheck.setChecked(true);
		} else {
			virtCheck.setChecked(false);
		}
		virtCheck.setOnCheckedChangeListener(new VirtualizerCheckListener(this));
		
		TextView virtText = new TextView(this);
		virtText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		virtText.setText("Enable virtualizer");
		
		checkRow.addView(bassText);
		checkRow.addView(bassCheck);
		checkRow.addView(virtText);
		checkRow.addView(virtCheck);
		mainLayout.addView(checkRow);
		
		// The bass bar is added only if the device supports setting a strength, while the
		// virtualizer bar is always added.
		if (app.bassBoost.getStrengthSupported()) {
			TextView bassLabel = new TextView(this);
			bassLabel.setText("Bass Boost:");
			bassLabel.setTextSize(10.0F);
			mainLayout.addView(bassLabel);
			new LinearLayout(this).setOrientation(LinearLayout.HORIZONTAL);
			SeekBar bassBar = new SeekBar(this);
			// BassBoost and Virtualizer strengths range from 0 to 1000, so the bars use that range
			// directly.
			bassBar.setMax(1000);
			bassBar.setProgress(app.bassBoostStrength.shortValue());
			bassBar.setOnSeekBarChangeListener(new BassBoostSeekBarListener(this));
			mainLayout.addView(bassBar);
		}
		
		TextView virtLabel = new TextView(this);
		virtLabel.setText("Virtualizer:");
		virtLabel.setTextSize(10.0F);
		mainLayout.addView(virtLabel);
		new LinearLayout(this).setOrientation(LinearLayout.HORIZONTAL);
		SeekBar virtBar = new SeekBar(this);
		virtBar.setMax(1000);
		virtBar.setProgress(app.virtualizerStrength.shortValue());
		virtBar.setOnSeekBarChangeListener(new VirtualizerSeekBarListener(this));
		mainLayout.addView(virtBar);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing is false for a pause that leaves the activity alive, so the playback object
		// is told only when the screen is really closing.
		if (isFinishing() && app != null && app.playback != null) {
			app.playback.onEqualizerClosed();
		}
	}
}
