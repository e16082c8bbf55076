/*
 * Counterpart of FlashOffTask: when run from the posted queue, it turns on the torch held in
 * ToolLineTwo's static field.
 */
package com.yy.only.lockscreen.secondscreen.view;

final class FlashOnTask implements Runnable
{

    final FlashlightClickListener owner;

    FlashOnTask(FlashlightClickListener flashlightClickListener)
    {
        owner = flashlightClickListener;
    }

    @Override
    public final void run()
    {
        ToolLineTwo.torchSurface.turnOnTorch();
    }
}
