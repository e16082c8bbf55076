/*
 * Extends a TextView so it can paint a small dot bitmap just past the end of its text whenever the
 * public showDot field is true. onMeasure widens the view by the same dp offset so the dot fits.
 * Changing showDot does not redraw the view by itself.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

public class RedDotTextView extends TextView {
    /**
     * In dp; used both as the gap after the text and as the extra width added in onMeasure.
     */
    private int dotWidth = 13;
    public boolean showDot = false;

    public RedDotTextView(Context context) {
        super(context);
    }

    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDotTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            // The bitmap is decoded on every draw while the dot is shown.
            Bitmap redIcon = BitmapFactory.decodeResource(getResources(), R.drawable.red_dot);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(getTextSize());
            int padding = (int) paint.measureText(getText().toString());
            // x = measured text width + 13 dp; y = 5 dp from the top.
            canvas.drawBitmap(redIcon, padding + DisplayUtils.dpToPx(dotWidth), DisplayUtils.dpToPx(5.0F), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        mSpecSize = mSpecSize + DisplayUtils.dpToPx(dotWidth);
        // Forced to EXACTLY, whatever the incoming mode, using the offered size plus 13 dp.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(mSpecSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
