/*
 * Pauses the shared player when a call rings or goes off-hook and resumes it when the call ends,
 * using static flags on FPService to carry state between callbacks. Pausing saves lastOpenedIndex
 * into lastOpenedRow and sets resumeAfterCall; the idle callback checks both before restarting and
 * records the call end time only when no resume is left pending.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.util.Log;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;

public final class PhoneCallListener extends PhoneStateListener {
    public final FPService service;

    public PhoneCallListener(FPService fPService) {
        this.service = fPService;
    }

    @Override // android.telephony.PhoneStateListener
    public final void onCallStateChanged(int state, String phoneNumber) {
        // All call states are ignored while TeldeFen.elapsedTimeMs is 0.
        if (TeldeFen.elapsedTimeMs == 0L) {
            return;
        }
        FPService fPService = this.service;
        // State 0 is idle, 1 ringing and 2 off-hook; any other value just returns.
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    FPService.phoneCallInProgress = true;
                    Log.d("TeldeFen", "PhoneCallInProgress - true - offhook");
                    CrossfadePlayer playbackEngine = FPService.crossfadePlayer;
                    // If ringing already paused playback, the player is no longer playing here, so
                    // this branch and its playback state update are skipped when the call is
                    // answered.
                    if (playbackEngine != null && playbackEngine.playing) {
                        TeldeFen.lastOpenedRow = TeldeFen.lastOpenedIndex;
                        fPService.pause();
                        FPService.resumeAfterCall = true;
                        fPService.updatePlaybackState(false);
                        Log.d("TeldeFen", "Stopping per call_state_offhook");
                    }
                }
            } else {
                Log.d("TeldeFen", "PhoneCallInProgress - true - ringing");
                FPService.phoneCallInProgress = true;
                CrossfadePlayer playbackEngine = FPService.crossfadePlayer;
                if (playbackEngine != null && playbackEngine.playing) {
                    TeldeFen.lastOpenedRow = TeldeFen.lastOpenedIndex;
                    fPService.pause();
                    FPService.resumeAfterCall = true;
                    Log.d("TeldeFen", "Stopping per call_state_ringing");
                }
            }
            return;
        }
        Log.d("TeldeFen", "Resuming after end of phone call (call_state_idle): prev phone_call_in_progress " + FPService.phoneCallInProgress);
        CrossfadePlayer playbackEngine2 = FPService.crossfadePlayer;
        if (playbackEngine2 != null && !playbackEngine2.playing && FPService.resumeAfterCall) {
            int lastIndex = TeldeFen.lastOpenedIndex;
            // Playback resumes when the current index is positive, or when it still equals the row
            // saved at pause; otherwise resumeAfterCall stays set.
            if (lastIndex > 0 || lastIndex == TeldeFen.lastOpenedRow) {
                // An unprepared player is reset and its track reloaded before playback starts.
                if (!fPService.isPrepared()) {
                    FPService.crossfadePlayer.reset();
                    fPService.reloadTrack("call_state_idle");
                }
                FPService.resumeAfterCall = false;
                Log.d("TeldeFen", "Starting per call_state_idle");
                fPService.startPlayback();
            }
            Log.d("TeldeFen", "PhoneCallInProgress - false - 1");
        } else {
            Log.d("TeldeFen", "CALL_STATE_IDLE - no action");
        }
        FPService.phoneCallInProgress = false;
        // lastCallEndTime is not updated while a resume is still pending, for example after the
        // index check above failed.
        if (FPService.resumeAfterCall) {
            return;
        }
        FPService.lastCallEndTime = System.currentTimeMillis();
    }
}
