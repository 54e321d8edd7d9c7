/*
 * Wraps an int as a boolean flag: any non-zero input becomes true, so 5 reads back from asInt as
 * 1. toString delegates to ObjectFormatter.
 */
package unnamed;

import java.io.Serializable;

public abstract class FlagValue implements IntValued, Serializable {
    public final boolean value;

    public FlagValue(int i) {
        this.value = i != 0;
    }

    @Override
    public final int asInt() {
        return this.value ? 1 : 0;
    }

    @Override
    public final String toString() {
        FormatterRegistry.instance.getClass();
        return ObjectFormatter.format(this);
    }
}
