/*
 * Starts StartActivity after the device finishes booting when prefPlayOnBootEnable is set, showing
 * a toast and setting TeldeFen.isRefreshing before the launch.
 */
package com.teldefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import unnamed.PreferenceDefaults;

public class StartServiceAtBootReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    // Any other broadcast action delivered to this receiver is ignored.
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

      if (PreferenceDefaults.getBoolean("prefPlayOnBootEnable")) {
        Intent startServiceIntent = new Intent(context, StartActivity.class);

        Toast.makeText(context, "Restart onBoot", Toast.LENGTH_LONG).show();

        // A receiver has no task of its own, so the activity needs a new one
        startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TeldeFen.isRefreshing = true;
        context.startActivity(startServiceIntent);
      }
    }
  }
}
