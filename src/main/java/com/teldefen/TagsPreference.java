/*
 * Dialog preference whose change listener approves every new value, so each change it reports is
 * kept without any check.
 */
package com.teldefen;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

import unnamed.LayoutIds;

/**
 * Dialog preference using the settings_tags layout. It is its own change listener.
 */
public class TagsPreference 

extends DialogPreference 

implements Preference.OnPreferenceChangeListener {
	
	public TagsPreference(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		setDialogLayoutResource(LayoutIds.settings_tags);
		
		setOnPreferenceChangeListener(this);
}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		
		// Returning true tells the preference framework to store newValue; returning false would
		// reject the change.
		return true;
	}

}
