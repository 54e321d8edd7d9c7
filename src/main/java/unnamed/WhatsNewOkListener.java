package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

/**
 * The OK button of the What's New dialog: the installed version is stored as the one confirmed,
 * so the dialog shows again only once the version code grows.
 */
public final class WhatsNewOkListener implements DialogInterface.OnClickListener {
    public final TeldeFenActivity activity;

    public WhatsNewOkListener(TeldeFenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TeldeFen application = (TeldeFen) activity.getApplication();
        application.lastVersionCode = TeldeFen.packageInfo.versionCode;
        activity.getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putInt("lastVersionCode", application.lastVersionCode).apply();
    }
}
