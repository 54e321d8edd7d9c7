/*
 * Grows a view's minimum height while the animation runs and keeps the file list scrolled to the
 * current file during the growth. When the animation ends, it clears an animation flag and asks
 * the activity to refresh its list.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.lang.ref.WeakReference;

public final class PanelAnimation extends Animation {
    /**
     * Held weakly; the activity is read only when the animation completes.
     */
    public WeakReference activityRef;
    public View view;

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        View view = this.view;
        super.applyTransformation(interpolatedTime, transformation);
        if (interpolatedTime < 1.0f) {
            // Height runs from one to two times density times timeoutSeconds; for example, density
            // 2 and 30 give 60 px at the start and nearly 120 px near the end.
            view.setMinimumHeight((int) ((interpolatedTime + 1.0f) * (TeldeFenActivity.density * TeldeFen.timeoutSeconds)));
            view.requestLayout();
            try {
                int indexOf = TeldeFenActivity.fileKeys.indexOf(FPService.currentFile);
                // Scrolls only when the current file's index in fileKeys equals the last playlist
                // position.
                if (FPService.playlist.size() - 1 == indexOf) {
                    TeldeFenActivity.fileListView.scrollToPosition(indexOf);
                }
            } catch (Exception e) {
                TeldeFen.logDebug(e.getMessage());
            }
        } else {
            TeldeFen.updateAnimationFlag(false);
            ((TeldeFenActivity) this.activityRef.get()).refreshList(null, null);
        }
    }
}
