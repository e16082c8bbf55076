/*
 * Toggles the flashlight: the button state and the static torchOn flag flip at once, while the
 * torch call itself is posted to run later on the view's queue.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.view.View;

final class FlashlightClickListener implements View.OnClickListener
{
    final ToolLineTwo owner;

    FlashlightClickListener(ToolLineTwo toolLineTwo)
    {
        owner = toolLineTwo;
    }
    @Override
    public final void onClick(View v)
    {
        if (ToolLineTwo.torchOn)
        {
            owner.flashlightButton.setSelected(false);
            owner.post(new FlashOffTask(this));
        }
        else
        {
            owner.flashlightButton.setSelected(true);
            owner.post(new FlashOnTask(this));
        }
        // The flag is shared by every ToolLineTwo and flips before the posted task has switched
        // the torch.
        ToolLineTwo.torchOn = !ToolLineTwo.torchOn;
    }
}
