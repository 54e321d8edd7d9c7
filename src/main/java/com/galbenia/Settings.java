/*
 * Shows PreferencesFragment as the whole screen content and keeps the application object in a
 * static field for other code to reach.
 */
package com.galbenia;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity {
	/**
	 * Static, so it is shared by all instances and stays null until the first onCreate has run.
	 */
	static TeldeFen teldeFen;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
	    super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    PreferencesFragment mPrefsFragment = new PreferencesFragment();
	    getFragmentManager().beginTransaction().replace(android.R.id.content, mPrefsFragment).commit();
teldeFen = (TeldeFen) this.getApplication();
	}
}
