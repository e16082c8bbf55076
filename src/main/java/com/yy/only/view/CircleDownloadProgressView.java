/*
 * Circular download button. A thin ring is always drawn; before startProgress runs, an idle icon
 * sits inside it. After startProgress, a progress arc is drawn together with a percentage text, or
 * with a done icon once the view is completed. startProgress and setCompleted change the state and
 * invalidate, and onDraw reads progress, progressText and the two flags. Clicks go to a
 * ProgressClickListener built on this view.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yy.only.utils.DisplayUtils;

public class CircleDownloadProgressView extends View {

	private Paint textPaint;
	private Paint ringPaint;
	private int strokeWidth;

	private Drawable idleDrawable;
	private Drawable doneDrawable;

	private int progress;
	private int ringColor;
	private int progressColor;

	private String progressText;

	boolean inProgress;
	boolean completed;

	ProgressStateListener listener;

	public CircleDownloadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleDownloadProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);

		strokeWidth = DisplayUtils.dpToPx(1);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);

		setOnClickListener(new ProgressClickListener(this));
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		boolean touch = false;
		// Passes the view's state to each stateful drawable and redraws only if at least one of
		// them reports a change.
		if (idleDrawable != null && idleDrawable.isStateful()) {
			touch = touch | idleDrawable.setState(getDrawableState());
		}
		if (doneDrawable != null && doneDrawable.isStateful()) {
			touch = touch | doneDrawable.setState(getDrawableState());
		}

		if (touch)
			invalidate();
	}

	public final void startProgress() {
		// Only the first call resets the view to 0%; later calls while in progress are ignored.
		if (!inProgress) {
			inProgress = true;
			invalidate();
			if (inProgress) {
				progress = 0;
				progressText = "0%";
				invalidate();
			}
		}
	}

	public final void setCompleted(boolean completed) {
		if (this.completed != completed) {
			this.completed = completed;
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// Subtracting the stroke width keeps the stroke inside the view: a 100 by 80 view with a
		// 3-pixel stroke gives centres 50 and 40 and a radius of 37.
		int radius = Math.min(centerX - strokeWidth, centerY - strokeWidth);

		Rect bounds = new Rect(0, 0, 2 * radius, 2 * radius);
		bounds.offset(centerX - radius, centerY - radius);

		ringPaint.setColor(ringColor);
		canvas.drawCircle(centerX, centerY, radius, ringPaint);

		if (!inProgress) {
			if (idleDrawable != null) {
				int width = idleDrawable.getIntrinsicWidth();
				int height = idleDrawable.getIntrinsicHeight();
				idleDrawable.setBounds(centerX - width / 2, centerY - height / 2,
						centerX + width / 2, centerY + height / 2);
				idleDrawable.draw(canvas);
			}
		} else {
			ringPaint.setColor(progressColor);
			// The arc starts at the top (-90 degrees) and sweeps 3.6 degrees per unit, so progress
			// 50 draws a half circle and 100 the full ring.
			canvas.drawArc(new RectF(bounds), -90, 3.6f * progress, false, ringPaint);

			if (completed && doneDrawable != null) {
				int width = doneDrawable.getIntrinsicWidth();
				int height = doneDrawable.getIntrinsicHeight();
				doneDrawable.setBounds(centerX - width / 2, centerY - height / 2, centerX + width
						/ 2, centerY + height / 2);
				doneDrawable.draw(canvas);
			} else if (!TextUtils.isEmpty(progressText)) {
				// Baseline offset that centres the text vertically: ascent -20 and descent 5 put
				// the baseline 12.5 - 5 = 7.5 below the centre.
				float textBaseY = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent();
				float textBaseX = textPaint.measureText(progressText) / 2;
				canvas.drawText(progressText, getWidth() / 2 - textBaseX, getHeight() / 2 + textBaseY, textPaint);
			}
		}
	}
}
