package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Kind 1, the custom file order (sort setting 5): folders first, then files by the track number
 * in their name's leading digits, then by name ignoring case.
 */
public final class CustomSortComparator implements Comparator {
    public final byte kind;

    public CustomSortComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        File a = (File) o1;
        File b = (File) o2;
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        int byNumber = Long.compare(leadingNumber(a.getName()), leadingNumber(b.getName()));
        return byNumber != 0 ? byNumber : a.getName().compareToIgnoreCase(b.getName());
    }

    public static long leadingNumber(String name) {
        int end = 0;
        while (end < name.length() && end < 18 && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 ? Long.MAX_VALUE : Long.parseLong(name.substring(0, end));
    }
}
