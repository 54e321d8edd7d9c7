package com.teldefen;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Test device: its AudioTrack plays the frames written to it at their sample rate on the test clock,
 * as a device's output does. Robolectric's own AudioTrack counts every frame as played the moment it
 * is written, so one step of the clock ran a whole track to its end.
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    private long played;
    private long sampledAt = -1;

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        long now = SystemClock.elapsedRealtime();
        // A stopped track plays out what it holds; a paused one holds still.
        if (sampledAt >= 0 && now > sampledAt && track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
            played += (now - sampledAt) * track.getSampleRate() / 1000;
        }
        sampledAt = now;
        played = Math.min(played, super.getPlaybackHeadPosition());
        return (int) played;
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        played = 0;
    }
}
