/*
 * DataSourceException subclass with no behaviour of its own; both constructors pass the cause, the
 * optional message and the int code straight to the superclass.
 */
package unnamed;

import androidx.media3.datasource.DataSourceException;

public final class WrappedException extends DataSourceException {
    public WrappedException(final Exception e, final int v) {
        super(e, v);
    }

    public WrappedException(final String s, final Exception ex, final int n) {
        super(s, ex, n);
    }
}
