/*
 * Pauses playback when a headset is plugged in or pulled out while audio is playing, using the
 * application object's headsetState to detect the change. On such a change it pauses the player,
 * refreshes the notification, saves the position in the service and redraws the folder list. It
 * then stores the new state.
 */
package com.galbenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HeadPhonesReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		TeldeFen teldeFen = (TeldeFen) context.getApplicationContext();
		if (intent.getAction().compareTo(Intent.ACTION_HEADSET_PLUG) == 0) {

			int state = intent.getIntExtra("state", 0);
			int microphone = intent.getIntExtra("microphone", 0);
			// The intent will have the following state value 0 for unplugged
			// and 1 for plugged.
			if (teldeFen.playbackService != null && teldeFen.playbackService.effects != null) {
				// && binds tighter than ||, so both cases need playback running. For example,
				// stored 1 and new 0 pauses. The initial stored value -1 matches neither case, so
				// the first broadcast only records the state.
				if ((teldeFen.headsetState == 2 || teldeFen.headsetState == 1) && state == 0
						&& teldeFen.playbackService.effects.isPlaying()
						|| teldeFen.headsetState == 0 && state > 0
						&& teldeFen.playbackService.effects.isPlaying()) {
					teldeFen.playbackService.effects.pause();
					teldeFen.playbackService.updateNotification(true);
					Log.d("TeldeFen",
							"Stopped by headphone command");
					teldeFen.playbackService.playbackPosition = teldeFen.playbackService.effects
							.getPosition();
					((FolderListAdapter) teldeFen.getListActivity()
							.getListAdapter()).notifyDataSetChanged();

				}
				teldeFen.headsetState = state;

			}
		}
	}
}
