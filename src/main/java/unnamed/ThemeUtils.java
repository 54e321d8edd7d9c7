/*
 * Turns theme attributes into concrete colors and bitmaps. resolveColorAttr resolves an attribute
 * against the context's theme, then lets the effective custom palette have the final say.
 * loadThemedBitmap resolves a drawable and rasterizes it when it is not already a bitmap. The last
 * two helpers wrap IconCompat conversion and a one-element list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.util.TypedValue;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Collections;
import java.util.List;

/** Reads theme attributes (AttrIds) of a context's theme, with the custom palette over them. */
public final class ThemeUtils {

    /** The color of a theme attribute, or defaultColor when the theme does not set it. */
    public static int resolveColorAttr(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        int color = defaultColor;
        // The true argument follows references, so an attribute that points at another attribute
        // still ends at a value.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            // A literal color is taken as is, and a color resource reference is looked up through
            // the context; anything else keeps defaultColor.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                color = value.data;
            } else if (value.resourceId != 0) {
                color = context.getColor(value.resourceId);
            }
        }
        EffectivePalette custom = ActivityHelper.getEffectivePalette(context);
        // With no effective palette, the theme's color is returned unchanged.
        return custom != null ? custom.colorFor(attr, color) : color;
    }

    /** The drawable a theme attribute names (else defaultDrawable) as a bitmap. */
    public static Bitmap loadThemedBitmap(Context context, int attr, int defaultDrawable) {
        TypedValue value = new TypedValue();
        // A resolved attribute without a resource id, such as an inline color, also falls back to
        // defaultDrawable.
        int id = context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0
                ? value.resourceId : defaultDrawable;
        Drawable drawable = context.getDrawable(id);
        // A BitmapDrawable's own bitmap is returned rather than a new one.
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        // A drawable without an intrinsic size, such as a ColorDrawable, is drawn at 48 by 48
        // pixels. A vector drawable of 24 by 24 gives a 24 by 24 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48);
        int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Icon toIcon(IconCompat icon, Context context) {
        return icon.toIcon(context);
    }

    public static <T> List<T> listOf(T element) {
        // The returned list is immutable.
        return Collections.singletonList(element);
    }
}
