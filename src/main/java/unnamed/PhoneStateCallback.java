/*
 * Reacts to call-state changes from the telephony callback. On ringing or off-hook it pauses the
 * crossfade player only if it is playing, saves the current index into lastOpenedRow and sets
 * resumeAfterCall. On idle it restarts playback when that flag is set and the index check passes,
 * then clears the flag. Nothing happens while TeldeFen.elapsedTimeMs is zero.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;

/**
 * This pauses on ringing or off-hook and resumes on idle. All shared state lives in static fields
 * of FPService and TeldeFen.
 */
public final class PhoneStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final FPService service;

    public PhoneStateCallback(FPService service) {
        this.service = service;
    }

    public void onCallStateChanged(int state) {
        // While elapsed time is zero every state change is ignored, including the update of
        // phoneCallInProgress.
        if (TeldeFen.elapsedTimeMs == 0L) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d("TeldeFen", "Resuming after end of phone call (call_state_idle): prev phone_call_in_progress " + FPService.phoneCallInProgress);
                // Resuming needs a player that exists, is stopped, and has resumeAfterCall set.
                // This callback sets that flag only when it pauses a playing player.
                if (FPService.crossfadePlayer != null && !FPService.crossfadePlayer.playing && FPService.resumeAfterCall) {
                    // lastOpenedRow was set from lastOpenedIndex when playback was paused, so
                    // equality means the index has not moved since then; any positive index also
                    // passes. If neither holds, resumeAfterCall stays true.
                    if (TeldeFen.lastOpenedIndex > 0 || TeldeFen.lastOpenedIndex == TeldeFen.lastOpenedRow) {
                        // startPlayback is skipped when the service already reports playback as
                        // requested, but the flag is cleared and the notification updated either
                        // way.
                        if (!service.isPlaybackRequested()) {
                            FPService.crossfadePlayer.startPlayback();
                            service.onPlaybackResumed("call_state_idle");
                        }
                        FPService.resumeAfterCall = false;
                        Log.d("TeldeFen", "Starting per call_state_idle");
                        service.updateNotification();
                    }
                    Log.d("TeldeFen", "PhoneCallInProgress - false - 1");
                } else {
                    Log.d("TeldeFen", "CALL_STATE_IDLE - no action");
                }
                FPService.phoneCallInProgress = false;
                // callEndedTime is stamped only when no resume is pending, for example after a
                // successful resume or when nothing was paused.
                if (!FPService.resumeAfterCall) {
                    FPService.callEndedTime = System.currentTimeMillis();
                    return;
                }
                return;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d("TeldeFen", "PhoneCallInProgress - true - ringing");
                FPService.phoneCallInProgress = true;
                if (FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing) {
                    // Saved before pausing so that the idle branch can tell whether the index
                    // changed during the call.
                    TeldeFen.lastOpenedRow = TeldeFen.lastOpenedIndex;
                    service.pausePlayback();
                    FPService.resumeAfterCall = true;
                    Log.d("TeldeFen", "Stopping per call_state_ringing");
                    return;
                }
                return;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                FPService.phoneCallInProgress = true;
                Log.d("TeldeFen", "PhoneCallInProgress - true - off hook");
                if (FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing) {
                    TeldeFen.lastOpenedRow = TeldeFen.lastOpenedIndex;
                    service.pausePlayback();
                    FPService.resumeAfterCall = true;
                    // Off-hook also calls updatePlayState(false), which the ringing branch does
                    // not.
                    service.updatePlayState(false);
                    Log.d("TeldeFen", "Stopping per call_state_offhook");
                    return;
                }
                return;
            // Any other state value is ignored.
            default:
        }
    }
}
