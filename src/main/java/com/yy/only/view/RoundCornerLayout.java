/*
 * Makes a LinearLayout paint its own rounded, filled background, whose colour changes while a
 * press is held. It calls the stored click listener when a press is released within one second.
 * When loading is true, a loading bitmap is drawn rotated by rotation near the right edge, and a
 * LoadingTicker is posted after every such draw.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

public class RoundCornerLayout extends LinearLayout {
    private boolean pressed;
    /**
     * Colour strings are parsed on every draw.
     */
    private String normalColor = "#53cc50";
    private String pressedColor = "#64d660";
    /**
     * Passed straight to drawRoundRect, so the radius is in pixels.
     */
    private int cornerRadius = 17;
    private long downTime;
    private OnClickListener clickListener;

    private Bitmap loadingBitmap;
    private boolean loading;
    float rotation;

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmap();
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    public RoundCornerLayout(Context context) {
        super(context);
        loadBitmap();
    }

    private void loadBitmap() {
        // A layout skips onDraw unless told otherwise, and the rounded background is drawn there.
        setWillNotDraw(false);
        // Decoded once per instance and reused on every draw.
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and UP change pressed and reach the redraw; every other action returns true at
        // once.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                long elapsed = System.currentTimeMillis()
                        - downTime;
                // e.g. a 300 ms press fires the click; a 1500 ms press does not.
                if (clickListener != null && elapsed < 1000)
                    clickListener.onClick(this);
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT);
        if (pressed) {
            paint.setColor(Color.parseColor(pressedColor));
        } else {
            paint.setColor(Color.parseColor(normalColor));
        }
        paint.setStyle(Paint.Style.FILL);
        // The background is drawn before super.onDraw, and children are drawn after onDraw, so
        // everything else appears on top of it.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
        if (loading) {
            canvas.save();
            // e.g. 50 dp = 150 px and a 60 px bitmap give r = 150 - 45 = 105, so the bitmap centre
            // sits 105 px from the right edge.
            int r = DisplayUtils.dpToPx(50.0F) - (DisplayUtils.dpToPx(50.0F) - loadingBitmap.getWidth()) / 2;
            canvas.translate(getWidth() - r, getHeight() / 2);
            canvas.rotate(rotation);
            canvas.drawBitmap(loadingBitmap, -loadingBitmap.getWidth() / 2, -loadingBitmap.getHeight() / 2, paint);
            // A new ticker is posted 30 ms later on every draw while loading.
            postDelayed(new LoadingTicker(this), 30);
            canvas.restore();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

}
