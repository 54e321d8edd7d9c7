/*
 * Adapts the platform AccessibilityNodeProvider to a TaggedHolder delegate. Node creation, focus
 * lookup and actions are forwarded to the delegate, and its wrapped results are unwrapped to the
 * AccessibilityNodeInfo they hold.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class NodeProviderWrapper extends AccessibilityNodeProvider {
    public final TaggedHolder delegate;

    public NodeProviderWrapper(TaggedHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfoWrapper node = this.delegate.lookupTrack(virtualViewId);
        // Returns null when the delegate has no node for the id.
        if (node == null) {
            return null;
        }
        return node.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualDescendantId) {
        // Text search is not delegated, so no node is ever found by text.
        this.delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        // The focus type passed in by the platform goes straight to the delegate's lookupItem.
        NodeInfoWrapper lookupItem = this.delegate.lookupItem(focus);
        if (lookupItem == null) {
            return null;
        }
        return lookupItem.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The delegate's result tells the platform whether the action was handled.
        return this.delegate.onCommand(virtualViewId, action, arguments);
    }
}
