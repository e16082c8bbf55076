/*
 * Root layout of the lock screen that lets a TouchInterceptor see each touch before its children,
 * and reports back-key events to a ReadyListener while still dispatching them normally.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LockScreenRootView extends RelativeLayout
{

    private TouchInterceptor touchInterceptor;

    private ReadyListener backListener;

    public LockScreenRootView(Context context)
    {
        super(context);
    }

    public LockScreenRootView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LockScreenRootView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public final void setTouchInterceptor(TouchInterceptor touchInterceptor)
    {
        this.touchInterceptor = touchInterceptor;
    }

    public final void setBackListener(ReadyListener backListener)
    {
        this.backListener = backListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // When the interceptor returns true the event counts as consumed and children never
        // receive it; with no interceptor, dispatch is unchanged.
        return touchInterceptor != null && touchInterceptor.onInterceptTouch(event) ? true : super
                .dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The key action isn't checked, so one back press calls onReady for both its down and its
        // up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (backListener != null)
            {
                backListener.onReady();
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
