package com.teldefen;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

import java.io.Serializable;

import unnamed.LayoutIds;
import unnamed.b41;

/**
 * Dialog preference using the settings_tags layout. It passes itself as the b41 argument.
 */
public class TagsPreference 

extends DialogPreference 

implements b41 {
	
	public TagsPreference(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		this.W = LayoutIds.settings_tags;
		
		this.i = this;
}

	/**
	 * Ignores both arguments and returns true for any value.
	 */
	@Override
	public final boolean a(Preference preference, Serializable newValue) {
		
		return true;
	}

}
