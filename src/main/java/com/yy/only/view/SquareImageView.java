/*
 * Measures an ImageView as a square by passing the width spec as both dimensions, so height
 * follows width; squareMode is fixed at 0 here, so the height-spec branch is never taken.
 */
package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 保持正方形的ImageView
 */
public class SquareImageView extends ImageView {

	private int squareMode = 0;

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (squareMode == 0) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
	}
}
