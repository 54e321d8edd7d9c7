/*
 * Uses one touch listener class for several targets and picks the behavior by the kind byte. Kind
 * 0 clears an equalizer's pendingSetup flag. Kind 1 seeks the crossfade player to where a touch is
 * released across the view's width. Kind 2 handles outside touches and button presses for a popup
 * menu, and other kinds pass touches to a GestureDetector while the view is checked. The type the
 * target must have depends on the kind.
 */
package unnamed;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.teldefen.FPEqualizer;
import com.teldefen.FPService;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;

import java.util.LinkedHashMap;

public final class TouchListenerDispatch implements View.OnTouchListener {
    public final Object target;
    public final byte kind;

    public TouchListenerDispatch(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        byte kind = this.kind;
        boolean handled = false;
        Object target = this.target;
        switch (kind) {
            case 0:
                FPEqualizer fPEqualizer = (FPEqualizer) target;
                fPEqualizer.pendingSetup = false;
                // Returns false, so the touch still reaches the view's own handling.
                return false;
            case 1:
                if (FPService.crossfadePlayer != null) {
                    // Seeks only on ACTION_UP (1), so a drag seeks once, on release.
                    if (motionEvent.getAction() == 1) {
                        int width = view.getWidth();
                        float x = motionEvent.getX();
                        // A release at x 0 does not seek.
                        if (x != 0.0) {
                            int duration = FPService.crossfadePlayer.getDuration();
                            // Duration is scaled by prefSpeed percent and by the touch's share of
                            // the width; for example, duration 200000 ms, prefSpeed 100 and x 150
                            // on a 600-wide view give 50000.
                            int round = Math.round((float) ((double) duration * PreferenceDefaults.getInt("prefSpeed").intValue() * 0.01) * x / width);
                            String str = LogHelper.concat("SeekTo on Touch ", String.valueOf(round));
                            Log.d("TeldeFen", str);
                            long position = round;
                            FPService.crossfadePlayer.seekTo(position, false);
                            // Time left after the seek, floored at zero.
                            long max = Math.max(0L, duration - position);
                            // While playing with a crossfade offset, a task is posted after 300 ms
                            // when at most the larger of 5000 ms or the offset plus 1500 ms
                            // remains.
                            if (FPService.crossfadePlayer.playing && CrossfadePlayer.getCrossFadeOffset() > 0 && max <= Math.max(5000L, CrossfadePlayer.getCrossFadeOffset() + 1500L)) {
                                view.postDelayed(new PostedTask((byte) 4), 300L);
                            }
                            // While paused, the position is stored under the current file's hash,
                            // and the list is refreshed unless the activity is in the background.
                            if (!FPService.crossfadePlayer.playing) {
                                if (TeldeFen.service.trackPositions == null) {
                                    TeldeFen.service.trackPositions = new LinkedHashMap();
                                }
                                TeldeFen.service.trackPositions.put(FPService.currentFile.hashCode(), FPService.currentPosition);
                                Log.d("TeldeFen", "Save history for (3) " + FPService.currentFile);
                                TeldeFenActivity.uiHandler.sendEmptyMessage(TeldeFen.pendingCount - ((int) (TeldeFenActivity.density * 36.0f)));
                                if (!TeldeFenActivity.inBackground) {
                                    ((FolderListAdapter) target).activity.refreshList(null, null);
                                }
                            }
                        }
                    }
                    // Kind 1 consumes every touch, even when there is no player.
                    handled = true;
                } else {
                    handled = true;
                }
                return handled;
            case 2:
                ActionPopupMenu actionPopupMenu = (ActionPopupMenu) target;
                // ACTION_OUTSIDE (4) dismisses the popup and ACTION_BUTTON_PRESS (11) becomes a
                // click; other actions are left unconsumed.
                if (motionEvent.getAction() == 4) {
                    actionPopupMenu.popupWindow.dismiss();
                    handled = true;
                } else if (motionEvent.getAction() == 11) {
                    view.performClick();
                    handled = true;
                }
                return handled;
            default:
                // The view must be Checkable; an unchecked view leaves the touch unconsumed.
                if (((Checkable) view).isChecked()) {
                    handled = ((GestureDetector) target).onTouchEvent(motionEvent);
                }
                return handled;
        }
    }
}
