/*
 * Routes one accept call to one of five targets, chosen by kind. Kinds 0 to 3 cast the target to
 * androidx.fragment.app.q and forward the input only while J() returns true, passing false as a
 * flag. Any other kind hands a ConfigInfo to FragmentCallbacks.handle without a guard. The input's
 * type must match the kind, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.res.Configuration;

public final class FragmentEventConsumer implements EventConsumer {
    public final byte kind;
    public final Object target;

    public FragmentEventConsumer(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object input) {
        byte mode = this.kind;
        Object car = target;
        switch(mode){
            case 0:
                androidx.fragment.app.q fragRef4 = (androidx.fragment.app.q)car;
                final Configuration configuration = (Configuration)input;
                if (fragRef4.J()) {
                    fragRef4.h(false, configuration);
                }
                return;
            case 1:
                androidx.fragment.app.q fragRef3 = (androidx.fragment.app.q)car;
                final Integer intObj = (Integer)input;
                // The comparison unboxes intObj, so a null input throws once J() is true. An input
                // of 80 is forwarded, while 60 is ignored.
                if (fragRef3.J() && intObj == 80) {
                    fragRef3.l(false);
                }
                return;
            case 2:
                androidx.fragment.app.q fragRef2 = (androidx.fragment.app.q)car;
                final ScrollState scrollStateObj = (ScrollState)input;
                if (fragRef2.J()) {
                    fragRef2.m(scrollStateObj.active, false);
                }
                return;
            case 3:
                androidx.fragment.app.q fragRef1 = (androidx.fragment.app.q)car;
                final ChangeInfo changeInfoObj = (ChangeInfo)input;
                if (fragRef1.J()) {
                    fragRef1.r(changeInfoObj.active, false);
                }
                return;
            // Every kind outside 0 to 3 ends up here, and the target must then be a
            // FragmentCallbacks.
            default:
                FragmentCallbacks callbacks = (FragmentCallbacks)car;
                final ConfigInfo configInfoObj = (ConfigInfo)input;
                callbacks.handle(configInfoObj);
                return;
        }
    }
}
