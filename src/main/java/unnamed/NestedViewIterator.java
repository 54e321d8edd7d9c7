/*
 * Flattens nested iteration in one of two modes chosen by the constructor. Mode 0 walks an
 * iterator of map entries and yields every element of each entry's List value in turn, with
 * current holding the active list iterator. Mode 1 walks a view tree depth first and yields each
 * view before its descendants. In that mode, current is the child iterator of the group being
 * walked, and source is a stack of parent iterators to resume. Removal is supported only in mode
 * 0.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class NestedViewIterator implements Iterator {
    /**
     * Null in mode 0 until the first entry is opened, so in that mode hasNext must be called
     * before the first next.
     */
    public Iterator current;
    public final byte mode;
    public final Object source;

    public NestedViewIterator(Iterator entries) {
        this.mode = 0;
        this.source = entries;
    }

    /**
     * Starts with an empty stack, so the root's children are the first views returned.
     */
    public NestedViewIterator(ChildIterator root) {
        this.mode = 1;
        this.source = new ArrayList();
        this.current = root;
    }

    /**
     * Returns `true` if the iteration has more elements.
     */
    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                Iterator entries = (Iterator) this.source;
                // Opens the first entry's list lazily, on the first call.
                if (this.current == null && entries.hasNext()) {
                    this.current = ((List) ((Map.Entry) entries.next()).getValue()).iterator();
                }
                // Reports true while entries remain, even if the current list is spent; an entry
                // with an empty list then makes next throw.
                if (entries.hasNext()) {
                    return true;
                }
                Iterator it = this.current;
                return it != null && it.hasNext();
            default:
                // After each next in mode 1, current still has views unless the stack is empty, so
                // current alone answers.
                return this.current.hasNext();
        }
    }

    @Override
    public final Object next() {
        byte mode = this.mode;
        Object source = this.source;
        switch (mode) {
            case 0:
                // Advances to the next entry's list only once the current list is spent.
                if (!this.current.hasNext()) {
                    Iterator entries = (Iterator) source;
                    if (entries.hasNext()) {
                        this.current = ((List) ((Map.Entry) entries.next()).getValue()).iterator();
                    }
                }
                return this.current.next();
            default:
                Object next = this.current.next();
                ArrayList stack = (ArrayList) source;
                View view = (View) next;
                ViewGroup viewGroup = null;
                ChildIterator children = null;
                if (view instanceof ViewGroup) {
                    viewGroup = (ViewGroup) view;
                }
                if (viewGroup != null) {
                    children = new ChildIterator(viewGroup, (byte) 2);
                }
                // Descend into a view group that has children; otherwise climb back up the
                // stack until an iterator with remaining views is found.
                if (children == null || !children.hasNext()) {
                    // Pops saved iterators until one has views left or the stack runs out; for
                    // example, after the last leaf of a group that was itself its parent's last
                    // child, two levels are popped.
                    while (!this.current.hasNext() && !stack.isEmpty()) {
                        this.current = (Iterator) CollectionHelpers.last(stack);
                        if (stack.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        stack.remove(stack.size() - 1);
                    }
                } else {
                    // Saves the parent's iterator so that, after the group's subtree, iteration
                    // resumes with the group's next sibling.
                    stack.add(this.current);
                    this.current = children;
                }

                return next;
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                this.current.remove();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
