/*
 * Bundles the settings for one audio focus request: the gain, the change listener, the delivery
 * handler and an HdmiAudioConfig that supplies audio attributes. On API 26 and later it also
 * builds a platform AudioFocusRequest from these settings. On older releases focusRequest stays
 * null, and the listener is wrapped in a PostingFocusListener together with the handler. equals
 * and hashCode use the same four fields, so the built request object never takes part in the
 * comparison.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import java.util.Objects;

public final class AudioFocusRequestHolder {
  
  public final boolean exclusive;
  
  public final Handler handler;
  
  public final HdmiAudioConfig attributes;
  
  public final Object focusRequest;

  public final AudioManager.OnAudioFocusChangeListener focusListener;
  
  public AudioFocusRequestHolder(final int focusGain, final AudioManager.OnAudioFocusChangeListener listener, final Handler handler, final HdmiAudioConfig attributes, final boolean acceptsDelayedFocusGain) {
    // Any nonzero gain counts as exclusive, so only a gain of 0 gives false.
    this.exclusive = (focusGain != 0);
    this.handler = handler;
    this.attributes = attributes;
    if (Build.VERSION.SDK_INT < 26) {
      this.focusRequest = null;
      // Below API 26 there is no request object, so the handler has to travel with the listener
      // through this wrapper.
      this.focusListener = new PostingFocusListener(listener, handler);
    } else {
      this.focusListener = listener;
      // setWillPauseWhenDucked(false) lets the system duck this stream itself when another app
      // takes transient focus.
      this.focusRequest = new AudioFocusRequest.Builder(focusGain).setAudioAttributes(attributes.getAudioAttributes()).setWillPauseWhenDucked(false).setOnAudioFocusChangeListener(listener, handler).setAcceptsDelayedFocusGain(acceptsDelayedFocusGain).build();
    } 
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof AudioFocusRequestHolder) {
      final AudioFocusRequestHolder audioFocusRequestHolder = (AudioFocusRequestHolder)o;
      // The handler is compared directly with equals, unlike the listener and the attributes,
      // which go through the null-tolerant Objects.equals.
      if (this.exclusive == audioFocusRequestHolder.exclusive && Objects.equals(this.focusListener, audioFocusRequestHolder.focusListener) && this.handler.equals(audioFocusRequestHolder.handler) && Objects.equals(this.attributes, audioFocusRequestHolder.attributes)) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public final int hashCode() {
    HdmiAudioConfig attributes2 = this.attributes;
    // The trailing Boolean.FALSE is a constant, so it never changes the hash. The hash therefore
    // depends only on the fields that equals compares.
    return Objects.hash(this.exclusive ? 1 : 0, this.focusListener, this.handler, attributes2, Boolean.FALSE);
  }
}
