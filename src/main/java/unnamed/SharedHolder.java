/*
 * Process-wide single instance of this `LayoutHelper` subclass, created on the first `getInstance`
 * call.
 */
package unnamed;

public final class SharedHolder extends LayoutHelper {
    /**
     * `volatile` ensures that the unlocked read sees the instance only after assignment has
     * completed.
     */
    public static volatile SharedHolder instance;

    // Lazily created with double-checked locking.
    public static SharedHolder getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized(SharedHolder.class) {
                if (instance == null) {
                    SharedHolder holder = new SharedHolder();

                    // A `HolderInitializer` is constructed before the instance is published; the
                    // object is not kept.
                    new HolderInitializer();
                    instance = holder;
                }

                return instance;
            }
        }
    }
}
