/*
 * Applies seek bar moves to ToolLineThree's brightness, skipping small changes so a drag does not
 * write the setting on every tick.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{

    final ToolLineThree lineThree;

    BrightnessSeekListener(ToolLineThree toolLineThree)
    {
        lineThree = toolLineThree;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * fromUser is ignored, so setProgress calls from code also land here. A value is applied when
     * it is more than 5 from the stored brightness or within 5 of either end: with brightness 100,
     * progress 103 is skipped and 106 applied. A skipped value leaves brightness as it was, so a
     * slow drag builds up until the gap passes 5.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser)
    {
        //fold repeat
        if (Math.abs(progress - lineThree.brightness) > 5 || progress <= 5 || progress >= 250)
        {
            lineThree.brightness = progress;
            lineThree.setSystemBrightness(lineThree.brightness);
        }
    }
}
