package com.yy.only.lockscreen.secondscreen.view;

import android.view.MotionEvent;

/** 
 * a general interface to do some thing on control event
 * 
 */
public interface TouchInterceptor
{
    /**
     * Return true to consume the event; LockScreenRootView then skips normal dispatch.
     */
    public abstract boolean onInterceptTouch(MotionEvent ev);

}
