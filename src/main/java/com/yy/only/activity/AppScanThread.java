/*
 * Background scan of installed applications that fills the activity's appInfos list with apps
 * whose labels mark them as lock screen apps. When the scan ends, it posts an AppListUpdater to
 * the UI thread, which reads that list to build the visible list. The list is written only from
 * this thread before the post. The UI side reads it only after the post runs.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

// Collects installed apps that look like other lock screen apps
final class AppScanThread extends Thread {
    final CloseOtherLockScreenActivity activity;

    AppScanThread(CloseOtherLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Activities that answer a MAIN intent in the HOME category are home launchers. Their
        // labels are later compared with app labels that match only the shorter marker.
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> launcherActivitys = pm.queryIntentActivities(intent, 0);

        // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
        // data.
        List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (final ApplicationInfo read : packs) {

            String name = read.loadLabel(pm).toString();

            // Skips this app itself and any app with an empty label, since an empty label cannot
            // be matched.
            if (activity.getPackageName().equals(read.packageName) || TextUtils.isEmpty(name)) {
                continue;
            }
            // A label containing the two-character marker is taken at once, without the whitelist
            // or launcher checks.
            if (name.contains("锁屏")) {
                activity.appInfos.add(read);
                continue;
            }

            boolean inWhiteList = false;

            // The whitelist needs an exact, case-sensitive label match.
            for (String whiteName : CloseOtherLockScreenActivity.whiteList) {
                if (whiteName.equals(name)) {
                    inWhiteList = true;
                    break;
                }
            }

            if (inWhiteList) {
                activity.appInfos.add(read);
            } else if (name.contains("锁")) {
                for (ResolveInfo info : launcherActivitys) {
                    String label = info.loadLabel(pm).toString();
                    if (!TextUtils.isEmpty(label) && name != null && (label.contains(name) || name.contains(label))) {
                        activity.appInfos.add(read);
                        break;
                    }
                }
            }
        }

        // The views belong to the UI thread, so the list refresh is handed over there rather than
        // done here.
        activity.runOnUiThread(new AppListUpdater(this));

    }

}
