/*
 * Orders `File` objects so that numbered names sort by number rather than character by character,
 * in descending order. `compare` only casts and delegates to `compareFileNames`, which computes
 * every regex match before applying its rules in a fixed priority. The four matchers live in
 * instance fields and are overwritten on each call.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NaturalFileComparator implements Comparator {
    /**
     * Matches at most seven digits, so `Integer.parseInt` on the group cannot overflow an int.
     */
    public static final Pattern LEADING_NUMBER = Pattern.compile("^([0-9]{1,7})");
    /**
     * Group 1 is a run of letters, underscores or whitespace; group 2 is up to seven digits after
     * it. For "Track 12.mp3", group 1 is "Track " and group 2 is "12".
     */
    public static final Pattern LEADING_TEXT_NUMBER = Pattern.compile("^((?:[^\\d\\W]|\\s)+)([0-9]{1,7})");
    public Matcher firstNumberMatcher;
    public Matcher secondNumberMatcher;
    public Matcher firstTextMatcher;
    public Matcher secondTextMatcher;

    // Descending order: files before directories, then by leading number,
    // then by the number after a shared text prefix, then by name.
    public final int compareFileNames(File first, File second) {
        if (first != null && second != null) {
            String secondText = null;
            this.firstNumberMatcher = LEADING_NUMBER.matcher(first.getName());
            this.secondNumberMatcher = LEADING_NUMBER.matcher(second.getName());
            Integer firstNumber;
            if (this.firstNumberMatcher.find()) {
                firstNumber = Integer.parseInt(this.firstNumberMatcher.group(1));
            } else {
                firstNumber = null;
            }

            Integer secondNumber;
            if (this.secondNumberMatcher.find()) {
                secondNumber = Integer.parseInt(this.secondNumberMatcher.group(1));
            } else {
                secondNumber = null;
            }

            this.firstTextMatcher = LEADING_TEXT_NUMBER.matcher(first.getName());
            this.secondTextMatcher = LEADING_TEXT_NUMBER.matcher(second.getName());
            Integer firstTextNumber;
            String firstText;
            if (this.firstTextMatcher.find()) {
                firstTextNumber = Integer.parseInt(this.firstTextMatcher.group(2));
                firstText = this.firstTextMatcher.group(1);
            } else {
                firstTextNumber = null;
                firstText = null;
            }

            Integer secondTextNumber;
            // The second name is matched only when the first one matched; otherwise `secondText`
            // stays null and the text-number rule below cannot apply.
            if (firstTextNumber != null && this.secondTextMatcher.find()) {
                secondTextNumber = Integer.parseInt(this.secondTextMatcher.group(2));
                secondText = this.secondTextMatcher.group(1);
            } else {
                secondTextNumber = null;
            }

            if (first.isDirectory() && !second.isDirectory()) {
                return 1;
            } else if (!first.isDirectory() && second.isDirectory()) {
                return -1;
            } else if (firstNumber != null && secondNumber != null && !firstNumber.equals(secondNumber)) {
                // For "10 b" versus "9 a", 10 > 9 returns -1, so "10 b" sorts first.
                return firstNumber > secondNumber ? -1 : 1;
            } else if (firstTextNumber != null && firstText != null && firstText.equalsIgnoreCase(secondText) && !firstTextNumber.equals(secondTextNumber)) {
                return firstTextNumber > secondTextNumber ? -1 : 1;
            } else {
                // Names without a deciding number fall back to reversed case-insensitive order.
                return first.getName().compareToIgnoreCase(second.getName()) * -1;
            }
        } else {
            // A null on either side compares as equal.
            return 0;
        }
    }

    @Override
    public final int compare(Object first, Object second) {
        File firstFile = (File)first;
        File secondFile = (File)second;
        return this.compareFileNames(firstFile, secondFile);
    }
}
