/*
 * Fills the left part of the view in proportion to a progress value of 0 to 100. setProgress
 * accepts only values above the current target and starts a 200 ms linear animation, which onDraw
 * advances by requesting frames until the time runs out. scheduleReset paints the bar with a
 * five-colour gradient built in onLayout for one second, then calls reset to empty it; reset can
 * also be called directly.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    /**
     * displayValue is what onDraw paints; startValue and targetValue are the animation's
     * endpoints.
     */
    private int displayValue = 0;
    private int startValue = 0;
    private int targetValue = 0;
    private long animStartTime;
    /**
     * While true the bar uses the gradient, and further scheduleReset calls are ignored.
     */
    boolean resetScheduled = false;
    private Paint paint = new Paint();
    private Rect clipRect = new Rect();
    private LinearGradient gradient;
    private int color = Color.rgb(75, 182, 52);
    private boolean animating = false;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int[] colors = new int[5];
        colors[0] = Color.parseColor("#48b931");
        colors[1] = Color.parseColor("#2dffb7");
        colors[2] = Color.parseColor("#1eb3d8");
        colors[3] = Color.parseColor("#894ff5");
        colors[4] = Color.parseColor("#ff009c");
        float[] positions = {
                0, 0.25f, 0.5f, 0.75f, 1.0f
        };

        // Rebuilt on every layout so the gradient spans the current width.
        gradient = new LinearGradient(0, 0, width, 0, colors, positions,
                Shader.TileMode.CLAMP);
    }

    public final void reset() {
        // The target ends at 0 in both branches, so afterwards any positive setProgress animates
        // again.
        startValue = targetValue = 0;
        if (animating) {
            displayValue = startValue = targetValue = 0;
            animating = false;
            invalidate();
        } else {
            // When not animating, a redraw is requested only if something was shown.
            if (displayValue != 0) {
                displayValue = 0;
                invalidate();
            }
            startValue = targetValue = displayValue;
        }
    }

    public final void setProgress(int progress) {
        // Progress only moves forward: equal or smaller values are dropped until reset.
        if (progress <= targetValue) {
            return;
        }
        targetValue = progress;
        startValue = displayValue;
        // Keeps the start no higher than the target, so the interpolation never decreases.
        if (startValue > targetValue) {
            startValue = targetValue;
        }
        animating = true;
        animStartTime = System.currentTimeMillis();
        postInvalidateOnAnimation();
    }

    public final void scheduleReset() {
        if (!resetScheduled) {
            resetScheduled = true;
            // After 1000 ms the flag is cleared before reset, so the emptied bar is drawn without
            // the gradient.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    resetScheduled = false;
                    reset();
                }

            }, 1000);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animating) {
            long now = System.currentTimeMillis();
            // Past 200 ms the bar snaps to the target; otherwise start 20, target 60 and 100 ms
            // elapsed give 20 + 40*100/200 = 40, and another frame is requested.
            if (now - animStartTime > 200) {
                animating = false;
                displayValue = targetValue;
            } else {
                displayValue = (int) (startValue + (targetValue - startValue) * (now - animStartTime)
                        / 200);
                postInvalidateOnAnimation();
            }
        }
        // Converts percent to pixels: 40 on a 300-pixel-wide view gives right = 120.
        int right = displayValue * getWidth() / 100;
        clipRect.set(0, 0, right, getHeight());
        paint.setColor(color);
        if (!resetScheduled) {
            paint.setShader(null);
        } else {
            paint.setShader(gradient);
        }
        canvas.drawRect(clipRect, paint);
    }

    @Override
    public void postInvalidateOnAnimation() {
        // View.postInvalidateOnAnimation exists from API 16; older versions fall back to a plain
        // invalidate.
        if (Build.VERSION.SDK_INT >= 16) {
            super.postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }
}
