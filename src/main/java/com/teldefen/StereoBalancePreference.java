package com.teldefen;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import unnamed.LayoutIds;

/**
 * Dialog preference for stereo balance. Its layout and its OK and Cancel labels are set in the
 * constructor.
 */
public class StereoBalancePreference extends DialogPreference {
	
	public StereoBalancePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.W = LayoutIds.settings_audio_balance;
		this.U = e.getString(android.R.string.ok);
		this.V = e.getString(android.R.string.cancel);
		this.T = null;
	}
}
