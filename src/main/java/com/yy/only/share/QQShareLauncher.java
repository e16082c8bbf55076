/*
 * Starts QQShareActivity for a theme-image share, type 0.
 */
package com.yy.only.share;

import android.content.Context;
import android.content.Intent;

public final class QQShareLauncher
{
    public static void launch(Context context, String url, String themeId)
    {
        // A null context or URL returns silently; an empty URL still launches and ends in the
        // activity's failure toast.
        if (context == null || url == null)
        {
            return;
        }

        Intent intent = new Intent(context, QQShareActivity.class);
        intent.putExtra("KEY_IMAGE_URL", url);
        intent.putExtra("KEY_THEME_ID", themeId);
        intent.putExtra("KEY_SHARE_TYPE", 0);
        // NEW_TASK allows callers to pass a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
