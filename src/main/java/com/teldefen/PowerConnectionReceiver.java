/*
 * Reacts to power disconnect by pausing and stopping playback when prefStopOnPowerLoss is set. On
 * power connect it starts playback when prefStartOnPowerOn is set, no call is in progress and
 * playback is inactive. It then always broadcasts the screen state with the charging flag.
 */
package com.teldefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PreferenceDefaults;

public class PowerConnectionReceiver extends BroadcastReceiver {
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        //handle power connection/disconnection
    	boolean isCharging = false;
        if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED) &&
                PreferenceDefaults.getBoolean("prefStopOnPowerLoss") && 
                TeldeFen.service != null) {
            if(FPService.crossfadePlayer != null) {
            	
            	FPService.crossfadePlayer.pausePlayback(true);
            	TeldeFen.service.stopPlayback(true);
            }
        }
        
        if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)){
        	isCharging = true;
        	
            // All conditions must hold; any null service or player, or an active call, skips
            // playback.
            if(PreferenceDefaults.getBoolean("prefStartOnPowerOn") && 
                    TeldeFen.service != null && !FPService.phoneCallInProgress &&
                    FPService.crossfadePlayer != null && !TeldeFen.service.isPlaybackActive()){
            	
            	FPService.crossfadePlayer.startPlayback();
            	TeldeFen.service.playWithReason("power connected");
            	TeldeFen.service.resumePlayback();
            }
        }
        
        // Runs for every action; isCharging is true only after ACTION_POWER_CONNECTED.
        TeldeFen.broadcastScreenState(context, isCharging);
    }
}
