/*
 * Measures the network image view as a square by passing the width spec as both dimensions;
 * squareMode is fixed at 0 here, so the height-spec branch is never taken.
 */
package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 保持正方形的NetworkImageView
 */
public class SquareNetworkImageView extends NetworkImageView {

	private int squareMode = 0;

	public SquareNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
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
