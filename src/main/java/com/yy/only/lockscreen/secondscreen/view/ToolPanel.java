/*
 * Tool panel that owns the gesture controller and the tool lines. initLines must run once the
 * layout is inflated: it creates SecondScreenController with this panel as listener, then binds
 * the pager and the separate line two and three to this panel, and most other methods use the
 * controller or those lines and throw before it runs. As ToolPanelView it hides through the
 * controller and exposes its parent as the window view; as ProgressListener it fades the hand
 * view.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

public class ToolPanel extends RelativeLayout implements ProgressListener, ToolPanelView
{

    /**
     * Null in the layout editor, where construction stops early.
     */
    private Context context;

    private ScrollableToolView toolPager;

    private ToolLineTwo lineTwo;

    private ToolLineThree lineThree;

    private SecondScreenController gestureHandler;

    private View handView;

    private ValueAnimator handAnimator;

    private ViewGroup handOverlay;

    public ToolPanel(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        if (isInEditMode())
        {
            return;
        }
        this.context = context;
    }

    public ToolPanel(Context context)
    {
        super(context);
        if (isInEditMode())
        {
            return;
        }
        this.context = context;
    }

    public ToolPanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (isInEditMode())
        {
            return;
        }
        this.context = context;
    }

    public static void prepare()
    {}

    public final void initLines()
    {
        gestureHandler = new SecondScreenController(context, this);
        gestureHandler.setListener(this);
        toolPager = (ScrollableToolView) findViewById(R.id.line_1);
        lineTwo = (ToolLineTwo) findViewById(R.id.line_2);
        lineThree = (ToolLineThree) findViewById(R.id.line_3);
        toolPager.init(this);
        // Bound after the pager's own line two, so the shared torch surface ends up in this line.
        lineTwo.bindCallback(this);
        lineThree.setCallback(this);
    }

    public final void refreshTools()
    {
        // Refreshes both sets of lines: the pager's copies and the panel's own line two and three.
        toolPager.refreshTools();
        lineTwo.updateFlashlightState();
        lineThree.refresh();
    }

    public final boolean dispatchTouch(MotionEvent ev)
    {
        return gestureHandler.handleTouch(ev);
    }

    /**
     * collapse
     */
    @Override
    public final void hide()
    {
        gestureHandler.collapse();
    }

    @Override
    public final View getView()
    {
        // ToolLineThree uses this parent as the window view and casts its layout params to window
        // params.
        return (View) getParent();
    }

    @Override
    public final void onProgress(int degree)
    {
        if (handView != null)
        {
            if (degree == 100)
            {
                handView.setVisibility(View.INVISIBLE);
            }
            else
            {
                handView.setVisibility(View.VISIBLE);
            }
            // Alpha fades from 102 at degree 0 to 0 at degree 100; degree 50 gives 50 * 102 / 100
            // = 51. The hand view must have a background.
            int progress = 100 - degree;
            Drawable drawable = handView.getBackground();
            drawable.setAlpha(progress * 102 / 100);
        }
    }

    public final void pauseGesture()
    {
        gestureHandler.showSimpleMode();
    }

    public final void resumeGesture()
    {
        gestureHandler.restoreLayout();
    }

    public final boolean isGestureActive()
    {
        return gestureHandler.isExpanded();
    }

    public final boolean isLocked()
    {
        return gestureHandler.isSimpleMode();
    }

    public final void setHandView(View handView)
    {
        this.handView = handView;
    }

    public final void startHandAnimation(ViewGroup handOverlay)
    {
        this.handOverlay = handOverlay;
        final View hand = handOverlay.findViewById(R.id.hand);
        // The value swings between 0 and 100 dp once a second, reversing forever, and each step is
        // handed to PanelMarginUpdater with the hand view.
        handAnimator = ValueAnimator.ofInt(0, DisplayUtils.dpToPx(100f));

        handAnimator.setRepeatCount(ValueAnimator.INFINITE);
        handAnimator.setDuration(1000);
        handAnimator.setInterpolator(new LinearInterpolator());
        handAnimator.setRepeatMode(ValueAnimator.REVERSE);
        handAnimator.addUpdateListener(new PanelMarginUpdater(this, hand));
        handAnimator.start();

    }

    public final void hideHand()
    {
        if (handAnimator != null)
        {
            handAnimator.cancel();
        }
        if (handOverlay != null)
        {
            ViewGroup parent = (ViewGroup) handOverlay.getParent();
            parent.removeView(handOverlay);
            // Cleared so a second call does not remove the overlay again; the animator is
            // cancelled but kept.
            handOverlay = null;
        }
    }

    public final boolean isTouchEnabled()
    {
        return gestureHandler.isTouchMoved();
    }

    public final void reset()
    {
        // Does nothing until initLines has run.
        if (toolPager != null)
        {
            toolPager.setScrollable(false);
            toolPager.setCurrentItem(0);
            lineTwo.updateFlashlightState();
            lineThree.refresh();
        }
    }
}
