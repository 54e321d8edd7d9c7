/*
 * Orders File objects so that directories come after files. Otherwise it sorts by the leading
 * digits of the name and falls back to a case-insensitive name comparison.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileNumberComparator implements Comparator {
    /**
     * At most seven digits are read, so the parsed value stays below 10,000,000 and
     * Integer.parseInt cannot overflow.
     */
    public static final Pattern LEADING_NUMBER_PATTERN = Pattern.compile("^([0-9]{1,7})");
    public Matcher leftMatcher;
    public Matcher rightMatcher;

    @Override
    public final int compare(Object object, Object object2) {
        File file = (File) object;
        File file2 = (File) object2;
        // A null on either side compares as equal to anything.
        if (file == null) return 0;
        if (file2 == null) return 0;
        Pattern pattern = LEADING_NUMBER_PATTERN;
        this.leftMatcher = pattern.matcher(file.getName());
        this.rightMatcher = pattern.matcher(file2.getName());
        Integer leftNumber = null;
        Integer rightNumber = null;
        if (this.leftMatcher.find()) {
            leftNumber = Integer.parseInt(this.leftMatcher.group(1));
        }
        if (this.rightMatcher.find()) {
            rightNumber = Integer.parseInt(this.rightMatcher.group(1));
        }
        // Directories sort after files.
        if (file.isDirectory() && !file2.isDirectory()) {
            return 1;
        }
        if (!file.isDirectory() && file2.isDirectory()) {
            return -1;
        }
        // A name without a leading number, or a pair with equal numbers (such as 007 and 7),
        // compares by name. Otherwise 2a.mp3 sorts before 10a.mp3 by number, although plain name
        // order would put 10a first.
        if (leftNumber == null || rightNumber == null || leftNumber.equals(rightNumber)) {
            return file.getName().compareToIgnoreCase(file2.getName());
        }
        if (leftNumber >= rightNumber) return 1;
        return -1;
    }
}
