package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FitScaleFrameLayout extends FrameLayout {

	private float aspectRatio;
	private boolean heightFit = true;

	public FitScaleFrameLayout(Context context) {
		super(context);
	}

	public FitScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FitScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setAspectRatio(int w, int h) {
		aspectRatio = (float) (1.0 * w / h);
		requestLayout();
	}

	public final void disableHeightFit() {
		if (heightFit) {
			heightFit = false;
			requestLayout();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultWidth = MeasureSpec.getMode(widthMeasureSpec);
		int defaultHeight = MeasureSpec.getMode(heightMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (heightFit) {
			// For example, ratio 16:9 and an offered height of 450 give an exact width of 800.
			// Before setAspectRatio the ratio is 0, so the width measures 0.
			int width = (int) (measureHeight * aspectRatio);
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		} else {
			int height = (int) (measureWidth / aspectRatio);
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

}
