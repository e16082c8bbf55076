/*
 * TextView used as a section heading in lock settings: dark grey 19sp text with a black 2dp line
 * along its bottom edge. A helper gives matching layout params, full width with top and side
 * margins.
 */
package com.yy.only.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.utils.DisplayUtils;

public final class SectionTitleView extends TextView
{

    final LockSettingActivity activity;

    public SectionTitleView(LockSettingActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
        setTextColor(Color.parseColor("#474757"));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font-scale setting.
        setTextSize(2, 19F);
    }

    // Draws an underline along the bottom edge
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; a new Paint is created on every draw.
        Paint paint = new Paint(1);
        paint.setColor(0xff000000);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setStrokeWidth(DisplayUtils.dpToPx(2.0F));
        // The line sits at y = getHeight(), so half of its 2dp stroke lies outside the view's
        // bounds.
        canvas.drawLine(0.0F, getHeight(), getWidth(), getHeight(), paint);
    }

    public static LinearLayout.LayoutParams createLayoutParams()
    {
       // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the text.
       android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams.topMargin = DisplayUtils.dpToPx(15F);
        layoutparams.leftMargin = DisplayUtils.dpToPx(10F);
        layoutparams.rightMargin = DisplayUtils.dpToPx(10F);
        return layoutparams;
    }
}
