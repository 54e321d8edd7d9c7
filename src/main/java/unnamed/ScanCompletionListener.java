package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.IntentSenderRequest;

import com.teldefen.FPService;
import com.teldefen.TeldeFenActivity;

import java.util.Collections;

/**
 * After a delete that the file system refused (API 30 and up), the media scan gives the file's
 * content uri, and the user is asked through the media store to delete it. Kind 0 is the playing
 * file (answer handled by ActivityResultHandler kind 1), kind 1 a listed file (kind 3).
 */
public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final PlaylistItemClickListener owner;
    public final byte kind;

    public ScanCompletionListener(PlaylistItemClickListener owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (uri == null || Build.VERSION.SDK_INT < 30) {
            return;
        }
        TeldeFenActivity activity = this.owner.owner.activity;
        IntentSenderRequest request = new IntentSenderRequest.Builder(
                MediaStore.createDeleteRequest(activity.getContentResolver(), Collections.singletonList(uri)).getIntentSender()).build();
        FPService.pendingDelete = path;
        activity.runOnUiThread(() -> (this.kind == 0 ? activity.deletePlayingLauncher : activity.deleteFileLauncher).launch(request));
    }
}
