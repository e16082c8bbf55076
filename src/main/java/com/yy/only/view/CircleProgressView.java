/*
 * Draws a circular progress ring whose progress is a fraction, with 1 meaning a full turn. The
 * completed part is drawn in the highlight colour and the rest in light grey, with an optional
 * percentage label in the middle.
 */
package com.yy.only.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

public class CircleProgressView extends View {

    private Paint paint;
    private float radius;
    private float strokeWidth;
    private float progress;

    private boolean showPercent = true;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        radius = 0;
        strokeWidth = 0;
        progress = 0;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        int cX = getWidth() / 2;
        float outerRadius = radius + 1 + strokeWidth / 2;
        // The square bounds use the width for both coordinates, so the ring is centred half the
        // width in from the left and down from the top. Radius 20 and stroke 4 give an outer
        // radius of 20 + 1 + 2 = 23.
        RectF rectF = new RectF(cX - outerRadius, cX - outerRadius, cX + outerRadius, cX + outerRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.highlight));
        float degrees = 360 * progress;
        canvas.drawArc(rectF, -90, degrees, false, paint);
        paint.setARGB(255, 242, 242, 242);
        canvas.drawArc(rectF, -90 + degrees, 360 - degrees, false, paint);

        // draw percentage number
        float textSize = DisplayUtils.dpToPx(10);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Centres the text box vertically: height 100, text height 14 and bottom 3 give a baseline
        // at 100 - 43 - 3 = 54.
        float textOffsetY = (getHeight()) - (getHeight() - textHeight) / 2 - fontMetrics.bottom;
        // Progress 0.426 prints " 42%": the value is truncated and has a leading space.
        if (showPercent)
            canvas.drawText(String.format(" %d%%", (int) (progress * 100)), getWidth() / 2, textOffsetY, paint);
    }
}
