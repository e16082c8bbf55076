/*
 * Sends a lock-service exception event tagged with the device model and OS release, and picks the
 * event name from the state given to the callback.
 */
package com.yy.only.service;

import android.os.Build;

import com.yy.only.guide.StateCallback;
import com.yy.only.report.EventReporter;

import java.util.HashMap;

final class LockExceptionReporter implements StateCallback {
    final LockScreenService service;

    LockExceptionReporter(LockScreenService service) {
        this.service = service;
    }

    @Override
    public final void onStateChanged(int appCount, boolean allSet) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("device_model", Build.MODEL);
            map.put("system_version", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A count of zero picks the no-apps event before allSet is checked. Otherwise allSet true
        // picks the without-unset event and false the with-unset event, so (3, false) reports the
        // with-unset event.
        if (appCount == 0) {
            EventReporter.reportEventWithParams("lock_service_exception_without_apps_in_blacklist", map);
        } else if (allSet) {
            EventReporter.reportEventWithParams("lock_service_exception_without_unset_apps_in_blacklist", map);
        } else {
            EventReporter.reportEventWithParams("lock_service_exception_with_unset_apps_in_blacklist", map);
        }
    }
}
