package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FitScaleTextView extends TextView {

	private float aspectRatio;
	private boolean fitHeight = true;

	public FitScaleTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public FitScaleTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A zero ratio means no ratio applies, so the normal measurement stays; this also keeps
		// the width-fit branch from dividing by zero.
		if (aspectRatio == 0) {
			return;
		}

		if (fitHeight) {
			final int measureHeight = getMeasuredHeight();
			setMeasuredDimension((int) (measureHeight * aspectRatio),
					measureHeight);
		} else {
			final int measureWidth = getMeasuredWidth();
			setMeasuredDimension(measureWidth,
					(int) (measureWidth / aspectRatio));
		}
	}

}
