/*
 * Draws a drawable chosen through useLoadingDrawable, centred in the view, and while rotating
 * turns it 15 degrees further on each draw. Each draw posts the ticker 50 ms later. super.onDraw
 * is never called, so only this drawable is painted. startRotation triggers the first draw, and
 * stopRotation stops the next draw from posting again.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.only.beauty2.R;

public class RotationImageView extends ImageView {

    private float angle;
    private boolean rotating;
    private Drawable drawable;
    private final RotationTicker ticker = new RotationTicker(this);

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void useLoadingDrawable() {
        drawable = getResources().getDrawable(R.drawable.lol_loading);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable currentDrawable = drawable;
        if (currentDrawable != null) {
            // Moving the origin to the centre makes the rotation pivot there.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            if (rotating) {
                // The angle is advanced and applied before wrapping; e.g. 350 becomes 365, the
                // canvas rotates 365, and the stored value becomes 5.
                angle += 15;
                canvas.rotate(angle);
                angle %= 360f;
            }
            // The bounds are a square sized by the width on both axes, centred on the origin.
            currentDrawable.setBounds(-getWidth() / 2, -getWidth() / 2, getWidth() / 2, getWidth() / 2);
            currentDrawable.draw(canvas);
            // Each draw schedules the next tick in place of any pending one, so extra draws start
            // no second loop. stopRotation ends the loop at the following draw.
            if (rotating) {
                removeCallbacks(ticker);
                postDelayed(ticker, 50);
            }
        }
    }

    public final void startRotation() {
        rotating = true;
        // This draw posts the first tick.
        invalidate();
    }

    public final void stopRotation() {
        rotating = false;
    }

    public final void clearDrawable() {
        // With no drawable, onDraw paints nothing and posts nothing, so a running rotation stops.
        drawable = null;
    }
}
