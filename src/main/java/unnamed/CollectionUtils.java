/*
 * Static array helpers built on System.arraycopy and Arrays.copyOfRange, plus a list factory that
 * picks its result by array length. Each helper null-checks its arrays through getClass() before
 * any work, so a null array throws NullPointerException up front.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CollectionUtils extends ArrayBinarySearch
{
    public static void copyInts(int destinationOffset, int startIndex, int endIndex, int[] inp, int[] out) {
        inp.getClass(); out.getClass();
        // Copies the half-open range [startIndex, endIndex): start 2 and end 5 copy three elements
        // into out at destinationOffset through destinationOffset + 2; a negative length or an
        // out-of-range index makes arraycopy throw.
        System.arraycopy(inp, startIndex, out, destinationOffset, endIndex - startIndex);
    }

    public static void copyObjects(int destinationOffset, int startIndex, int endIndex, Object[] inp, Object[] out) {
        inp.getClass(); out.getClass();
        System.arraycopy(inp, startIndex, out, destinationOffset, endIndex - startIndex);
    }

    public static void copyObjectsFrom(int startIndex, int endIndex, int mask, Object[] copyFrom, Object[] copyInto)
    {
        // bit 4 of the mask means the start index was left at its default of 0
        if ((mask & 4) != 0)
            startIndex = 0;

        // The copy always lands at index 0 of copyInto.
        copyObjects(0, startIndex, endIndex, copyFrom, copyInto);
    }

    public static Object[] copyOfRange(int fromIndex, int toIndex, Object[] objArr) {
        objArr.getClass();

        // Arrays.copyOfRange would pad with nulls past the array's end, so a toIndex over the
        // length is rejected here instead, with both numbers in the message.
        if (toIndex <= objArr.length)
        {
            Object[] objArrCopyOfRange = Arrays.copyOfRange(objArr, fromIndex, toIndex);
            objArrCopyOfRange.getClass();
            return objArrCopyOfRange;
        }
        else
        {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + objArr.length + ").");
        }
    }

    public static List asList(Object[] objArr) {
        objArr.getClass();
        int length = objArr.length;
        // Length 0 returns ox.e and length 1 returns ot1.B of the sole element; two or more
        // elements go through a c5 wrapper into a new ArrayList.
        if (length != 0) {
            if (length != 1) {
                ArrayList arrayList = new ArrayList(new c5(objArr, false));
                return arrayList;
            }
            return ot1.B(objArr[0]);
        }
        return ox.e;
    }
}
