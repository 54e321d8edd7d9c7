package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    /**
     * A large or extra large screen, as tablets have.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
