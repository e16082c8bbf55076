/*
 * Sizes itself from targetWidth and targetHeight instead of the parent's specs and stretches its
 * image with FIT_XY. It can tint the drawn image by multiplying overlayColor over it inside an
 * offscreen layer.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScalableImageView extends ImageView {
    private int targetWidth = 0;
    private int targetHeight = 0;
    /**
     * A value of 0 skips the overlay pass.
     */
    private int overlayColor = 0;
    private Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PorterDuffXfermode overlayMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

    public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored; both dimensions are forced EXACTLY to the target fields.
        super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectf = new RectF(0, 0, getWidth(), getHeight());
        
        // save the canvas and prepare for mask; ALL_SAVE_FLAG is the union of the five separate
        // flags, which the public SDK no longer has since API 28
        int restoreCount = canvas.saveLayer(rectf, null, Canvas.ALL_SAVE_FLAG);
        
        // draw bitmap if any
        super.onDraw(canvas);
        
        // merge color layer with bitmap
        if (overlayColor != 0) { 
            overlayPaint.setXfermode(overlayMode);
            overlayPaint.setColor(overlayColor);
            // MULTIPLY gives alpha Sa*Da and colour Sc*Dc, so transparent parts of the image stay
            // transparent; e.g. a channel of 1.0 times 0.5 gives 0.5.
            canvas.drawRect(rectf, overlayPaint);
        }
        
        // restore
        canvas.restoreToCount(restoreCount);
    }

}
