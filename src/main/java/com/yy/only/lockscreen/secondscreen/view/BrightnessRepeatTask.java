/*
 * Repeats a brightness step while a light button is held, pushing each new level to the system and
 * the seek bar, then reposting itself every 150 ms.
 */
package com.yy.only.lockscreen.secondscreen.view;

final class BrightnessRepeatTask implements Runnable
{

    final ToolLineThree owner;

    BrightnessRepeatTask(ToolLineThree toolLineThree)
    {
        owner = toolLineThree;
    }

    @Override
    public final void run()
    {
        if (owner.lightUpHeld)
        {
            // Up steps by 25 and down by 10, kept within 0..255; e.g. 240 + 25 = 265 is clamped to
            // 255.
            owner.brightness += 25;
            if (owner.brightness > 255)
            {
                owner.brightness = 255;
            }
            owner.setSystemBrightness(owner.brightness);
        }
        else if (owner.lightDownHeld)
        {
            owner.brightness -= 10;
            if (owner.brightness < 0)
            {
                owner.brightness = 0;
            }
            owner.setSystemBrightness(owner.brightness);
        }
        owner.brightnessBar.setProgress(owner.brightness);
        // Reposts on every run; the loop ends only when onAdjustTouch calls removeCallbacks.
        owner.postDelayed(this, 150);
    }

}
