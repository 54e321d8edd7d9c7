/*
 * Turns the stock seek bar vertical. The measure and size callbacks swap width and height, and
 * drawing is rotated by -90 degrees. Touches map the finger's y to progress, with the top of the
 * bar equal to max.
 */
package com.teldefen;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
	public VerticalSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }
	/**
	 * After the rotation the drawing would sit above the view, so shifting by -height brings it
	 * back into bounds.
	 */
	@Override public final synchronized void onDraw(Canvas canvas) { canvas.rotate(-90); canvas.translate(-getHeight(), 0); super.onDraw(canvas); }
	/**
	 * Measures with the specs swapped, then swaps the result so the horizontal bar fills the
	 * vertical space.
	 */
	@Override public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { super.onMeasure(heightMeasureSpec, widthMeasureSpec); setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth()); }
	@Override public final void onSizeChanged(int w, int h, int oldw, int oldh) { super.onSizeChanged(h, w, oldh, oldw); }
	@Override public final boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				int max = getMax();
				float viewHeight = getHeight();
				// Guards the division below when the view has no height yet.
				if (viewHeight <= 0f) return true;
				int progress = 0;
				// Inverts y, so the top is max: max 100, height 400, y 100 gives 100 - 25 = 75.
				progress += max - Math.round((max * event.getY()) / viewHeight);
				if (progress < 0) progress = 0;
				else if (progress > max) progress = max;
				setProgress(progress);
				super.onSizeChanged(getHeight(), getWidth(), 0, 0);
				break;
		}
		return true;
	}
}
