/*
 * Bundles many small callbacks into one class. Each instance keeps a target object and a kind
 * byte, and whichever interface method the caller invokes casts target to the type that method
 * expects. Only a, d and onApplyWindowInsets branch on kind; the other methods ignore it, so an
 * instance works only through the interface its target was built for. A mismatched kind and target
 * fails with ClassCastException at the cast.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.teldefen.FileDialog;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import java.io.IOException;
import java.util.ArrayList;

public final class CompositeCallback implements x1, yj0, ls, lz0, ta, ValueMapper, nb1, nl, cl1 {
    /**
     * Decides which branch a, d and onApplyWindowInsets take, and so which type target and the
     * argument are cast to.
     */
    public final byte kind;
    public final Object target;


    public CompositeCallback(Object element, byte b) {
        this.kind = b;
        this.target = element;
    }

    /**
     * Only element is kept, and kind is fixed at 4 so that a later copies its a field; position,
     * loadEvent, error and cancelled are discarded.
     */
    public CompositeCallback(PlaybackPosition position, jk0 loadEvent, oq0 element, IOException error, boolean cancelled) {
        this.kind = (byte) 4;
        this.target = element;
    }

    /**
     * Fixes kind at 6, under which a only null-checks its argument; position and start are not
     * stored.
     */
    public CompositeCallback(PlaybackPosition position, Object element, long start) {
        this.kind = 6;
        this.target = element;
    }

    public CompositeCallback(PlaybackPosition position, Object element, byte b) {
        this.kind = b;
        this.target = element;
    }

    @Override
    public final void a(Object obj) {

        // Kinds 3 to 6 treat the argument as an xq0 reached through s3. Kinds 9 to 12, and every
        // unlisted value (0 to 2, 7, 8 and anything above 12), treat it as a c31; the unlisted
        // values cast target to UriList.
        switch (this.kind) {
            case 3:

                SyncLock syncLock = (SyncLock) this.target;
                xq0 state = (xq0) (s3) obj;
                // The lock's g and e are added onto y and z, so repeated calls accumulate instead
                // of overwriting.
                state.y += syncLock.g;
                state.z += syncLock.e;

                break;
            case 4:

                oq0 loadInfo = (oq0) this.target;
                xq0 state2 = (xq0) (s3) obj;
                // Throws NullPointerException for a null state before its w field is written.
                state2.getClass();
                state2.w = loadInfo.a;

                break;
            case 5:

                ((xq0) (s3) obj).o = (uy) this.target;

                break;
            case 6:
                ((s3) obj).getClass();

                break;

            case 9:

                ((c31) obj).d((qq0) this.target);

                break;
            case 10:

                ((c31) obj).z((in) this.target);
                break;
            // Passes the value reached through the options' e.N, not the options object itself.
            case 11: ((c31) obj).d(((RendererOptions) this.target).e.N);   break;
            case 12:  ((c31) obj).t((bt0) this.target);break;
            default:  ((c31) obj).k((UriList) this.target);  break;
        }

    }

    /**
     * Hands each TimeRange to the target re0 through b.
     */
    @Override
    public final void accept(Object obj) {
        ((re0) this.target).b((TimeRange) obj);
    }

    @Override
    public final Object apply(Object obj) {
        fv0 params = (fv0) this.target;
        nr1 group = (nr1) obj;

        if (group != null) {
            // The group is dropped only when bit 1024 of params.b is set and ii.e accepts group.g;
            // a null group is returned as null.
            if ((params.b & 1024) != 0 && ii.e(group.g)) {
                group = null;
            }
        }
        return group;

    }


    @Override
    public final boolean b(View view) {
        // Delegates the answer entirely to the drag handle's a().
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        int i = BottomSheetDragHandleView.n;
        return bottomSheetDragHandleView.a();
    }

    @Override
    public final long c(long j) {
        r30 seekMap = (r30) this.target;
        // Multiplies j by seekMap.e before dividing by 1,000,000, so the integer division
        // truncates only once. For example, j = 2,000,000 with e = 44,100 gives 88,200, which
        // AppUtils.h receives with the bounds 0 and seekMap.j - 1.
        return AppUtils.h((j * seekMap.e) / 1000000, 0L, seekMap.j - 1);
    }

    @Override
    public final void d(long timeUs, q11 output) {

        // Kind 22 routes to ArrayBinarySearch.g and every other kind to h; both receive the
        // reader's c.
        switch (this.kind) {
            case 22:

                xf1 reader = (xf1) this.target;
                ArrayBinarySearch.g(timeUs, output, reader.c);

                break;
            default:

                xf1 reader2 = (xf1) this.target;
                ArrayBinarySearch.h(timeUs, output, reader2.c);
                break;
        }
    }

    @Override
    public final UriList e(int streamIndex, ur1 usedUris, int[] priorities) {
        js player = (js) this.target;
        re0 result = UriUtils.i();
        // Each of the usedUris.a entries is wrapped with its own index and priorities[usedIdx], so
        // priorities must hold at least that many values or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int usedIdx = 0; usedIdx < usedUris.a; usedIdx++) {
            result.b(new PrioritizedItem(streamIndex, usedUris, usedIdx, player, priorities[usedIdx]));
        }
        // The builder obtained from UriUtils.i collects the items in index order, and f produces
        // the resulting list.
        return result.f();
    }

    /**
     * Inserts content from an input method into the edit text. The payload is built from the qf0
     * held in tag.f: its e and i form the ClipData, k is attached, and opts becomes the extras.
     */
    public final boolean insertContent(AudioTag tag, int flags, Bundle opts) {
        AppCompatEditText editText = (AppCompatEditText) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // Permission is requested only on API 25 and above when bit 1 of flags is set; if j
        // throws, a warning is logged and false is returned before anything is inserted.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((qf0) tag.f).j();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((qf0) tag.f).h();
            // A new Bundle is made so that adding the extra leaves the caller's opts unchanged; a
            // null opts yields an empty one.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        qf0 clipInfo = (qf0) tag.f;
        ClipData clipData = new ClipData(clipInfo.e(), new ClipData.Item(clipInfo.i()));

        sl clipBuilder;
        // API 31 and above use the rl builder. Older levels fill a tl's b and c fields directly
        // with the same clip and the value 2.
        if (sdkInt >= 31) {
            clipBuilder = new rl(clipData, 2);
        } else {
            tl legacyBuilder = new tl();
            clipBuilder = legacyBuilder;
            legacyBuilder.b = clipData;
            legacyBuilder.c = 2;
        }
        clipBuilder.d(clipInfo.k());
        clipBuilder.setExtras(opts);

        // Reports success only when dx1.l returns null for the built payload.
        return dx1.l(editText, clipBuilder.build()) == null;
    }

    @Override
    public final SlotContext onApplyWindowInsets(View view, SlotContext slotContext) {

        // Kind 15 pads a file dialog from the insets; every other kind updates a co1 tracker.
        switch (this.kind) {
            case 15:

                FileDialog fileDialog = (FileDialog) this.target;
                int i = FileDialog.defaultSelection;
                c32 insetsImpl = slotContext.a;
                Insets2 tf = insetsImpl.f(519);
                // The f(519) insets become the padding of the selectLayout root view, and
                // SlotContext.b is returned in place of the incoming insets.
                fileDialog.selectLayout.getRootView().setPadding(tf.a, tf.b, tf.c, tf.d);
                return SlotContext.b;
            default:

                co1 tracker = (co1) this.target;
                ArrayList arrayList = tracker.b;
                // The stored pairs combine masks 519 and 64, taken from f for one value and from g
                // for the other.
                Insets2 currentInsets = Insets2.b(slotContext.a.f(519), slotContext.a.f(64));
                Insets2 maxInsets = Insets2.b(slotContext.a.g(519), slotContext.a.g(64));
                // Work is done only when either combined value differs from the tracker's stored c
                // or d, and the new pair is stored before the nodes are visited.
                if (!currentInsets.equals(tracker.c) || !maxInsets.equals(tracker.d)) {
                    tracker.c = currentInsets;
                    tracker.d = maxInsets;

                    // Nodes are walked from last to first. The first node that has any children
                    // throws whatever sj1.d builds from its last child, which ends the loop.
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        TreeNode treeNode = (TreeNode) arrayList.get(size);
                        ArrayList children = treeNode.a;
                        int lastIndex = children.size() - 1;
                        if (lastIndex >= 0) {
                            throw sj1.d(children, lastIndex);
                        }
                    }
                }
                return slotContext;
        }


    }
}
