/*
 * Applies the app theme before super.onCreate and shows the activity_uiselector layout.
 * StartActivity opens this screen on devices that are not tablets.
 */
package com.teldefen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import unnamed.ActivityHelper;
import unnamed.LayoutIds;

public class UISelector extends Activity {
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		ActivityHelper.applyTheme(this, 1); 
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_uiselector);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	}
	
	
}
