package com.yy.only.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a header in the grid's first column but measures as wide as the whole grid, so the header
 * spans every column (the grid does not clip its children).
 */
final class HeaderFrameLayout extends FrameLayout {

    final HeaderGridView gridView;

    HeaderFrameLayout(HeaderGridView gridView, Context context) {
        super(context);
        this.gridView = gridView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetWidth = gridView.getMeasuredWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
