/*
 * Stand-in for the l4digital fastscroll library (com.l4digital.fastscroll.FastScroller), which no
 * registry serves. Own code written from the project's callers: a small working fast scroller for a
 * RecyclerView (a scrollbar with a draggable handle and a bubble showing the section text).
 */
package com.l4digital.fastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.R;

import unnamed.FastScrollerAnimationListener;
import unnamed.FastScrollerRunnable;

/**
 * Shows a scrollbar beside an attached RecyclerView. The scroll listener moves the handle to the
 * list's scroll proportion and shows the bar while the list moves; once the list is idle and not
 * being dragged, it posts scrollbarHider to run after B ms. A touch on the visible bar sets
 * dragging, which stops the listener from moving the handle. The touch then scrolls the list to
 * the item at the touched height and fills the bubble from the section indexer. Lifting the finger
 * posts the bubble and scrollbar hiders, and onDetachedFromWindow removes both. In this stub the
 * XML attributes reach only LinearLayout, unlike the library, which reads its own styled
 * attributes such as colours in its constructor.
 */
public class FastScroller extends LinearLayout {

    /** Gives the text the bubble shows for an adapter position. */
    public interface SectionIndexer {
        CharSequence getSectionText(int position);
    }

    /** Delay in ms before the scrollbar hides once scrolling has stopped. */
    public static int B = 1000;

    /** The scrollbar (track and handle); hidden while the list is idle. */
    public final View v;
    /** The animator that is hiding the scrollbar, or null. */
    public ViewPropertyAnimator w;
    public final TextView bubble;
    public ViewPropertyAnimator bubbleAnimator;
    private final View handle;
    private RecyclerView recyclerView;
    private SectionIndexer sectionIndexer;
    private boolean dragging;
    private final Runnable scrollbarHider = new FastScrollerRunnable(this, (byte) 1);
    private final Runnable bubbleHider = new FastScrollerRunnable(this, (byte) 0);

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!dragging) {
                setHandlePosition(scrollProportion(rv));
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                showScrollbar();
            } else if (!dragging) {
                postDelayed(scrollbarHider, B);
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.fast_scroller, this, true);
        bubble = findViewById(R.id.fastscroll_bubble);
        handle = findViewById(R.id.fastscroll_handle);
        v = findViewById(R.id.fastscroll_scrollbar);
        v.setVisibility(INVISIBLE);
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        detachRecyclerView();
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void detachRecyclerView() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
    }

    /** Cancels a running scrollbar hide. */
    public void e() {
        if (w != null) {
            w.cancel();
        }
    }

    /** Hides the section bubble. */
    public void f() {
        if (bubble.getVisibility() == VISIBLE) {
            bubbleAnimator = bubble.animate().alpha(0f).setDuration(100L)
                    .setListener(new FastScrollerAnimationListener(this, (byte) 0));
        }
    }

    private void showScrollbar() {
        removeCallbacks(scrollbarHider);
        e();
        if (recyclerView != null && recyclerView.computeVerticalScrollRange() - recyclerView.getHeight() > 0) {
            v.setVisibility(VISIBLE);
            w = v.animate().translationX(0f).alpha(1f).setDuration(150L).setListener(null);
        }
    }

    private float scrollProportion(RecyclerView rv) {
        int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
        return range <= 0 ? 0f : rv.computeVerticalScrollOffset() / (float) range;
    }

    private void setHandlePosition(float proportion) {
        int height = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        float y = Math.max(0f, Math.min(height - handle.getHeight(), proportion * (height - handle.getHeight())));
        handle.setY(v.getPaddingTop() + y);
        bubble.setY(Math.max(0f, Math.min(getHeight() - bubble.getHeight(), y + handle.getHeight() / 2f - bubble.getHeight())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getVisibility() != VISIBLE || event.getX() < v.getX() - v.getPaddingStart()) {
                    return false;
                }
                dragging = true;
                handle.setSelected(true);
                if (sectionIndexer != null) {
                    if (bubbleAnimator != null) {
                        bubbleAnimator.cancel();
                    }
                    bubble.setAlpha(1f);
                    bubble.setVisibility(VISIBLE);
                }
                // fall through: the touch point moves the list at once
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                handle.setSelected(false);
                post(bubbleHider);
                postDelayed(scrollbarHider, B);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Scrolls the list to the item at the touched height and shows that item's section text. */
    private void scrollTo(float y) {
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        float proportion = Math.max(0f, Math.min(1f, y / Math.max(1, getHeight())));
        int position = Math.min(itemCount - 1, (int) (proportion * itemCount));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        setHandlePosition(proportion);
        if (sectionIndexer != null) {
            bubble.setText(sectionIndexer.getSectionText(position));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollbarHider);
        removeCallbacks(bubbleHider);
        super.onDetachedFromWindow();
    }
}
