/*
 * Opens the feedback screen from the lock screen's floating-window error area. Before that, it
 * reports a floatwindow_show_exception_again event tagged with the device model and OS release.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.yy.only.report.EventReporter;

import java.util.HashMap;

final class FloatExceptionFeedbackClickListener implements android.view.View.OnClickListener
{
    final LockScreenActivity activity;
    FloatExceptionFeedbackClickListener(LockScreenActivity activity)
    {
        this.activity = activity;
    }
    public final void onClick(View view)
    {
        HashMap<String, String> hashmap = new HashMap<>();
        // Any exception while reading build fields is ignored, so the event is still reported,
        // possibly with fewer params.
        try
        {
            hashmap.put("device_model", android.os.Build.MODEL);
            hashmap.put("system_version", android.os.Build.VERSION.RELEASE);
        }
        catch(Exception e) { }
        EventReporter.reportEventWithParams("floatwindow_show_exception_again", hashmap);
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
        // The static failure report runs after the feedback activity has been started.
        LockScreenActivity.reportFloatingWindowFail();
    }
}
