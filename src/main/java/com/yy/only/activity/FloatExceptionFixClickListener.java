/*
 * Handles the fix action for a floating-window failure. It reports the event with device info,
 * marks in preferences that the exception was shown, and reveals the activity's feedback view. It
 * then guides the user through SafetyStewardGuideController when that has a current entity;
 * otherwise it opens the system app-details settings page for this package.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.yy.only.guide.BlackListEntity;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.report.EventReporter;
import com.yy.only.storage.PreferenceStore;

import java.util.HashMap;

final class FloatExceptionFixClickListener implements android.view.View.OnClickListener
{
    final LockScreenActivity activity;
    FloatExceptionFixClickListener(LockScreenActivity activity)
    {
        this.activity = activity;
    }
    public final void onClick(View view)
    {
        HashMap<String, String> hashmap = new HashMap<>();
        try
        {
            hashmap.put("device_model", android.os.Build.MODEL);
            hashmap.put("system_version", android.os.Build.VERSION.RELEASE);
        }
        catch(Exception e) { }
        EventReporter.reportEventWithParams("floatwindow_show_exception", hashmap);
        // FloatExceptionTipsRunnable reads this flag to decide whether to also show the feedback
        // view on later failures.
        PreferenceStore.putBoolean("PREFERENCE_DID_SHOW_FLOAT_EXCEPTION", true);
        // 0 is View.VISIBLE.
        activity.feedbackView.setVisibility(0 );
        if(SafetyStewardGuideController.getCurrentEntity() != null)
        {
            BlackListEntity blacklistentity = SafetyStewardGuideController.getCurrentEntity();
            // Starts from the first step of the entity's current scene, so that scene must have at
            // least one step.
            SafetyStewardGuideController.guideStep(activity, blacklistentity.mCurrentScene.getSteps().get(0), blacklistentity);
        } else
        {
            // A failure to start the settings screen, for example when no activity handles the
            // action, is swallowed so the failure report below still runs.
            try
            {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
            catch(Exception e) { }
        }
        LockScreenActivity.reportFloatingWindowFail();
    }
}
