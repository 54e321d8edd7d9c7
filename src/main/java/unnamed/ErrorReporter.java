package unnamed;

/**
 * Reports a broken internal state. Callers add further members (one per call form) as they need.
 */
public final class ErrorReporter implements androidx.core.view.OnApplyWindowInsetsListener {
    public byte kind;

    /** Kind 14: insets listener of the equalizer screen. */
    public ErrorReporter(byte kind) {
        this.kind = kind;
    }

    /** Kind 14 pads the equalizer's root view by the system bars and cutout and consumes them. */
    @Override
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(android.view.View view, androidx.core.view.WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars() | androidx.core.view.WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return androidx.core.view.WindowInsetsCompat.CONSUMED;
    }

    /** Throws IllegalStateException with the message; callers go on only in unreachable code. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** The extension class whose constructor MixedHolder.createExtractor loads. */
    public String extensionClassName;

    public final java.lang.reflect.Constructor loadConstructor() throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(this.extensionClassName).getConstructor(int.class);
    }

    /** MixedHolder.updateConfig: a tracked key of the configuration changed. */
    public static void report() {
        report("Configuration keys changed");
    }

    /** Logs a state the caller steps around (it returns right after). */
    public static void report(String message) {
        android.util.Log.w("TeldeFen", message);
    }
}
