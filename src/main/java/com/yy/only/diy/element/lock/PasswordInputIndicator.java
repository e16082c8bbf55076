/*
 * A view that draws a centred row of four circle outlines and fills the first mInputCount of them
 * with a smaller dot, showing how many password entries have been made. increaseInput and
 * decreaseInput keep the count within 0..4, return whether it moved and redraw only when it did.
 * resetInput clears the count. Sizes come from dimension resources read once in init, and a single
 * colour is used for both outline and fill.
 */
package com.yy.only.diy.element.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yy.only.beauty2.R;

public class PasswordInputIndicator extends View {
    public static final int TOTAL_INPUT_COUNT = 4;

    private int mInputCount = 0;
    private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mColor = Color.WHITE;

    private int mOuterRadius;
    private int mInnerRadius;
    private int mSpacing;

    public PasswordInputIndicator(Context context) {
        super(context);
        init();
    }

    public PasswordInputIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInputIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so sizes are fixed once the view is built. onDraw halves both
     * radius dimensions, so they act as diameters.
     */
    private void init() {
        mOuterRadius = getResources().getDimensionPixelSize(R.dimen.password_lock_indicator_outer_radius);
        mInnerRadius = getResources().getDimensionPixelSize(R.dimen.password_lock_indicator_inner_radius);
        mSpacing = getResources().getDimensionPixelSize(R.dimen.password_lock_indicator_spacing);
        mStrokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.password_lock_indicator_circle_stroke_width));
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public boolean increaseInput() {
        boolean result = false;
        // The count stops at TOTAL_INPUT_COUNT: a fifth call returns false and does not redraw.
        if (mInputCount < TOTAL_INPUT_COUNT) {
            mInputCount++;
            result = true;
        }

        if (result) {
            invalidate();
        }

        return result;
    }

    public boolean decreaseInput() {
        boolean result = false;
        // The count never goes below zero; a call at zero returns false and does not redraw.
        if (mInputCount > 0) {
            mInputCount--;
            result = true;
        }
        if (result) {
            invalidate();
        }
        return result;
    }

    public void resetInput() {
        if (mInputCount != 0) {
            mInputCount = 0;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Distance between neighbouring circle centres: one outer size plus the gap.
        int unit = mOuterRadius + mSpacing;

        mStrokePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);

        mStrokePaint.setColor(mColor);
        mFillPaint.setColor(mColor);

        // The first centre sits 1.5 units left of the middle, so four centres spaced one unit
        // apart are balanced around width / 2. For width 200 and unit 40, x starts at 100 - 60 =
        // 40, giving centres 40, 80, 120 and 160. The division is integer, so an odd unit is
        // truncated.
        int x = width / 2 - unit * 3 / 2;
        for (int i = 0; i < TOTAL_INPUT_COUNT; i++) {

            canvas.drawCircle(x, height / 2f, mOuterRadius / 2f, mStrokePaint);

            // Only the first mInputCount circles get the inner dot; the rest stay as outlines.
            if (i < mInputCount) {
                canvas.drawCircle(x, height / 2f, mInnerRadius / 2f, mFillPaint);
            }

            x += unit;
        }
    }
}
