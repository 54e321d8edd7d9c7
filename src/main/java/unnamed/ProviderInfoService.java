package unnamed;

import android.os.IInterface;

/** The Wear complication provider-info service interface (android.support.wearable.complications.IProviderInfoService). */
public interface ProviderInfoService extends IInterface {
}
