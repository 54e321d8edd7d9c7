/*
 * A single gesture listener whose behaviour is chosen by kind, with the view cast to a different
 * widget for each. Kind 0 is an ActionChooserView handling flings, and kind 1 is a
 * BottomSheetDragHandleView handling down, single taps and double taps. Kind 2 is a
 * DecompositionConfigView handling taps on complications, and kind 3 is a WearableNavigationDrawer
 * handling single-tap-up. For kinds it does not handle, each callback falls back to the
 * SimpleOnGestureListener default.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.view.ActionChooserView;
import android.support.wearable.view.drawer.WearableNavigationDrawer;
import android.support.wearable.watchface.decomposition.ComplicationComponent;
import android.support.wearable.watchface.decompositionface.DecompositionConfigActivity;
import android.support.wearable.watchface.decompositionface.DecompositionConfigView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final byte kind;
    public final View view;

    public ViewGestureListener(View view, byte kind) {
        super();
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        switch (this.kind) {
            case 1: {
                final BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.view;
                // Handled only when f is non-null and f.M is true. In that case f.I(5) runs and
                // the event is consumed; otherwise the default result is returned.
                if (bottomSheetDragHandleView.f != null && bottomSheetDragHandleView.f.M) {
                    bottomSheetDragHandleView.f.I(5);
                    return true;
                }
                return super.onDoubleTap(motionEvent);
            }
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        switch (this.kind) {
            case 1: {
                // The down is reported as handled exactly when the handle view is clickable.
                return ((BottomSheetDragHandleView) this.view).isClickable();
            }
            case 2: {
                return true;
            }
            default:
                return super.onDown(motionEvent);
        }
    }

    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        switch (this.kind) {
            case 0: {
                // Horizontal travel between the first and last events, whatever its direction.
                final float abs = Math.abs(motionEvent2.getX() - motionEvent.getX());
                final ActionChooserView chooser = (ActionChooserView) this.view;
                // Example: with chooser.h at 0.25 and a measured width of 400, a fling must cover
                // at least 100 pixels horizontally. Shorter flings return false and are not
                // consumed.
                if (abs >= chooser.h * chooser.getMeasuredWidth()) {
                    // A negative x velocity stores 2 and any other stores 1, before C is cleared
                    // and e(true, true) is called.
                    chooser.y = n < 0.0F ? 2 : 1;
                    chooser.C = false;
                    chooser.e(true, true);
                    return true;
                }
                return false;
            }
            default:
                return super.onFling(motionEvent, motionEvent2, n, n2);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (this.kind) {
            case 1: {
                // The confirmed single tap's result is whatever a() returns on the handle view.
                return ((BottomSheetDragHandleView) this.view).a();
            }
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {

        View view = this.view;
        switch (this.kind) {
            case 2:
                DecompositionConfigView view1 = (DecompositionConfigView) view;
                Rect bounds = view1.h;
                TaggedHolder preview = view1.f;
                // Without the list i or the handler j the tap is not consumed.
                if (view1.i == null || view1.j == null) {
                    return false;
                }
                //get bounds
                int width = view1.getWidth();
                int height = view1.getHeight();
                ((Rect) preview.value).set(0, 0, width, height);

                // Complications are tested in list order, with tap coordinates truncated to int,
                // and the first whose scaled bounds contain the tap wins. A later complication
                // that overlaps it is never opened.
                for (int k = 0; k < view1.i.size(); k++) {
                    final ComplicationComponent c = (ComplicationComponent) view1.i.get(k);
                    //scale to bounds
                    preview.scaleRectTo(bounds, c.r());
                    //check match
                    if (bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        int complicationId = c.w();
                        int[] supportedTypes = c.t();
                        DecompositionConfigActivity activity = ((ConfigTapHandler) view1.j).activity;
                        // The tapped complication id is stored in the activity before the chooser
                        // is launched.
                        activity.g = complicationId;
                        // A complication that reports no supported types gets a fixed default list
                        // instead of null.
                        int[] types = supportedTypes == null ? new int[]{5, 3, 7, 6} : supportedTypes;
                        ComponentName watchFace = activity.h;
                        Intent intent = new Intent(activity, ComplicationHelperActivity.class);
                        intent.setAction("android.support.wearable.complications.ACTION_START_PROVIDER_CHOOSER");
                        intent.addFlags(8388608);
                        intent.putExtra("android.support.wearable.complications.EXTRA_WATCH_FACE_COMPONENT_NAME", watchFace);
                        intent.putExtra("android.support.wearable.complications.EXTRA_COMPLICATION_ID", complicationId);
                        intent.putExtra("android.support.wearable.complications.EXTRA_SUPPORTED_TYPES", types);
                        // Request code 1 identifies this chooser launch when the activity receives
                        // the result.
                        activity.startActivityForResult(intent, 1);
                        return true;
                    }
                }
                return false;
            case 3:
                // Kind 3 returns whatever w.g() returns on the drawer.
                return ((WearableNavigationDrawer) view).w.g();
            default:
                return super.onSingleTapUp(motionEvent);
        }
    }
}
