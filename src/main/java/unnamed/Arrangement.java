/*
 * Scores candidate layouts of small, medium and large items that must fill a given length, and
 * picks the cheapest. Each constructor call clamps the small size and stretches or shrinks the
 * smalls toward the free space. It then solves the large size so the total fits exactly, makes
 * mediums the mean of small and large, and shifts up to ten percent of the medium space between
 * mediums and larges. The cost is how far the large size moved from its target, weighted by
 * priority, and Float.MAX_VALUE where sizes break the order small < medium < large.
 * findBestArrangement builds one candidate per combination of counts and keeps the cheapest.
 */
package unnamed;

public final class Arrangement {
    public final int priority;

    public int smallCount;
    public float smallSize;

    public int mediumCount;
    public float mediumSize;

    public final int largeCount;
    public float largeSize;

    public final float cost;

    public Arrangement(int priority, float targetSmallSize, float minSmallSize, float maxSmallSize, int smallCount,
                float mediumSize, int mediumCount, float largeSize, int largeCount,
                float remainingSpace) {
        this.priority = priority;

        this.smallSize = BitFlags.clamp(targetSmallSize, minSmallSize, maxSmallSize);
        this.smallCount = smallCount;
        this.mediumSize = mediumSize;
        this.mediumCount = mediumCount;
        this.largeSize = largeSize;
        this.largeCount = largeCount;

        // how much space are we using?
        float usedSpace = this.smallSize * this.smallCount + (this.mediumSize * this.mediumCount + this.largeSize * this.largeCount);

        // can we expand or contract the smalls?
        float availSpace = remainingSpace - usedSpace;
        if (smallCount > 0) {
            if (availSpace > 0) {
                // Smalls grow by an even share of the free space but never past maxSmallSize. For
                // example, 30 free over 3 smalls of 20 with a max of 25 adds 5 each, not 10.
                this.smallSize += Math.min(availSpace / this.smallCount, maxSmallSize - this.smallSize);
            } else if (availSpace < 0) {
                // Shrinking mirrors growing: an even share of the overflow is taken, but never
                // below minSmallSize.
                this.smallSize += Math.max(availSpace / this.smallCount, minSmallSize - this.smallSize);
            }
        }

        // resize the larges
        if (this.smallCount <= 0) {
            // With no smalls the size is zeroed, so it adds nothing to the large-size equation
            // below.
            this.smallSize = 0;
        }
        float halfMediumCount = this.mediumCount / 2.0f;

        // Solves total = smallCount*small + mediumCount*(small+large)/2 + largeCount*large for
        // large, which is why half the medium count falls on each side. Example: space 100, 2
        // smalls of 10, 2 mediums and 1 large give (100 - 3*10)/2 = 35, a medium of 22.5, and 20 +
        // 45 + 35 = 100.
        this.largeSize = (remainingSpace - (this.smallCount + halfMediumCount) * this.smallSize) / (halfMediumCount + this.largeCount);
        this.mediumSize = (this.smallSize + this.largeSize) / 2;

        // fill in the gaps
        if (this.mediumCount > 0 && this.largeSize != largeSize) {
            // Compares against the largeSize parameter, not the field. A positive wastedSpace
            // means the solved larges fell short of their target in total, and a negative one
            // means they overshot it. Moving fillSpace between mediums and larges leaves the total
            // length unchanged.
            float wastedSpace = (largeSize - this.largeSize) * this.largeCount;
            float maxFillSpace = this.mediumSize * 0.1f * this.mediumCount;

            float fillSpace = Math.min(Math.abs(wastedSpace), maxFillSpace);

            if (wastedSpace > 0) {
                this.mediumSize -= fillSpace / this.mediumCount;
                this.largeSize += fillSpace / this.largeCount;
            } else {
                this.mediumSize += fillSpace / this.mediumCount;
                this.largeSize -= fillSpace / this.largeCount;
            }
        }

        // compute the cost
        if (this.largeCount > 0 && this.smallCount > 0 && this.mediumCount > 0) {
            if (this.largeSize > this.mediumSize && this.mediumSize > this.smallSize) {
                // Cost is zero only when the large size ends exactly at its target. Later
                // combinations get higher priority numbers, so the same deviation costs them more.
                cost = priority * Math.abs(largeSize - this.largeSize);
            } else {
                cost = Float.MAX_VALUE;
            }
        } else if (this.largeCount > 0 && this.smallCount > 0) {
            if (this.largeSize > this.smallSize) {
                cost = priority * Math.abs(largeSize - this.largeSize);
            } else {
                cost = Float.MAX_VALUE;
            }
        } else {
            // When larges or smalls are absent, no size ordering is checked.
            cost = priority * Math.abs(largeSize - this.largeSize);
        }
    }

    /**
     * Loops with large counts outermost and small counts innermost, numbering candidates 1, 2, 3
     * in that order. A zero-cost candidate returns at once, ties keep the earlier candidate
     * because the comparison is strict, and any empty count array gives null.
     */
    public static Arrangement findBestArrangement(float remainingSpace,
                                                   float targetSmallSize, float minSmallSize,
                                                   float maxSmallSize, int[] smallCounts,
                                                   float mediumSize, int[] mediumCounts,
                                                   float largeSize, int[] largeCounts) {
        Arrangement lowestCost = null;
        int priority = 1;
        for (final int largeCount : largeCounts) {
            for (final int mediumCount : mediumCounts) {
                for (final int smallCount : smallCounts) {
                    final Arrangement arrangement = new Arrangement(priority++,
                            targetSmallSize, minSmallSize, maxSmallSize, smallCount,
                            mediumSize, mediumCount, largeSize, largeCount, remainingSpace);

                    if (lowestCost == null || arrangement.cost < lowestCost.cost) {
                        if (arrangement.cost == 0) {
                            return arrangement;
                        }
                        lowestCost = arrangement;
                    }
                }
            }
        }

        return lowestCost;
    }

    @Override
    public String toString() {
        return "Arrangement [priority=" + priority + ", smallCount=" + smallCount + ", smallSize="
                + smallSize + ", mediumCount=" + mediumCount + ", mediumSize=" + mediumSize
                + ", largeCount=" + largeCount + ", largeSize=" + largeSize + ", cost=" + cost + "]";
    }

}
