/*
 * Draws its own content: a filled circle holding the count on the left, with the title and
 * subtitle stacked to its right. Touches are handled in dispatchTouchEvent, which tracks a pressed
 * flag and calls the stored click listener when a press is released within one second. isFocused
 * is overridden to report that flag, and onDraw uses it with highlighted to choose between three
 * colour sets: pressed, highlighted and normal.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.only.utils.DisplayUtils;

public class RoundCornerButton extends View {
    private boolean pressed;
    private boolean highlighted;
    /**
     * Space in pixels around the circle and between the circle and the text.
     */
    private int padding = DisplayUtils.dpToPx(5.0F);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long downTime;
    private OnClickListener clickListener;
    private String title;
    private String subtitle;
    private int count;

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerButton(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Handling touches here consumes every event, so the down is claimed and the rest of the
        // gesture arrives; the click fires on UP wherever the finger is lifted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = System.currentTimeMillis();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                long elapsed = System.currentTimeMillis()
                        - downTime;
                // e.g. a 400 ms press fires the click; a 1200 ms press does not.
                if (elapsed < 1000 && clickListener != null)
                    clickListener.onClick(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean isFocused() {
        // Framework queries of focus get the pressed state, which onDraw relies on.
        return pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint.setStyle(Paint.Style.FILL);
        // The circle's diameter is the height minus 2 * padding; e.g. height 100 and padding 10
        // give cx 60, cy 50 and r 40, leaving 20 px to the left edge.
        int cx = padding + getHeight() / 2;
        int cy = getHeight() / 2;
        int cr = getHeight() / 2 - padding;
        if (isFocused()) {
            paint.setColor(Color.parseColor("#52b7ff"));
        } else if (highlighted) {
            paint.setColor(Color.parseColor("#5ebe00"));
        } else {
            paint.setColor(Color.parseColor("#e2f3ff"));
        }
        canvas.drawCircle(cx, cy, cr, paint);
        paint.setTextSize(DisplayUtils.spToPx(20.0F));
        final String countText = String.valueOf(count);
        int widthCount = (int) paint.measureText(countText);
        int heightCount = measureTextHeight(paint);
        if (isFocused()) {
            paint.setColor(Color.parseColor("#FFFFFF"));
        } else if (!highlighted) {
            paint.setColor(Color.parseColor("#49b3ff"));
        } else {
            paint.setColor(Color.parseColor("#fefefe"));
        }
        // The baseline is placed a quarter of the text height below the centre so the digits sit
        // near the middle of the circle.
        canvas.drawText(countText, cx - widthCount / 2, cy + heightCount / 4, paint);
        // The text column starts past the circle's right edge, plus twice the padding plus 5 dp.
        int tx = cx + cr + padding * 2 + DisplayUtils.dpToPx(5.0F);
        int ty = getHeight() / 4;
        paint.setTextSize(DisplayUtils.spToPx(18.0F));
        paint.setColor(Color.GREEN);
        int h1 = measureTextHeight(paint) / 4;
        int m1 = DisplayUtils.spToPx(2.0F);
        // The title baseline is a quarter of the height, plus a quarter of its text height, plus 2
        // sp.
        ty = ty + h1 + m1;
        paint.setColor(Color.parseColor("#49b3ff"));
        // title and subtitle are drawn without a null check, so both must be set before the first
        // draw.
        canvas.drawText(title, tx, ty, paint);
        ty = getHeight() / 4 * 3;
        paint.setTextSize(DisplayUtils.spToPx(16.0F));
        paint.setColor(Color.GRAY);
        int h2 = measureTextHeight(paint) / 4;
        // The subtitle baseline is three quarters of the height, plus a quarter of its text
        // height, minus 2 sp.
        ty = ty + h2 - m1;
        paint.setColor(Color.parseColor("#999999"));
        canvas.drawText(subtitle, tx, ty, paint);
    }

    private static int measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative and descent positive, so their difference spans the full glyph box,
        // rounded up with 2 px added.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stored here and called only from dispatchTouchEvent, instead of through View's own click
        // handling.
        clickListener = listener;
    }

    public final void setTitle(String title) {
        // None of these three setters redraws the view; the new value appears at the next draw,
        // unlike setHighlighted.
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setHighlighted(boolean isHighlighted) {
        this.highlighted = isHighlighted;
        invalidate();
    }

}
