/*
 * Runs a callback when one touch gesture starts inside a rectangle, never leaves it, and ends
 * there. Each event of the gesture must be passed in order with the same bounds, since
 * clickAborted carries the outcome from one event to the next.
 */
package com.yy.only.diy;

import android.graphics.Rect;
import android.view.MotionEvent;

class ClickActionDetector
{
    boolean clickAborted;
    Runnable runnable;

    ClickActionDetector(Runnable runnable)
    {
        this.runnable = runnable;
    }

    boolean onTouchEvent(Rect bounds, MotionEvent event)
    {
        boolean handled = false;
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            // Edges count as inside: with left 0 and right 48, x 48 still hits.
            if (x < bounds.left || x > bounds.right || y < bounds.top || y > bounds.bottom)
            {
                handled = false;
                clickAborted = true;
                break;
            }
            clickAborted = false;
            handled = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // Once aborted, the gesture stays aborted until the next ACTION_DOWN resets it.
            if (!clickAborted && (x < bounds.left || x > bounds.right || y < bounds.top || y > bounds.bottom))
                clickAborted = true;
            handled = !clickAborted;
            break;
        case MotionEvent.ACTION_UP:
            // Returns true without running anything when no runnable was given.
            if (!clickAborted && runnable != null)
                runnable.run();
            handled = !clickAborted;
            break;
        default:
            handled = !clickAborted;
            break;
        }
        return handled;
    }
}
