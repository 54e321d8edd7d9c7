/*
 * Pairs a mutable drawable with a type code, size and key. Equality and hashing use only the type
 * code, so instances that differ only in key, size or icon are equal.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class KeyedDrawable
{
    public final byte typeCode;
    public final String key;
    public final int size;
    public Drawable icon;

    public KeyedDrawable(int typeCode, int size, String key) {
        // Narrowed to a byte, so codes outside -128..127 wrap; for example 300 becomes 44.
        this.typeCode = (byte) typeCode;
        this.key = key;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || KeyedDrawable.class != obj.getClass())
            return false;
        return this.typeCode == ((KeyedDrawable) obj).typeCode;
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash((int) this.typeCode);
    }
}
