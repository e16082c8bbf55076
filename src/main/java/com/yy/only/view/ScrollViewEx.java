/*
 * Drives its own scrolling from onInterceptTouchEvent. That method always returns false, so
 * children still receive each event, but while touchEnabled is true it also passes the event to
 * this view's onTouchEvent. Mostly horizontal drags disable that feeding. So do upward drags once
 * the view with id topbar is off screen, and downward drags while it is fully visible. Children
 * cannot disable interception, because requestDisallowInterceptTouchEvent does nothing.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.yy.only.beauty2.R;

public class ScrollViewEx extends ScrollView {
    private View topBar;
    /**
     * hitRect is filled by getHitRect once and then overwritten by each visible-rect query.
     */
    private Rect hitRect;boolean touchEnabled=true;
    float sumDx;
    float sumDy;
    float downX;
    float downY;
    float currentX;
    float currentY;
    
    public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        
    }
    
    public ScrollViewEx(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        
    }

    /**
     * Ignoring the request keeps children from blocking this view's handling.
     */
    @Override public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    
        // no-op
        
    }
    
    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
    
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with fresh sums and feeding enabled.
                sumDx = 0;
                sumDy = 0;
                downX = event.getX();
                downY = event.getY();
                touchEnabled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                // Each move adds absolute distances from the previous reference point; e.g. steps
                // of (3,1) and (2,2) give sumDx 5 and sumDy 3, and 5 > 3.3 counts as horizontal.
                sumDx += Math.abs(currentX - downX);
                sumDy += Math.abs(currentY - downY);
                // Mostly horizontal movement: don't let the scroll view handle it
                if (sumDx > sumDy * 1.1) {
                    downX = currentX;
                    downY = currentY;
                    touchEnabled = false;
                    break;
                }
                
                if (currentY <= downY) {
                    // Swipe up
                    if (topBar == null) {
                        // The top bar is looked up on the first vertical move and cached.
                        topBar = findViewById(R.id.topbar);
                        hitRect = new Rect();
                        getHitRect(hitRect);
                    }
                    // false when no part of the top bar is on screen.
                    boolean isInViewFrame = topBar.getGlobalVisibleRect(hitRect);
                    if (!isInViewFrame) {
                        downX = currentX;
                        downY = currentY;
                        touchEnabled = false;
                        break;
                    }
                    
                    
                }
                if (currentY >= downY) {
                    // Swipe down
                    if (topBar == null) {
                        topBar = findViewById(R.id.topbar);
                        hitRect = new Rect();
                        getHitRect(hitRect);
                    }
                    boolean isInViewFrame = topBar.getLocalVisibleRect(hitRect);
                    if (isInViewFrame) {
                        // Fully visible only when the whole height shows; e.g. 48 of 48 px
                        // disables feeding, while 30 of 48 does not.
                        isInViewFrame = hitRect.height() == topBar.getHeight();
                    }
                    if (isInViewFrame) {
                        downX = currentX;
                        downY = currentY;
                        touchEnabled = false;
                        break;
                    }
                    
                    
                }
            // When no check above breaks, a MOVE continues here, moving the reference point to the
            // current one and enabling feeding.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = currentX;
                downY = currentY;
                touchEnabled = true;
                break;
        }

        if (touchEnabled) {
            try {
                // Exceptions from this view's own touch handling are printed and swallowed.
                onTouchEvent(event);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Never intercepting keeps every event flowing to the children as well.
        return false;
        
    }
    
}
