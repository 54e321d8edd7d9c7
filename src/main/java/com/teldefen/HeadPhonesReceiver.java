/*
 * Pauses or resumes the shared crossfade player and service when a wired headset is plugged or
 * unplugged, or when Bluetooth A2DP headphones connect or disconnect, each case gated by its
 * preference. For the wired case, each broadcast compares the new plug state with the previous one
 * kept in TeldeFen.lastOpenedIndex and stores the new state at the end. It also records the player
 * position in FPService.headsetConnectMs.
 */
package com.teldefen;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.PreferenceDefaults;

public class HeadPhonesReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context ,final Intent inIntent){
    	TeldeFen teldeFen =(TeldeFen) context.getApplicationContext();
        
    	Log.d("TeldeFen","HPR: Headphone Receiver");
        if(inIntent.getAction().compareTo(Intent.ACTION_HEADSET_PLUG)==0){
            // In ACTION_HEADSET_PLUG, a state of 0 means unplugged and a value above 0 means
            // plugged in.
            int state = inIntent.getIntExtra("state", 0);
            inIntent.getIntExtra("microphone", 0);

            // This return skips the update of lastOpenedIndex at the end, so the previous state is
            // kept for the next broadcast.
            if(TeldeFen.service == null || FPService.crossfadePlayer == null) return;

            //headphones unplugged while they were connected
            if((TeldeFen.lastOpenedIndex==2 || TeldeFen.lastOpenedIndex==1 ) && state==0 &&
                    PreferenceDefaults.getBoolean("prefStopOnHeadphonesConnect") &&
                    FPService.crossfadePlayer.isPlaying()){
            	
            	// The branches are tried in order and at most one runs. lastOpenedIndex holds the
            	// previous state value, and this first branch fires when it was 1 or 2 and the new
            	// state is 0.
            	FPService.headsetConnectMs = FPService.crossfadePlayer.getCurrentPosition();
                FPService.crossfadePlayer.pausePlayback(true);
                TeldeFen.service.stopPlayback(true);
            }
            //headphones plugged in while playing
            else if(TeldeFen.lastOpenedIndex==0 && state> 0 &&
                    PreferenceDefaults.getBoolean("prefStopOnHeadphonesConnect") &&
                    FPService.crossfadePlayer.isPlaying()){
            	
            	// Both pausing branches read the same prefStopOnHeadphonesConnect preference.
            	FPService.headsetConnectMs = FPService.crossfadePlayer.getCurrentPosition();
                FPService.crossfadePlayer.pausePlayback(true);
                TeldeFen.service.stopPlayback(true);
            }
            //headphones plugged in while stopped
            else if(TeldeFen.lastOpenedIndex==0 && state > 0 &&
                    PreferenceDefaults.getBoolean("prefPlayOnHeadphonesConnect") &&
                    !FPService.crossfadePlayer.isPlaying() && !FPService.phoneCallInProgress) {
                Log.d("TeldeFen","Playing on Headset connect when Phone Call NOT in Progress");
            	try {
                    // A zero value is taken as no saved position, so an earlier recorded one is
                    // not overwritten.
                    if(FPService.headsetConnectMs == 0){
                        FPService.headsetConnectMs = FPService.crossfadePlayer.getCurrentPosition();
                    }
            		// The engine is restarted only when inactive, but playWithReason runs every
            		// time this branch is taken.
            		if (!TeldeFen.service.isPlaybackActive()) {
            			FPService.crossfadePlayer.startPlayback();
            			TeldeFen.service.resumePlayback();
            		}
            		TeldeFen.service.playWithReason("headphone receiver");

            		Log.d("TeldeFen", "Continue playback on inserting headphones");
            	} catch (Exception e) {
            		TeldeFen.logDebug(e.getMessage());
            	}
            }
            TeldeFen.lastOpenedIndex=state;
        }
        // Bluetooth headphones: a disconnect pauses, a connect plays, each as its pref says.
        else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(inIntent.getAction())) {
            // A missing extra defaults to disconnected. Intermediate states such as connecting
            // match neither branch and are ignored.
            int btState = inIntent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (TeldeFen.service == null || FPService.crossfadePlayer == null) return;
            if (btState == BluetoothProfile.STATE_DISCONNECTED && FPService.crossfadePlayer.isPlaying() &&
                    PreferenceDefaults.getBoolean("prefStopOnBTHeadphonesDisconnect")) {
                TeldeFen.service.pause();
            } else if (btState == BluetoothProfile.STATE_CONNECTED && !FPService.crossfadePlayer.isPlaying() &&
                    PreferenceDefaults.getBoolean("prefPlayOnBTHeadphonesConnect") && !FPService.phoneCallInProgress) {
                TeldeFen.service.playWithReason("bluetooth headphones");
            }
        }
    }

}
