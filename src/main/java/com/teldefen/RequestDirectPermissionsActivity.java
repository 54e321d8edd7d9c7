/*
 * Shows the screen built from the directpermissions layout and wires its next button to
 * NextClickListener. Unless the prefDirectActivated preference is already true, it checks whether
 * one specific other package is installed and stores the result in that preference.
 */
package com.teldefen;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;

import unnamed.ActivityHelper;
import unnamed.LayoutIds;
import unnamed.NextClickListener;
import unnamed.PreferenceDefaults;
import unnamed.ViewIds;

public class RequestDirectPermissionsActivity extends Activity {
	
    public static final int requestCode = 0;

	@Override
   	public final void onCreate(Bundle savedInstanceState) {
		ActivityHelper.applyTheme(this, 1);

		super.onCreate(savedInstanceState);	    
	    setContentView(LayoutIds.directpermissions);
        
	    ((Button) findViewById(ViewIds.button_next)).setOnClickListener(new NextClickListener(this, (byte) 6));    
	    
	    Boolean isMMP = PreferenceDefaults.getBoolean("prefDirectActivated");
	    if (!isMMP){
	    	boolean isAppInstalled = false;
	    	PackageManager pm = this.getPackageManager();
	    	PackageInfo info = null;
	    	try {
	    	    // A missing package makes getPackageInfo throw NameNotFoundException, so info
	    	    // stays null and false is stored. Once true is stored, later launches skip this
	    	    // check entirely.
	    	    info = pm.getPackageInfo("com.galbenia", PackageManager.GET_META_DATA);
	    	} catch (PackageManager.NameNotFoundException e) {
	    	    e.printStackTrace();
	    	}
	    	
	    	isAppInstalled = info != null ? true : false;

	    	PreferenceDefaults.setBoolean("prefDirectActivated", isAppInstalled);
	    }
	    
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	}
	
}
