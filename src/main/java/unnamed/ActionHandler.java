/*
 * Contract for an action that is run on an activity with a success callback and later dismissed
 * for its consumer.
 */
package unnamed;

import android.app.Activity;

public interface ActionHandler {
    void dismiss(final FragmentEventConsumer context);

    void handle(final Activity activity, final ActionCallback successCallback, final FragmentEventConsumer context);
}
