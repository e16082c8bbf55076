package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedHeightImageView extends ImageView {

	public FixedHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedHeightImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			int h = MeasureSpec.getSize(heightMeasureSpec);
			h -= getPaddingTop() + getPaddingBottom();
			int w = 0;
			if (getDrawable() != null) {
				int d_w = getDrawable().getIntrinsicWidth();
				int d_h = getDrawable().getIntrinsicHeight();
				// For example, a 200x100 drawable with exact height 120 and 10 px padding top and
				// bottom gives content height 100 and width 200, plus horizontal padding. A zero
				// intrinsic height gives width 0.
				w = d_h != 0 ? (d_w * h / d_h) : 0;
			}
			w += getPaddingLeft() + getPaddingRight();
			this.setMeasuredDimension(w,
					MeasureSpec.getSize(heightMeasureSpec));
		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


}
