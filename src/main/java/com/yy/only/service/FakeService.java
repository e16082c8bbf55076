package com.yy.only.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.yy.only.activity.SplashActivity;
import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppUtils;

import java.util.List;

/**
 * If LockScreenService is already running, this service stops at once. Otherwise it may go
 * foreground with a notification, then starts LockScreenService with KEY_SHOULD_START_FOREGROUND
 * set.
 */
public class FakeService extends Service {

    /**
     * Id of the foreground notification, public and static so other code can refer to it.
     */
    public static int notificationId = Integer.MAX_VALUE;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The return value decides: START_NOT_STICKY means the system does not recreate this service
     * after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, START_STICKY, startId);
        return START_NOT_STICKY;
    }

    /**
     * True only when a LockScreenService of this package is among at most 150 running services and
     * has a nonzero pid. Any exception gives false.
     */
    private boolean isLockScreenServiceRunning() {
        boolean result = false;
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(150);
            for (int i = 0; i < runningServices.size(); ++i) {
                ComponentName componentName = runningServices.get(i).service;
                if (componentName.getPackageName().equals(this.getPackageName())
                        && componentName.getClassName()
                        .equals(LockScreenService.class.getName())) {
                    if (runningServices.get(i).pid != 0) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean running = isLockScreenServiceRunning();
        if (running) {
            this.stopSelf();
        } else {
            // Goes foreground only while AppUtils.isServiceForegroundUnset() is true. onDestroy
            // writes PREFERENCE_DID_SET_SERVICE_FOREGROUND after stopping foreground.
            if (AppUtils.isServiceForegroundUnset()) {
                String appName = "";
                String contentText = "";
                try {
                    appName = getString(R.string.app_name);
                    contentText = getString(R.string.foreground_tips);
                } catch (Exception e) {
                    appName = "DidaLock";
                }
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for
                // this activity.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);

                Notification notification = new Notification(R.drawable.appicon_48,
                        appName, System.currentTimeMillis());
                notification.setLatestEventInfo(this, appName, contentText, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                startForeground(notificationId, notification);
                Log.v("com.yy.only.LockScreen", "FakeService startForeground");
            }
            Intent lockScreen = new Intent(this, LockScreenService.class);
            lockScreen.putExtra(LockScreenService.KEY_SHOULD_START_FOREGROUND, true);
            this.startService(lockScreen);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppUtils.isServiceForegroundUnset()) {
            // Passing true also removes this service's notification.
            stopForeground(true);
            Log.v("com.yy.only.LockScreen", "FakeService stopForeground");
            PreferenceStore.putBoolean("PREFERENCE_DID_SET_SERVICE_FOREGROUND", true);
        }
    }
}
