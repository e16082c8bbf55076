/*
 * Reads screen size and density from the application's display metrics and converts dp and sp
 * values to whole pixels.
 */
package com.yy.only.utils;

import com.yy.only.common.OnlyApplication;

public final class DisplayUtils
{
    public static int getScreenWidth()
    {
        return OnlyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return OnlyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp)
    {
        float scale = OnlyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(float sp)
    {
        float scale = OnlyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale, so sp results change with the system text
        // size setting.
        return (int) (sp * scale + 0.5f);
    }
}
