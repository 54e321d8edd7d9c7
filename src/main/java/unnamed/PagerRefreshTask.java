/*
 * A data-change observer that turns every notification, including ranged changes, inserts,
 * removals and moves, into onChanged. What onChanged does depends on type: 0 expects a ViewPager2
 * target, and any other type an EmojiMetadataHolder.
 */
package unnamed;

import androidx.preference.Preference;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerRefreshTask extends DataChangeObserver {
    public final byte type;
    public final Object target;

    /**
     * type decides how target is cast in onChanged, so a mismatched pair fails there with
     * ClassCastException.
     */
    public PagerRefreshTask(Object target, byte type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override // unnamed.DataChangeObserver
    public final void onChanged() {
        // Type 0 marks the pager's data as changed; any other type refreshes the target.
        switch (this.type) {
            case 0:
                ViewPager2 viewPager2 = (ViewPager2) this.target;
                viewPager2.i = true;
                viewPager2.p.l = true;
                return;
            default:
                ((EmojiMetadataHolder) this.target).refresh();
                return;
        }
    }

    @Override // unnamed.DataChangeObserver
    public final void onInvalidated() {
        onChanged();
    }

    /**
     * Range bounds and the preference argument are ignored; the whole target is handled the same
     * way for any range.
     */
    @Override // unnamed.DataChangeObserver
    public final void onItemRangeChanged(int start, int count, Preference preference) {
        onChanged();
    }

    @Override // unnamed.DataChangeObserver
    public final void onItemRangeInserted(int start, int count) {
        onChanged();
    }

    @Override // unnamed.DataChangeObserver
    public final void onItemRangeRemoved(int start, int count) {
        onChanged();
    }

    @Override // unnamed.DataChangeObserver
    public final void onItemRangeMoved(int start, int count) {
        onChanged();
    }
}
