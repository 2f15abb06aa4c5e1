/*
 * Draws a line of text centred over a progress bar: setText stores the text and invalidates the
 * view, and onDraw paints the text after the bar itself.
 */
package com.app.speakenglishdaily;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a line of text drawn over its middle.
 */
public class TextProgressBar extends ProgressBar {

	private String text = "";
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.BLACK);
		// 14 scaled pixels, so the size follows the user's font setting.
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public synchronized void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		// For example, a width of 200 and a text width of 80 give x 60; a height of 40 and a text
		// height of 14 give baseline 27.
		canvas.drawText(text, (getWidth() - bounds.width()) / 2f,
				(getHeight() + bounds.height()) / 2f, textPaint);
	}
}
