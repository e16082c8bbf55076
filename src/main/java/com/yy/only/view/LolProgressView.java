/*
 * Draws a horizontal progress bar from three drawable sets of four frames each. A progress
 * drawable is stretched across the full width, a prefix drawable runs from the left edge to a
 * point set by the ratio, and a suffix drawable sits at its own width just after that point, with
 * a white percentage label beside it. setFrameIndex picks the frame used from every set and
 * triggers a redraw, while setRatio only stores the value.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

public class LolProgressView extends View {
    /**
     * Share of the space left between prefix and suffix widths that the prefix covers; the label
     * shows it times 100, truncated, so 0.3 reads 30%.
     */
    private float ratio = 0.3f;
    private int[] prefixIds = new int[] {
            R.drawable.lol_progress_prefix_01, R.drawable.lol_progress_prefix_02, R.drawable.lol_progress_prefix_03,
            R.drawable.lol_progress_prefix_04, };
    private int[] suffixIds = new int[] {
            R.drawable.lol_progress_suffix_01, R.drawable.lol_progress_suffix_02, R.drawable.lol_progress_suffix_03,
            R.drawable.lol_progress_suffix_04, };
    private int[] progressIds = new int[] {
            R.drawable.lol_p_01, R.drawable.lol_p_02, R.drawable.lol_p_03,
            R.drawable.lol_p_04, };
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into all three id arrays; setFrameIndex keeps it in 0..3 for non-negative input.
     */
    private int frameIndex;

    public LolProgressView(Context context) {
        super(context);
    }

    public LolProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LolProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(DisplayUtils.spToPx(9.0f));
        Drawable progressDrawable = getResources().getDrawable(progressIds[frameIndex]);
        int pHeight = progressDrawable.getIntrinsicHeight() / 2;
        // Half the intrinsic height above and below the vertical center keeps the drawable at its
        // natural height, centered.
        progressDrawable.setBounds(0, getHeight() / 2 - pHeight, getWidth(), getHeight() / 2 + pHeight);
        progressDrawable.draw(canvas);

        Drawable prefixDrawable = getResources().getDrawable(prefixIds[frameIndex]);
        int prefixHeight = prefixDrawable.getIntrinsicHeight() / 2;
        Drawable suffixDrawable = getResources().getDrawable(suffixIds[frameIndex]);
        int suffixHeight = suffixDrawable.getIntrinsicHeight() / 2;
        // end is the prefix width plus ratio of the space left after both drawables: width 300,
        // prefix 20, suffix 30, ratio 0.3 gives min 250, end 95, suffix spanning 95..125.
        int min = getWidth() - (prefixDrawable.getIntrinsicWidth() + suffixDrawable.getIntrinsicWidth());
        float end = min * ratio + prefixDrawable.getIntrinsicWidth();
        prefixDrawable.setBounds(0, getHeight() / 2 - prefixHeight, (int) end, getHeight() / 2 + prefixHeight);
        prefixDrawable.draw(canvas);

        suffixDrawable.setBounds((int) end, getHeight() / 2 - suffixHeight,
                (int) end + suffixDrawable.getIntrinsicWidth(),
                getHeight() / 2 + suffixHeight);
        suffixDrawable.draw(canvas);

        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // baseY, a quarter of the text height, drops the label below center, and baseY/4 is its
        // gap right of end; height 14 gives baseY 3 and an x offset of 0 after integer division.
        int h = (int) Math.ceil(fm.descent - fm.top) + 2;
        int baseY = h / 4;
        canvas.drawText(((int) (ratio * 100)) + "%", (int) end + baseY / 4, getHeight() / 2 + baseY, paint);
    }

    /**
     * No invalidate here, so a new ratio appears only on the next redraw, such as one from
     * setFrameIndex.
     */
    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setFrameIndex(int frameIndex) {
        // Wraps into the four frames, so 5 becomes 1, then requests a redraw.
        this.frameIndex = frameIndex % 4;
        invalidate();
    }
}
