package com.yy.only.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

/**
 * Draws a large text (below) with a band cut out of it across the whole width, and a small text
 * (above) inside that band. The position fraction moves the band from the top (0) to the bottom
 * (1) of the large text. Sizes are in pixels and opacities run from 0 to 1.
 */
public class HollowTextView extends View {
    /**
     * Space above and below the small text inside the band, as a fraction of its line height.
     */
    private static final float BAND_PADDING_RATIO = 0.2f;

    private TextPaint mPaintAbove = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mPaintBelow = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mClearPaint = new Paint();
    private String mTextAbove = "";
    private String mTextBelow = "";
    private int mColorAbove = Color.WHITE;
    private int mColorBelow = Color.WHITE;
    private float mOpacityAbove = 1;
    private float mOpacityBelow = 1;
    private float mPositionFraction = 0.5f;

    public HollowTextView(Context context) {
        super(context);
        mPaintAbove.setTextAlign(Paint.Align.CENTER);
        mPaintBelow.setTextAlign(Paint.Align.CENTER);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The cut-out needs an offscreen layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setTextAbove(String text) {
        mTextAbove = text != null ? text : "";
        requestLayout();
        invalidate();
    }

    public void setTextBelow(String text) {
        mTextBelow = text != null ? text : "";
        requestLayout();
        invalidate();
    }

    public void setColorAbove(int color) {
        mColorAbove = color;
        invalidate();
    }

    public void setColorBelow(int color) {
        mColorBelow = color;
        invalidate();
    }

    public void setOpacityAbove(float opacity) {
        mOpacityAbove = opacity;
        invalidate();
    }

    public void setOpacityBelow(float opacity) {
        mOpacityBelow = opacity;
        invalidate();
    }

    public void setSizeAbove(float size) {
        mPaintAbove.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setSizeBelow(float size) {
        mPaintBelow.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setTypefaceAbove(Typeface typeface) {
        mPaintAbove.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setTypefaceBelow(Typeface typeface) {
        mPaintBelow.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setPositionFraction(float fraction) {
        mPositionFraction = fraction;
        invalidate();
    }

    /**
     * As wide as the wider text and as high as one line of the large text.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = Math.max(mPaintAbove.measureText(mTextAbove), mPaintBelow.measureText(mTextBelow));
        Paint.FontMetrics fm = mPaintBelow.getFontMetrics();
        float height = fm.descent - fm.ascent;
        setMeasuredDimension((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(),
                (int) Math.ceil(height) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();

        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        mPaintBelow.setColor(mColorBelow);
        mPaintBelow.setAlpha((int) (Color.alpha(mColorBelow) * mOpacityBelow));
        canvas.drawText(mTextBelow, centerX, top - mPaintBelow.getFontMetrics().ascent, mPaintBelow);

        // The band is clamped inside the large text: fraction 0 puts its top at the top.
        Paint.FontMetrics fm = mPaintAbove.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float band = lineHeight * (1 + 2 * BAND_PADDING_RATIO);
        float bandCenterY = top + band / 2 + (height - band) * mPositionFraction;
        canvas.drawRect(0, bandCenterY - band / 2, getWidth(), bandCenterY + band / 2, mClearPaint);
        canvas.restoreToCount(saveCount);

        mPaintAbove.setColor(mColorAbove);
        mPaintAbove.setAlpha((int) (Color.alpha(mColorAbove) * mOpacityAbove));
        canvas.drawText(mTextAbove, centerX, bandCenterY - (fm.ascent + fm.descent) / 2, mPaintAbove);
    }
}
