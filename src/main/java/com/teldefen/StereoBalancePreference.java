/*
 * Dialog preference that shows the settings_audio_balance layout, with the platform's own OK and
 * Cancel strings as button labels and no dialog icon.
 */
package com.teldefen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import unnamed.LayoutIds;

public class StereoBalancePreference extends DialogPreference {
	
	public StereoBalancePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setDialogLayoutResource(LayoutIds.settings_audio_balance);
		setPositiveButtonText(getContext().getString(android.R.string.ok));
		setNegativeButtonText(getContext().getString(android.R.string.cancel));
		setDialogIcon((Drawable) null);
	}
}
