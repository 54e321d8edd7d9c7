/*
 * Immutable value pairing a progress float with a non-null feature, compared and hashed by both.
 */
package unnamed;

public final class ProgressableFeature {
   public final float progress;
   public final Feature feature;

   public ProgressableFeature(float progress, Feature feature) {
      // getClass() on a null feature throws NullPointerException, so a null is rejected at
      // construction instead of failing later in hashCode.
      feature.getClass();
      this.progress = progress;
      this.feature = feature;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ProgressableFeature that)) {
         return false;
      } else if (Float.compare(this.progress, that.progress) != 0) {
         return false;
      } else {
         return FileUtils.areEqual(this.feature, that.feature);
      }
   }

   @Override
   public final int hashCode() {
      // The feature hash plus 31 times the progress hash; equal objects give equal sums because
      // both parts match equals.
      return this.feature.hashCode() + Float.hashCode(this.progress) * 31;
   }

   @Override
   public final String toString() {
      return "ProgressableFeature(progress=" + this.progress + ", feature=" + this.feature + ")";
   }
}
