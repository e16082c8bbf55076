/*
 * Turns the shared static torch off when run; FlashlightClickListener posts it to the view's queue
 * instead of calling it directly.
 */
package com.yy.only.lockscreen.secondscreen.view;

final class FlashOffTask implements Runnable
{

    final FlashlightClickListener owner;

    FlashOffTask(FlashlightClickListener flashlightClickListener)
    {
        owner = flashlightClickListener;
    }

    @Override
    public final void run()
    {
        ToolLineTwo.torchSurface.turnOffTorch();
    }
}
