/*
 * Fallback activity for the lock flow that shows failure tips with report and feedback actions.
 * onCreate closes at once when LockScreenManager isn't locked. Otherwise it registers itself with
 * the manager, posts FloatExceptionTipsRunnable after one second and listens for a finish-request
 * broadcast. The first onResume clears inLockFlow if the lock window is already up. The
 * package-visible fields are reachable by the runnables and listeners built here through the
 * activity they receive.
 */
package com.yy.only.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.report.EventReporter;
import com.yy.only.utils.LockScreenManager;

import java.util.HashMap;

/**
 * 锁屏视图Activity
 * 
 */
public class LockScreenActivity extends BasicActivity {
    View failTips;
    View reportView;
    View feedbackView;
    private View contentContainer;
    private BroadcastReceiver finishReceiver;

    /**
     * True between onPause and onResume.
     */
    boolean paused = false;
    private Handler handler = new Handler();
    /**
     * Set in onCreate and cleared on the first onResume, so the lock-window check runs only once
     * per instance.
     */
    private boolean startupPending;

    boolean fallbackScheduled = false;
    boolean inLockFlow = false;

    static void reportFloatingWindowFail() {
        LockScreenManager.getInstance().recordEvent("FLOATING_WINDOW_FAIL");
    }

    // Reports that the lock screen still wasn't over this activity when the fail tips show
    void reportLockScreenFail() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("device_model", Build.MODEL);
        map.put("system_version", Build.VERSION.RELEASE);
        EventReporter.reportEventWithParams("floatwindow_show_fail", map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("com.yy.only.LockScreen", "LockScreenActivity.onCreate");
        super.onCreate(savedInstanceState);
        // Turns off both transition animations for this start.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);

        // When started outside the lock flow, the activity closes before any content view,
        // receiver or manager registration is set up.
        if (!LockScreenManager.getInstance().isLocked()) {
            Log.v("com.yy.only.LockScreen", "LockScreenActivity.onCreate out of lock screen flow");
            finish();
            return;
        }

        if (OnlyApplication.getInstance().shouldDisableSystemLock()) {
            // The window shows over the keyguard and dismisses it only when the application asks
            // to disable the system lock.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        setContentView(R.layout.lock_screen_fail);

        failTips = findViewById(R.id.lock_screen_fail_tips);
        reportView = findViewById(R.id.lock_screen_report);
        feedbackView = findViewById(R.id.lock_screen_feedback);

        contentContainer = findViewById(R.id.container);

        feedbackView.setOnClickListener(new FloatExceptionFeedbackClickListener(this));
        reportView.setOnClickListener(new FloatExceptionFixClickListener(this));

        startupPending = true;
        inLockFlow = true;

        // 启动1秒之后执行，只安排一次
        if (!fallbackScheduled) {
            fallbackScheduled = true;
            handler.postDelayed(new FloatExceptionTipsRunnable(this), 1000);
        }

        EventReporter.reportLaunchOnce("run_by_lockscreen");

        finishReceiver = new FinishOnReceiveReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.only.ACTION_REUQEST_FINISH_LOCK_SCREEN_ACTIVITY");
        // Unregistered in onDestroy. The null check there covers the early-finish path, which
        // never registers it.
        registerReceiver(finishReceiver, filter);

        // Registered last, after the views and the receiver exist.
        LockScreenManager.getInstance().setActivity(LockScreenActivity.this);
    }

    public final void hideContentDelayed() {
        // Content disappears at once. LockScreenFinishRunnable runs 100 ms later.
        contentContainer.setVisibility(View.INVISIBLE);
        handler.postDelayed(new LockScreenFinishRunnable(this), 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();

        if (startupPending) {
            startupPending = false;
            // The lock window was added before this activity started: when it is up over the
            // activity, the lock flow is done and the failure tips are not due.
            if (LockScreenManager.getInstance().isLockWindowShown()) {
                inLockFlow = false;
            }
        }

        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        Log.v("com.yy.only.LockScreen", "LockScreenActivity.onDestroy");
    }

}
