/*
 * A TextView that always reports itself focused, so a marquee ellipsis keeps scrolling even while
 * another view holds focus; its constructors only pass through to TextView.
 */
package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {// 必须重拾 让textview一直为focus的状态。
        return true;
    }

}
