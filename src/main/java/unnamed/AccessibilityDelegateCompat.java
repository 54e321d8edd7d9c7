/*
 * Wraps a platform View.AccessibilityDelegate and forwards each accessibility callback to it, with
 * extra handling only in performAccessibilityAction. That method tries three stages in order: an
 * action list stored in a tag on the host view, then the wrapped delegate, then a clickable-span
 * fallback found through a second view tag. Node-info calls unwrap NodeInfoWrapper to its inner
 * info, and a non-null node provider comes back inside a TaggedHolder. The DelegateAdapter built
 * in the constructor receives this instance, so each compat object is created together with its
 * own adapter.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
    /**
     * Shared plain platform delegate used by the no-argument constructor. A compat object built
     * with it adds only the tagged-action and clickable-span handling on top of the platform's
     * default behaviour.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final DelegateAdapter compatDelegate;

    public AccessibilityDelegateCompat() {
        this(DEFAULT_DELEGATE);
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        this.compatDelegate = new DelegateAdapter(this);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    public TaggedHolder getAccessibilityNodeProvider(View host) {
        AccessibilityNodeProvider provider = this.delegate.getAccessibilityNodeProvider(host);
        // A null provider yields null rather than an empty holder, so callers must check for null.
        if (provider != null) {
            return new TaggedHolder( provider, (byte) 4);
        }
        return null;
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        this.delegate.onInitializeAccessibilityNodeInfo(host, info.info);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onPopulateAccessibilityEvent(host, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    /**
     * Returns true as soon as one stage handles the action. For example, with no tagged actions
     * and a delegate that returns false, a clickable-span action whose bundle holds id 3 succeeds
     * only if span 3 is still referenced and still present in the host's current accessibility
     * text.
     */
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        List<AccessibilityActionEntry> actionList = (List<AccessibilityActionEntry>) host.getTag(IdResources2.tag_accessibility_actions);
        // A view without the tag behaves like one with an empty list, so the loop ends at once and
        // the delegate is consulted.
        if (actionList == null) {
            actionList = Collections.emptyList();
        }
        boolean result = false;
        int i = 0;
        while (true) {
            if (i < actionList.size()) {
                AccessibilityActionEntry action1 = actionList.get(i);
                // Only the first entry with a matching id is used, because the break ends the
                // search there.
                if (action1.getId() != action) {
                    i++;
                } else {
                    Class<?> cls = action1.commandArgumentClass;
                    ViewCommand viewCommand = action1.command;
                    if (viewCommand != null && cls != null) {
                        // the created argument never has the expected type, so only the failure is logged
                        try {
                            if (cls.getDeclaredConstructor().newInstance() == null) {
                                throw new NullPointerException();
                            }
                            throw new ClassCastException();
                        } catch (Exception e) {
                            Log.e("A11yActionCompat",
                                    "Failed to execute command with argument class ViewCommandArgument: "
                                    .concat(cls.getName()), e);
                        }
                    }
                    // A matching entry with no command still ends the search, with false, which
                    // hands the action on to the delegate.
                    result = viewCommand != null ? viewCommand.perform(host) : false;
                    break;
                }
            } else {
                break;
            }
        }
        if (!result) {
            result = this.delegate.performAccessibilityAction(host, action, args);
        }
        // This last stage runs only for the clickable-span action id and only when args are
        // present. A bundle without the id key gives -1.
        if (!result && action == IdResources2.accessibility_action_clickable_span && args != null) {
            int id = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray<WeakReference<ClickableSpan>> spans = (SparseArray<WeakReference<ClickableSpan>>) host.getTag(IdResources2.tag_accessibility_clickable_spans);
            if (spans != null) {
                // The span references are weak, so a span that has been collected yields null and
                // the action simply returns false.
                WeakReference<ClickableSpan> reference = spans.get(id);
                if (reference != null) {
                    ClickableSpan span = reference.get();
                    if (span != null) {
                        // The span is clicked only if it equals one of the ClickableSpans in the
                        // host's current accessibility text. Text that is not Spanned gives no
                        // candidates, and the result stays false.
                        CharSequence text = host.createAccessibilityNodeInfo().getText();
                        ClickableSpan[] clickableSpans = (text instanceof Spanned) ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : null;
                        int j = 0;
                        while (true) {
                            if (clickableSpans == null || j >= clickableSpans.length) {
                                break;
                            }
                            if (!span.equals(clickableSpans[j])) {
                                j++;
                            } else {
                                span.onClick(host);
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        this.delegate.sendAccessibilityEvent(host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.delegate.sendAccessibilityEventUnchecked(host, event);
    }

}
