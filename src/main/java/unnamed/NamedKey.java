/*
 * A key whose equality and hash depend only on name. active and timestamp can change freely
 * without moving the key in a hash-based collection. A shared logger is named after the class.
 */
package unnamed;

import java.util.logging.Logger;

public final class NamedKey
{
    public static final Logger LOGGER = Logger.getLogger(NamedKey.class.getCanonicalName());
    public boolean active;
    public final String name;
    public long timestamp;

    public NamedKey(String str) {
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so instances of any other class are never equal.
        if (NamedKey.class != obj.getClass()) {
            return false;
        }
        String str = ((NamedKey) obj).name;
        String str2 = this.name;
        // Two keys with null names are equal, and a null name never equals a non-null one.
        return str2 == null ? str == null : str2.equals(str);
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        // A null name hashes to 31; otherwise the result is 31 plus the string's hash, wrapping on
        // int overflow.
        return 31 + (str == null ? 0 : str.hashCode());
    }
}
