/*
 * Like button handler; in this code it only asks the panel callback to hide, if one is bound.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.view.View;

final class LikeClickListener implements View.OnClickListener
{
    final ToolLineTwo owner;
    LikeClickListener(ToolLineTwo toolLineTwo)
    {
        owner = toolLineTwo;
    }

    @Override
    public final void onClick(View v)
    {
        if (owner.callback != null)
        {
            owner.callback.hide();
        }
    }
}
