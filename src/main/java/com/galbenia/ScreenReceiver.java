/*
 * Forwards screen-off and screen-on broadcasts to FPService as the boolean extra "screen_state" by
 * starting the service.
 */
package com.galbenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {

	/**
	 * For ACTION_USER_PRESENT or any other action it keeps its current value (false on a new
	 * instance), and that value is what gets sent.
	 */
	private boolean screenOff;

	@Override
	public void onReceive(Context context, Intent intent) {
		context.getApplicationContext();

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOff = true;

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			screenOff = false;
			context.getSystemService(Context.KEYGUARD_SERVICE);

		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
		}

		Intent screenState = new Intent(context, FPService.class);
		screenState.putExtra("screen_state", screenOff);
		context.startService(screenState);

	}

}
