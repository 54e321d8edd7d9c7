/*
 * Provides an animator TypeEvaluator whose kind byte selects a branch; kind 0, used by
 * DEFAULT_INSTANCE, blends two packed ARGB Integer colors through evaluateArgb.
 */
package unnamed;

import com.google.android.material.animation.AnimationUtils;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class ColorEvaluator
implements TypeEvaluator {
    public static final ColorEvaluator DEFAULT_INSTANCE = new ColorEvaluator((byte)0);
    public final byte kind;

    public ColorEvaluator(byte kind) {
        this.kind = kind;
    }

    // Blends the color channels in linear (gamma 2.2 decoded) space.
    public static Integer evaluateArgb(float fraction, Integer startValue, Integer endValue) {
        // Unboxing means a null start or end value throws NullPointerException.
        int startInt = startValue;
        // Alpha comes from the top byte and is interpolated as a plain 0..1 fraction, without the
        // gamma step that the color channels get.
        float startA = (float)(startInt >> 24 & 255) / 255.0f;
        int endInt = endValue;
        float startR = (float)Math.pow((float)(startInt >> 16 & 255) / 255.0f, 2.2);
        float startG = (float)Math.pow((float)(startInt >> 8 & 255) / 255.0f, 2.2);
        float startB = (float)Math.pow((float)(startInt & 255) / 255.0f, 2.2);
        float endR = (float)Math.pow((float)(endInt >> 16 & 255) / 255.0f, 2.2);
        float endG = (float)Math.pow((float)(endInt >> 8 & 255) / 255.0f, 2.2);
        float endB = (float)Math.pow((float)(endInt & 255) / 255.0f, 2.2);
        float alpha = AnimationUtils.lerp(startA, (float)(endInt >> 24 & 255) / 255.0f, fraction);
        float red = AnimationUtils.lerp(startR, endR, fraction);
        float green = AnimationUtils.lerp(startG, endG, fraction);
        float blue = AnimationUtils.lerp(startB, endB, fraction);
        // Raising to 1/2.2 re-encodes the blended channels. Black to white at fraction 0.5 gives
        // 0.5 linear, 0.5^(1/2.2) ≈ 0.7297, and times 255 ≈ 186, so the result is 0xFFBABABA
        // rather than the 0xFF808080 that a direct byte lerp would give.
        red = (float)Math.pow(red, 0.45454545454545453) * 255.0f;
        green = (float)Math.pow(green, 0.45454545454545453) * 255.0f;
        blue = (float)Math.pow(blue, 0.45454545454545453) * 255.0f;
        return Math.round(alpha * 255.0f) << 24 | Math.round(red) << 16 | Math.round(green) << 8 | Math.round(blue);
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        switch (this.kind) {
            case 0:
                return ColorEvaluator.evaluateArgb(fraction, (Integer)startValue, (Integer)endValue);
            default: {
                Matrix startMatrix = (Matrix)startValue;
                Matrix endMatrix = (Matrix)endValue;
                return null;
            }
        }
    }

}
