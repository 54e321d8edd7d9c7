package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

import androidx.media3.common.util.NetworkTypeObserver;

/**
 * Tells the listener whether an LTE connection is really 5G (non-standalone): DispatchTask type 18
 * registers it, and the current display info arrives at once.
 */
public final class AncestorKeyListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeObserver.Listener listener;

    public AncestorKeyListener(NetworkTypeObserver.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int override = displayInfo.getOverrideNetworkType();
        // 3 and 4 are the NR non-standalone overrides, 5 NR advanced: those are 5G (10), else LTE (5).
        boolean is5g = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        listener.onNetworkTypeChanged(is5g ? 10 : 5);
    }
}
