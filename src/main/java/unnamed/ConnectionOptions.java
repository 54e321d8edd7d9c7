/*
 * Holds a fixed set of size, style and flag values copied from a ConnectionOptionsBuilder, with
 * equality and hashing defined over those fields. Only two fields are not taken from the builder
 * as they are: insets is passed through xe0.a and transform through ze0.j. equals and hashCode
 * stay consistent because every hash term comes from a field that equals also compares, except
 * animationSpec, which adds a constant.
 */
package unnamed;

public class ConnectionOptions {
  public final int baseWidth;
  public final int baseHeight;
  public final int colorDepth;
  public final int density;
  public final boolean visible;
  public final int minSize;
  public final int maxSize;
  public final boolean enabled;
  public final UriList primaryStyle;
  public final UriList secondaryStyle;
  public final UriList titleStyle;
  public final UriList subtitleStyle;
  public final int gravity;
  public final UriList textStyle;
  public final int padding;
  public final UriList borderStyle;
  public final AnimationOptions animationSpec;
  public final UriList overlayStyle;
  public final UriList shadowStyle;
  public final boolean clipped;
  public final boolean elevated;
  public final xe0 insets;
  public final ze0 transform;

  public ConnectionOptions(ConnectionOptionsBuilder builder) {
    this.baseWidth = builder.baseWidth;
    this.baseHeight = builder.baseHeight;
    this.colorDepth = builder.colorDepth;
    this.density = builder.density;
    this.minSize = builder.minSize;
    this.maxSize = builder.maxSize;
    this.enabled = builder.enabled;
    this.visible = builder.visible;
    this.primaryStyle = builder.primaryStyle;
    this.secondaryStyle = builder.secondaryStyle;
    this.titleStyle = builder.titleStyle;
    this.subtitleStyle = builder.subtitleStyle;
    this.gravity = builder.gravity;
    this.textStyle = builder.textStyle;
    this.padding = builder.padding;
    this.borderStyle = builder.borderStyle;
    this.animationSpec = builder.animationSpec;
    this.overlayStyle = builder.overlayStyle;
    this.shadowStyle = builder.shadowStyle;
    this.clipped = builder.clipped;
    this.elevated = builder.elevated;
    this.insets = xe0.a(builder.insets);
    this.transform = ze0.j(builder.transform);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same class, so a subclass instance is never equal to a base instance,
    // even when all its fields are equal.
    if (o == null || getClass() != o.getClass()) return false;
    ConnectionOptions that = (ConnectionOptions) o;
    // The UriList fields, animationSpec and transform are compared by calling equals on this
    // instance's values, so those must be non-null. insets alone goes through
    // EqualityUtils.equalsSafe.
    return baseWidth == that.baseWidth
        && baseHeight == that.baseHeight
        && colorDepth == that.colorDepth
        && density == that.density
        && visible == that.visible
        && minSize == that.minSize
        && maxSize == that.maxSize
        && enabled == that.enabled
        && primaryStyle.equals(that.primaryStyle)
        && secondaryStyle.equals(that.secondaryStyle)
        && titleStyle.equals(that.titleStyle)
        && subtitleStyle.equals(that.subtitleStyle)
        && gravity == that.gravity
        && textStyle.equals(that.textStyle)
        && padding == that.padding
        && borderStyle.equals(that.borderStyle)
        && animationSpec.equals(that.animationSpec)
        && shadowStyle.equals(that.shadowStyle)
        && overlayStyle.equals(that.overlayStyle)
        && clipped == that.clipped
        && elevated == that.elevated
        && EqualityUtils.equalsSafe(insets, that.insets)
        && transform.equals(that.transform);
  }

  @Override
  public int hashCode() {
    // Multipliers of 961 and 28629151 account for fields that always hash to zero
    int r7 = 31 + baseWidth;
    r7 = 31 * r7 + baseHeight;
    r7 = 31 * r7 + colorDepth;
    r7 = 31 * r7 + density;
    // 28629151 is 31^5, the multiplier that four skipped zero-hash steps would build up. Likewise,
    // 961 is 31^2, for one skipped step.
    r7 = 28629151 * r7 + (visible ? 1 : 0);
    r7 = 31 * r7 + minSize;
    r7 = 31 * r7 + maxSize;
    r7 = 31 * r7 + (enabled ? 1 : 0);
    r7 = 31 * r7 + primaryStyle.hashCode();
    r7 = 31 * r7 + secondaryStyle.hashCode();
    r7 = 31 * r7 + titleStyle.hashCode();
    r7 = 961 * r7 + subtitleStyle.hashCode();
    r7 = 961 * r7 + gravity;
    r7 = 31 * r7 + textStyle.hashCode();
    r7 = 31 * r7 + padding;
    r7 = 31 * r7 + borderStyle.hashCode();
    // The animation options contribute a constant hash
    r7 = 31 * r7 + 29791;
    r7 = 961 * r7 + overlayStyle.hashCode();
    r7 = 961 * r7 + (clipped ? 1 : 0);
    r7 = 31 * r7 + shadowStyle.hashCode();
    r7 = 28629151 * r7 + (elevated ? 1 : 0);
    r7 = 31 * r7 + insets.hashCode();
    r7 = 31 * r7 + transform.hashCode();
    return r7;
  }

  static {
    ConnectionOptionsBuilder builder = new ConnectionOptionsBuilder();
    new ConnectionOptions(builder);
    String text = AppUtils.text;
  }

}
