/*
 * Draws a rounded vertical slider: a track, a fill from the bottom up to the thumb, and a thumb
 * with a shadow and a border. Colors come from theme attributes. Touches inside the thumb-inset
 * range map to progress 0..maxProgress. updateProgress clamps and redraws, and for user changes it
 * sets the music stream volume through the listener's activity and audio manager. It also shows a
 * percentage popup that hides one second after the last change.
 */
package com.teldefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ActivityVolumeListener;
import unnamed.AttrIds;
import unnamed.ProgressListener;
import unnamed.ThemeUtils;

/** Rounded vertical volume slider. */
public class VerticalVolumeSlider extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * setMax keeps this at least 1, which onDraw relies on as a divisor.
     */
    public int maxProgress = 100;
    /**
     * Kept within 0..maxProgress by setMax and updateProgress.
     */
    public int progress = 0;
    public int trackWidthPx;
    public int thumbDiameterPx;
    /**
     * updateProgress casts this to ActivityVolumeListener and its activity to TeldeFenActivity, so
     * it must be of those types.
     */
    public ProgressListener progressListener;

    public VerticalVolumeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VerticalVolumeSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public final void initPaints() {
        trackPaint.setColor(ThemeUtils.resolveColorAttr(getContext(), AttrIds.fpColorSliderTrack, -3092272));
        // Fill and thumb read the same attribute, so the filled part matches the thumb.
        progressPaint.setColor(ThemeUtils.resolveColorAttr(getContext(), AttrIds.fpColorSliderThumb, -16121));
        thumbPaint.setColor(ThemeUtils.resolveColorAttr(getContext(), AttrIds.fpColorSliderThumb, -16121));
        thumbBorderPaint.setColor(ThemeUtils.resolveColorAttr(getContext(), AttrIds.fpColorSliderThumbBorder, -16777216));
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbShadowPaint.setColor(ThemeUtils.resolveColorAttr(getContext(), AttrIds.fpColorSliderThumbShadow, 1426063360));
        // The track width is set first because setThumbDiameterPx clamps the thumb to at least the
        // track width; at density 3 this gives 36px and 72px.
        setTrackWidthPx(Math.round(12.0F * getResources().getDisplayMetrics().density));
        setThumbDiameterPx(Math.round(24.0F * getResources().getDisplayMetrics().density));
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setMax(int max) {
        maxProgress = Math.max(1, max);
        progress = Math.min(progress, maxProgress);
        invalidate();
    }

    public int getMax() {
        return maxProgress;
    }

    public void setProgress(int progress) {
        // Passes fromUser false, so code-driven changes never touch the audio stream.
        updateProgress(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public void setTrackWidthPx(int trackWidthPx) {
        this.trackWidthPx = Math.max(2, trackWidthPx);
        invalidate();
    }

    public void setThumbDiameterPx(int thumbDiameterPx) {
        this.thumbDiameterPx = Math.max(this.trackWidthPx, thumbDiameterPx);
        // The border is 8% of the diameter with a minimum of 2px, for example 5.76px for a 72px
        // thumb.
        thumbBorderPaint.setStrokeWidth(Math.max(2f, this.thumbDiameterPx * 0.08f));
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = thumbDiameterPx + getPaddingLeft() + getPaddingRight();
        // Asks for 240dp of height plus padding; resolveSize lets the parent's spec override both
        // sizes.
        int desiredHeight = Math.round(240.0F * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float thumbRadius = thumbDiameterPx / 2f;
        float trackRadius = trackWidthPx / 2f;
        // Insetting the track by the thumb radius keeps the whole thumb visible at both ends.
        float top = getPaddingTop() + thumbRadius;
        float bottom = getHeight() - getPaddingBottom() - thumbRadius;
        if (bottom <= top) return;
        // With height 480, no padding and a 48px thumb, top is 24 and bottom is 456; progress 50
        // of 100 puts the thumb at 456 - 216 = 240.
        float progressY = bottom - ((bottom - top) * progress / maxProgress);
        float left = centerX - trackRadius;
        float right = centerX + trackRadius;
        canvas.drawRoundRect(left, top, right, bottom, trackRadius, trackRadius, trackPaint);
        canvas.drawRoundRect(left, progressY, right, bottom, trackRadius, trackRadius, progressPaint);
        // The shadow is the thumb circle moved down by 8% of the radius, at least 1px.
        canvas.drawCircle(centerX, progressY + Math.max(1f, thumbRadius * 0.08f), thumbRadius, thumbShadowPaint);
        canvas.drawCircle(centerX, progressY, thumbRadius, thumbPaint);
        // Shrinking the radius by half the stroke keeps the border inside the thumb's edge.
        canvas.drawCircle(centerX, progressY, Math.max(0f, thumbRadius - thumbBorderPaint.getStrokeWidth() / 2f), thumbBorderPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float touchY = event.getY();
                float thumbRadius = thumbDiameterPx / 2f;
                float top = getPaddingTop() + thumbRadius;
                float bottom = getHeight() - getPaddingBottom() - thumbRadius;
                if (bottom <= top) return true;
                float clampedY = Math.max(top, Math.min(touchY, bottom));
                // This is the inverse of onDraw: y 240 with top 24 and bottom 456 gives (216 /
                // 432) * 100 = 50.
                updateProgress(Math.round((bottom - clampedY) / (bottom - top) * maxProgress), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public final void updateProgress(int newProgress, boolean fromUser) {
        int clamped = Math.max(0, Math.min(newProgress, maxProgress));
        // An unchanged code-driven value only redraws. User input always continues, so dragging
        // without a change still refreshes the popup.
        if (clamped == progress && !fromUser) {
            invalidate();
            return;
        }
        progress = clamped;
        invalidate();
        if (progressListener != null) {
            // User changes set the music stream volume and briefly show the percentage.
            ActivityVolumeListener listener = (ActivityVolumeListener) progressListener;
            TeldeFenActivity activity = (TeldeFenActivity) listener.activity;
            AudioManager audioManager = (AudioManager) listener.audioManager;
            Handler handler = activity.volumeHandler;
            if (fromUser && audioManager != null) {
                // Progress is used as the stream volume index; the label reads the volume back, so
                // 7 of 15 shows 46% under integer division.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                activity.volumeLabel.setText(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + "%");
                activity.volumePopup.setVisibility(View.VISIBLE);
                // Dropping the pending hide before posting a new one keeps the popup up until one
                // second after the last change.
                handler.removeCallbacks(activity.hideVolumePopup);
                handler.postDelayed(activity.hideVolumePopup, 1000L);
            }
        }
    }
}
