/*
 * A FrameLayout that forces the screen's aspect ratio on itself, taking its height from the parent
 * and deriving its width.
 */
package com.yy.only.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yy.only.utils.DisplayUtils;

public class DiyStageContainer extends FrameLayout {
    public DiyStageContainer(Context context) {
        super(context);
    }

    public DiyStageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyStageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight();
        // Worked example: a 1080x1920 screen gives a ratio of 0.5625; with a 1600 px height spec
        // the width becomes (int)(1600 × 0.5625) = 900. Both specs are forced to EXACTLY, whatever
        // mode the parent passed.
        double ratio = 1.0 * screenWidth / screenHeight;
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth = (int) (measuredHeight * ratio);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
