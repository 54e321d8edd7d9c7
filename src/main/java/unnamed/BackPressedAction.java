/*
 * Wraps a dispatcher and a kind code as a no-argument function. Invoking it runs one of two
 * actions on the dispatcher, chosen by the code, and always returns the shared unit value.
 */
package unnamed;

import java.util.ListIterator;

public final class BackPressedAction extends LambdaBase implements NoArgFunction {
    public final byte kind;
    public final androidx.activity.b dispatcher;

    public BackPressedAction(androidx.activity.b dispatcher, byte kind) {
        super(0);
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        UnitValue result = UnitValue.INSTANCE;
        androidx.activity.b dispatcher = this.dispatcher;
        switch (kind) {
            case 0:
                dispatcher.b();
                return result;
            // Walks the deque backward from its end, so the enabled BackCallback nearest the end
            // is found; if none is enabled, item ends as null.
            case 1:
                DequeList deque = dispatcher.b;
                ListIterator iterator = deque.listIterator(deque.getSize());
                Object item;
                do {
                    if (!iterator.hasPrevious()) {
                        item = null;
                        break;
                    }
                    item = iterator.previous();
                } while (!((BackCallback) item).enabled);
                BackCallback callback = (BackCallback) item;
                // Clears the dispatcher's c field whether or not an enabled entry was found.
                dispatcher.c = null;
                return result;
            // Any kind other than 1 behaves like kind 0.
            default:
                dispatcher.b();
                return result;
        }
    }
}
