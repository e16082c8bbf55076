/*
 * Opens the camera from the tool panel: it turns off the shared torch and clears its static flag,
 * hides the panel through the callback, then builds a still-image camera intent and hands it to
 * LockScreenManager to start after unlock.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.yy.only.utils.LockScreenManager;

import java.util.List;

final class CameraClickListener implements View.OnClickListener
{

    final ToolLineTwo owner;

    CameraClickListener(ToolLineTwo toolLineTwo)
    {
        owner = toolLineTwo;
    }

    @Override
    public final void onClick(View v)
    {
        ToolLineTwo.torchSurface.turnOffTorch();
        ToolLineTwo.torchOn = false;
        if (owner.callback != null)
        {
            owner.callback.hide();
        }
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // Above API 17 (JELLY_BEAN_MR1) the secure still-image action is preferred; if no default
        // activity resolves it, the plain action is put back.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            List<ResolveInfo> resolveInfoList = owner.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList == null || resolveInfoList.size() == 0)
            {
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            }
        }
        LockScreenManager.getInstance().startActivityAfterUnlock(intent);
    }
}
