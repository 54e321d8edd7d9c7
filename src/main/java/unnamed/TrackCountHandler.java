/*
 * Main-thread handler that keeps a progress dialog showing "Found tracks: n" while a scan runs. n
 * comes from FPService.foundTracks in mode 1 or treeFiles in mode 2, and is 0 otherwise. The
 * handler reposts message 0 to itself every 100 ms until the dialog is gone.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;

import java.lang.ref.WeakReference;

public final class TrackCountHandler extends Handler {
   public final WeakReference activityRef;
   public final byte mode;

   public TrackCountHandler(Activity activity, int mode) {
      super(Looper.getMainLooper());
      // A weak reference, so the handler does not keep the activity alive; get() may return null,
      // which is passed on to updateMessage.
      this.activityRef = new WeakReference(activity);
      this.mode = (byte)mode;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);

      try {
         // Custom sort stops the loop for any message. Otherwise only message 0 arriving while the
         // dialog is hidden stops it, so a nonzero message starts polling even before the dialog
         // shows.
         if (TeldeFen.isCustomSort() || !DialogHelper.isShowing() && msg.what == 0) {
            return;
         }

         int s;
         if (this.mode == 1) {
            s = FPService.foundTracks.size();
         } else if (this.mode == 2) {
            s = FPService.treeFiles.size();
         } else {
            s = 0;
         }

         DialogHelper.updateMessage((Context)this.activityRef.get(), "Found tracks: " + s);
         this.sendEmptyMessageDelayed(0, 100L);
      } catch (Exception ex) {
         // An exception logs only its message and skips the repost, which ends the polling.
         TeldeFen.logDebug(ex.getMessage());
      }
   }
}
