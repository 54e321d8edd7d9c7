/*
 * Static one-line forwarders to Android framework and Material methods, each taking the receiver
 * as its first argument.
 */
package unnamed;

import android.app.job.JobServiceEngine;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.IBinder;
import android.text.TextPaint;

import com.google.android.material.textfield.TextInputLayout;

public abstract class PlatformApiCompat {
    public static void abandonFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    public static IBinder binderOf(JobServiceEngine provider) {
        return provider.getBinder();
    }

    public static void setColorMode(Configuration configuration, int i) {
        configuration.colorMode = i;
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void requestFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        // The int result of requestAudioFocus is discarded, so callers cannot tell whether focus
        // was granted.
        audioManager.requestAudioFocus(audioFocusRequest);
    }

    public static void enableAutofillImportance(TextInputLayout layout) {
        // The value 1 is View.IMPORTANT_FOR_AUTOFILL_YES, which marks the layout as important for
        // autofill.
        layout.setImportantForAutofill(1);
    }

    public static void setFontVariation(TextPaint paint, String str) {
        paint.setFontVariationSettings(str);
    }
}
