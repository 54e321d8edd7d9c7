package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A configuration as key/value pairs; two are equal when their values are. */
public final class ConfigMap {
    public static final ConfigMap DEFAULT = new ConfigMap(new HashMap());
    public final Map values;

    public ConfigMap(Map values) {
        this.values = values;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ConfigMap && this.values.equals(((ConfigMap) obj).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }
}
