/*
 * Horizontal pager of tool lines that starts locked. init inflates the three lines, binds the
 * panel callback to each and installs ToolPagerAdapter; refreshTools then re-reads their states,
 * so init must run first.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.only.beauty2.R;
import com.yy.only.view.ScrollableViewPager;

/**
 * Pager holding the three tool lines.
 */
public class ScrollableToolView extends ScrollableViewPager
{

    private ToolPagerAdapter adapter;

    private ToolPanelView callback;

    ToolLineOne lineOne;

    ToolLineTwo lineTwo;

    ToolLineThree lineThree;

    public ScrollableToolView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollableToolView(Context context)
    {
        super(context);
    }

    public final void refreshTools()
    {
        lineOne.refreshStates();
        lineTwo.updateFlashlightState();
        lineThree.refresh();
    }

    /**
     * Re-reads the flashlight and brightness state each time scrolling is enabled; the null check
     * skips this when it is called before init has created the lines.
     */
    @Override
    public final void setScrollable(boolean scrollable)
    {
        super.setScrollable(scrollable);
        if (scrollable)
        {
            if (lineThree != null)
            {
                lineTwo.updateFlashlightState();
                lineThree.refresh();
            }
        }
    }

    public final void init(ToolPanelView callback)
    {
        this.callback = callback;

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setScrollable(false);

        lineOne = (ToolLineOne) LayoutInflater.from(getContext()).inflate(R.layout.tool_bar_line_1, null);
        // Binding this line moves the shared torch surface into it; ToolPanel later binds its own
        // line two, which takes the surface back out.
        lineTwo = (ToolLineTwo) LayoutInflater.from(getContext()).inflate(R.layout.tool_bar_line_2, null);
        lineThree = (ToolLineThree) LayoutInflater.from(getContext()).inflate(R.layout.tool_bar_line_3, null);
        lineOne.bindCallback(callback);
        lineTwo.bindCallback(callback);
        lineThree.setCallback(callback);
        adapter = new ToolPagerAdapter(this);
        setAdapter(adapter);
    }

}
