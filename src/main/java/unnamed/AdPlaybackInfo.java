/*
 * Holds parallel per-ad arrays (states, media specs, group times, media ids, ad groups) plus a
 * group count, and derives one Uri per media spec when it is built. getNextAdIndexToPlay scans the
 * state array forward. equals and hashCode compare the same six fields by array content. The
 * constructor keeps the arrays it is given rather than copies, so a caller that changes a shared
 * array also changes what an instance reports.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

public final class AdPlaybackInfo {
    public final int[] adStates;
    public final String[] adMediaIds;
    public final long[] adGroupTimesUs;
    public final AdState[] adGroups;
    public final AdMediaSpec[] adMediaInfos;
    public final Uri[] adUris;
    public final int adGroupCount;

    static {
        // Forces initialization of AppUtils.
        String info = AppUtils.INFO;
    }

    /**
     * The two checks test that adStates has the same length as adMediaInfos and as adGroups;
     * adGroupTimesUs and adMediaIds are stored without any length test.
     */
    public AdPlaybackInfo(int adGroupCount, int[] adStates, AdMediaSpec[] adMediaInfos, long[] adGroupTimesUs, String[] adMediaIds, AdState[] adGroups) {
        int statesLength = adStates.length;
        int mediaLength = adMediaInfos.length;
        boolean sameLength = true;
        Assertions.checkArgument(statesLength == mediaLength);
        if (adStates.length != adGroups.length) {
            sameLength = false;
        }
        Assertions.checkArgument(sameLength);
        this.adGroupCount = adGroupCount;
        this.adStates = adStates;
        this.adMediaInfos = adMediaInfos;
        this.adGroupTimesUs = adGroupTimesUs;
        // adUris has one slot per media spec, and a null spec leaves a null Uri in its slot
        // instead of failing.
        this.adUris = new Uri[adMediaInfos.length];
        int index = 0;
        while (index < this.adUris.length) {
            Uri uri = adMediaInfos[index] == null ? null : adMediaInfos[index].properties.uri;
            this.adUris[index] = uri;
            ++index;
        }
        this.adMediaIds = adMediaIds;
        this.adGroups = adGroups;
    }

    /**
     * Returns the first position after index whose state is 0 or 1, or adStates.length when none
     * follows. Example: for states {2, 3, 1}, index -1 checks positions 0 and 1, skips both, and
     * returns 2; index 2 returns 3.
     */
    public final int getNextAdIndexToPlay(int index) {
        ++index;
        while (index < this.adStates.length) {
            int state = this.adStates[index];
            if (state == 0 || state == 1) break;
            ++index;
        }
        return index;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || AdPlaybackInfo.class != object.getClass()) {
            return false;
        }
        AdPlaybackInfo other = (AdPlaybackInfo) object;
        if (this.adGroupCount != other.adGroupCount) return false;
        if (!Arrays.equals(this.adMediaInfos, other.adMediaInfos)) return false;
        if (!Arrays.equals(this.adStates, other.adStates)) return false;
        if (!Arrays.equals(this.adGroupTimesUs, other.adGroupTimesUs)) return false;
        if (!Arrays.equals(this.adMediaIds, other.adMediaIds)) return false;
        if (!Arrays.equals(this.adGroups, other.adGroups)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines exactly the fields equals compares, so equal instances hash alike; adUris is
        // left out of both methods because it is built from adMediaInfos.
        int result = (this.adGroupCount * 31 - 1) * 961;
        result = (Arrays.hashCode(this.adMediaInfos) + result) * 31;
        result = (Arrays.hashCode(this.adStates) + result) * 31;
        result = ((Arrays.hashCode(this.adGroupTimesUs) + result) * 29791 + Arrays.hashCode(this.adMediaIds)) * 31;
        return (Arrays.hashCode(this.adGroups) + result) * 31;
    }
}
