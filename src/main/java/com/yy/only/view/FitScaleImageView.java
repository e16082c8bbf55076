package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitScaleImageView extends ImageView {

	private float aspectRatio;
	private boolean fitHeight = true;
	private boolean paddingAdjusted = false;

	public FitScaleImageView(final Context context) {
		super(context);
	}

	public FitScaleImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public FitScaleImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setAspectRatio(final int w, final int h) {
		aspectRatio = (float) (1.0 * w / h);
		requestLayout();
	}

	public final void enablePaddingAdjust() {
		if (!paddingAdjusted) {
			paddingAdjusted = true;
			requestLayout();
		}
	}

	@Override
	public void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (fitHeight) {
			// For example, measured height 220, vertical padding 20, ratio 2 and horizontal
			// padding 10 give a content width of 400 and a final width of 410.
			final int measureHeight = paddingAdjusted ? getMeasuredHeight()
					- (getPaddingTop() + getPaddingBottom())
					: getMeasuredHeight();
			int width = (int) (measureHeight * aspectRatio);
			if (paddingAdjusted) {
				width += getPaddingLeft() + getPaddingRight();
			}
			setMeasuredDimension(width, getMeasuredHeight());
		} else {
			final int measureWidth = paddingAdjusted ? getMeasuredWidth()
					- (getPaddingLeft() + getPaddingRight())
					: getMeasuredWidth();
			int height = (int) (measureWidth / aspectRatio);
			if (paddingAdjusted) {
				height += getPaddingTop() + getPaddingBottom();
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

}
