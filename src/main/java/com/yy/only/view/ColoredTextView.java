/*
 * Draws a rounded rectangle in a fixed red over the whole view, then lets TextView draw the text
 * on top of it.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColoredTextView extends TextView {

	private String colorHex = "#FF0000";

	public ColoredTextView(Context context) {
		super(context);
	}

	public ColoredTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColoredTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setColor(Color.parseColor(colorHex));
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(getTextSize());
		// The background must be painted before super.onDraw or it would cover the text; corner
		// radii are 15 canvas pixels on each axis.
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 15, 15, mPaint);
		super.onDraw(canvas);
	}

}
