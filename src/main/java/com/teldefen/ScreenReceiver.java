/*
 * Records screen on and off broadcasts in screenOff and forwards that flag to FPService as the
 * screen_state extra on every broadcast. Any other action, including user present, resends the
 * last recorded value unchanged.
 */
package com.teldefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {
	
	public boolean screenOff;

	@Override
	public final void onReceive(Context context, Intent intent) {
	    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
	        screenOff = true;
	    } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
	        screenOff = false;
	    } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
	    	// unlocked
	    }
	    Intent backintent = new Intent(context, FPService.class);
	    backintent.putExtra("screen_state", screenOff);
	    context.startService(backintent);
	}

}
