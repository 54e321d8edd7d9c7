/*
 * Resumes app startup on a StartActivity in two stages. Mode 0 holds the activity through a
 * WeakReference and does nothing once it is collected. When isReadyFor accepts the position and
 * service, it gives runWhenReady a mode 1 copy that holds the activity directly. Mode 1 clears the
 * activity's loading flag and compares its snapshot of folder map, folder path and track name with
 * FPService's current static values. For repeat requests it also compares the session position and
 * whether a crossfade player is playing. Any difference restarts loading; otherwise finishStartup
 * runs, and any exception it throws goes to showStartupError.
 */
package unnamed;

import com.teldefen.FPService;
import com.teldefen.StartActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class PlaybackRunnable implements Runnable {
   public final byte mode;
   public final Object owner;
   /**
    * Compared by identity with FPService.folderMap, so a replaced map counts as a change even when
    * its contents are equal.
    */
   public final LinkedHashMap folders;
   public final String folderPath;
   public final String trackName;
   public final boolean repeat;
   /**
    * Checked against FPService.songPosition only when repeat is set.
    */
   public final long sessionId;
   public final PlaybackState request;
   public final FPService service;
   public final int position;

   public PlaybackRunnable(StartActivity owner, LinkedHashMap folders, String folderPath, String trackName, boolean repeat, long sessionId, PlaybackState request, FPService service, int position) {
      this.mode = 1;
      this.owner = owner;
      this.folders = folders;
      this.folderPath = folderPath;
      this.trackName = trackName;
      this.repeat = repeat;
      this.sessionId = sessionId;
      this.request = request;
      this.service = service;
      this.position = position;
   }

   public PlaybackRunnable(WeakReference owner, int position, FPService service, LinkedHashMap folders, String folderPath, String trackName, boolean repeat, long sessionId, PlaybackState request) {
      this.mode = 0;
      this.owner = owner;
      this.position = position;
      this.service = service;
      this.folders = folders;
      this.folderPath = folderPath;
      this.trackName = trackName;
      this.repeat = repeat;
      this.sessionId = sessionId;
      this.request = request;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      Object owner = this.owner;
      switch(mode) {
      case 0: {
         // If the activity has already been collected, the startup step is dropped without error.
         WeakReference reference = (WeakReference)owner;
         StartActivity activity = (StartActivity)reference.get();
         if (activity != null) {
            int position = this.position;
            FPService service = this.service;
            if (activity.isReadyFor(position, service)) {
               activity.runWhenReady(position, service, new PlaybackRunnable(activity, this.folders, this.folderPath, this.trackName, this.repeat, this.sessionId, this.request, service, position));
            }
         }

         return;
      }
      default: {
         StartActivity activity = (StartActivity)owner;
         PlaybackState request = this.request;
         FPService service = this.service;
         int position = this.position;
         activity.loading = false;
         // Start loading again if the saved queue, track or session changed meanwhile
         if (this.folders != FPService.folderMap || !Objects.equals(this.folderPath, FPService.currentFolder) || !Objects.equals(this.trackName, FPService.activeItemPath) || this.repeat && (this.sessionId != FPService.songPosition || FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing)) {
            activity.startLoading(false);
            return;
         }

         try {
            activity.finishStartup(request, this.repeat, service, position);
         } catch (Exception e) {
            // Startup failures are reported through the activity instead of propagating out of
            // run.
            activity.showStartupError(e);
         }

         return;
      }
      }
   }
}
