/*
 * Holds the single, process-wide lock state and drives the overlay window and its companion
 * activity. showLockScreen first steps aside when another app has applied a newer theme, reported
 * by a sticky broadcast. It then builds a LockScreenWindow, lazily, whose finish callback routes
 * back to dismissLockScreen. Dismissal removes the overlay, broadcasts a finish request tagged
 * with the current sequence number, runs any action queued for after unlock, and refreshes the
 * stored game account. When a password is set, startActivityAfterUnlock posts a
 * ForegroundWatchTask on the shared handler, and that task relocks once the launched app leaves
 * the front.
 */
package com.yy.only.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.activity.LockScreenActivity;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.model.LolPlayer;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.notification.MissedCallMonitor;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.notification.SmsMonitor;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏管理器
 */
public final class LockScreenManager {

	/**
	 * Created on the first getInstance call; nothing synchronizes the null check.
	 */
	private static LockScreenManager instance;
	private LockScreenActivity lockScreenActivity;
	private LockScreenWindow lockScreenWindow = null;// 锁屏界面
	/**
	 * Set when the overlay is added and cleared by dismissLockScreen; while it is set,
	 * showLockScreen returns early.
	 */
	private boolean locked = false;
	/**
	 * Records whether the SMS, missed-call and notification counters were cleared for the current
	 * lock.
	 */
	private boolean notificationsSuspended = false;
	/**
	 * Shown as a toast the next time the window is added, then cleared.
	 */
	private String pendingMessage;
	/**
	 * Runs once after the next dismissal; showLockScreen resets it, so a queued action does not
	 * outlive a fresh lock.
	 */
	private Runnable pendingAction;
	/**
	 * Incremented on each activity launch and sent with both the launch intent and the finish
	 * broadcast, so the two can be paired by value.
	 */
	private int sequence = 0;
	/**
	 * Bound to the thread that first builds the manager; ForegroundWatchTask reposts itself
	 * through it.
	 */
	Handler handler = new Handler();
	/**
	 * The one outstanding foreground check; startActivityAfterUnlock cancels the old one before
	 * replacing it.
	 */
	private Runnable watchdogTask;

	public static LockScreenManager getInstance() {
		if (instance == null) {
			instance = new LockScreenManager();
		}
		return instance;
	}

	private LockScreenManager() {

	}

	public void setActivity(LockScreenActivity activity) {
		this.lockScreenActivity = activity;
	}

	public void release() {
		if (lockScreenWindow != null) {
			lockScreenWindow.releaseResources();
			lockScreenWindow = null;
		}
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isLockWindowShown() {
		return lockScreenWindow != null && lockScreenWindow.isRootAttached();
	}

	/**
	 * Acts only on a change: suspending clears the SMS, missed-call and notification counts, and
	 * resuming only flips the flag.
	 */
	private void setNotificationsSuspended(boolean suspended) {
		if (notificationsSuspended != suspended) {
			notificationsSuspended = suspended;
			if (notificationsSuspended) {
				SmsMonitor.getInstance().clearSmsCount(false);
				MissedCallMonitor.getInstance().clearMissedCalls(false);
				NotificationTracker.getInstance().clearNotifications();
			}
		}
	}

	/**
	 * Locking suspends the counters. Unlocking resumes them unless the reason is DELAY_UNLOCK, so
	 * while a password lock only lets an app open in front, they stay suspended.
	 */
	private void setLocked(boolean locked, String reason) {
		if (this.locked != locked) {
			this.locked = locked;
			if (!notificationsSuspended && locked) {
				setNotificationsSuspended(true);
			}
			if (!locked) {
				if (!"DELAY_UNLOCK".equals(reason)) {
					setNotificationsSuspended(false);
				}
			}
		}
	}

	public void showLockScreen() {
		IntentFilter appliedTheme = new IntentFilter();
		appliedTheme.addAction("com.yy.only.intent.action.ONLY_LOCK_SCREEN_THEME_APPLIED");

		// Registering a null receiver only returns the current sticky intent, or null, without
		// subscribing to anything.
		Intent lockScreenThemeApplied = OnlyApplication.getInstance().registerReceiver(null, appliedTheme);
		if (lockScreenThemeApplied != null) {
			Log.i("LockScreenManager", "sticky broadcast intent: " + lockScreenThemeApplied.toString());
			String senderPackage = lockScreenThemeApplied.getStringExtra("EXTRA_SENDER_PACKAGE");
			if (senderPackage == null) {
				senderPackage = "";
			}
			// Only a broadcast from another package can block the lock; ours never does.
			if (!senderPackage.equals(OnlyApplication.getInstance().getPackageName())) {
				String appliedThemeId = lockScreenThemeApplied.getStringExtra("EXTRA_APPLIED_THEME_ID");
				boolean appliedThemeValid = !TextUtils.isEmpty(appliedThemeId)
						&& !"NO_THEME_ID".equals(appliedThemeId)
						&& !"NEW_THEME_ID".equals(appliedThemeId);
				if (appliedThemeValid) {
					long time = lockScreenThemeApplied.getLongExtra("EXTRA_APPLIED_THEME_TIME", 0);
					long local = PreferenceStore.getLong("PREFERENCE_KEY_APPLIED_THEME_TIME", 0);
					// The other app's theme is newer, so this app does not lock. For example, time
					// 2000 against local 1500 returns here, while equal times go on to lock.
					if (time > local) {
						Log.i("LockScreenManager", "theme conflict, time: " + time + " local: " + local);
						return;
					}
				}
			}
		}

		// A second call while locked must not add the window or start the activity again.
		if (locked) {
			return;
		}
		this.pendingAction = null;
		// Built once and reused across locks until release drops it.
		if (lockScreenWindow == null) {
			final OnlyApplication onlyApplication = OnlyApplication.getInstance();
			String themeKey = ThemeManager.getAppliedThemeId();
			lockScreenWindow = new LockScreenWindow(onlyApplication, themeKey, new DismissCallbackImpl(this));
		}
		// A window without a stage (the theme has no lock, or needs a password it lacks) is never
		// shown, and locked stays false.
		if (lockScreenWindow.hasStage() && !lockScreenWindow.isRootAttached()) {
			setLocked(true, null);
			lockScreenWindow.addWindow();
			if (pendingMessage != null) {
				showToast(pendingMessage);
				pendingMessage = null;
			}
			Intent intent = new Intent(OnlyApplication.getInstance(), LockScreenActivity.class);
			// The counter is bumped before the launch, so the activity and the later finish
			// broadcast carry the same value.
			sequence++;
			intent.putExtra("KEY_LOCK_SCREEN_SEQ", sequence);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			OnlyApplication.getInstance().startActivity(intent);
		}

	}

	public void dismissLockScreen(String reason) {
		Log.i("LockScreenManager", "dismissLockScreen");
		// When not locked this is a no-op, so a repeated dismissal does nothing.
		if (locked) {
			if (lockScreenActivity != null) {
				// Cleared so that the next lock's activity has to register itself again through
				// setActivity.
				lockScreenActivity.hideContentDelayed();
				lockScreenActivity = null;
			}

			Intent finishIntent = new Intent("com.yy.only.ACTION_REUQEST_FINISH_LOCK_SCREEN_ACTIVITY");
			finishIntent.putExtra("KEY_LOCK_SCREEN_SEQ", sequence);
			OnlyApplication.getInstance().sendBroadcast(finishIntent);

			if (lockScreenWindow != null && lockScreenWindow.isRootAttached()) {
				lockScreenWindow.dismissWindow(reason);
			}
			// The lock state changes only after the window is gone; the queued action then runs
			// and is cleared, so it fires once.
			setLocked(false, reason);
			if (pendingAction != null) {
				pendingAction.run();
				pendingAction = null;
			}

			// After every unlock, a stored game account triggers a fetch of its details; a blank
			// server or name skips the fetch.
			String serverInfo = PreferenceStore.getString("KEY_OF_LOL_ACCOUNT", "");
			if (!TextUtils.isEmpty(serverInfo)) {
				LolPlayer serverUser = LolboxApi.parseServerInfo(serverInfo);
				if (serverUser != null && !TextUtils.isEmpty(serverUser.getServer()) && !TextUtils.isEmpty(serverUser.getName())) {
					LolboxApi.fetchPlayerDetail(serverUser.getServer(), serverUser.getName(), new LolAccountCallback(serverUser));
				}
			}
		}
	}

	public void wakeScreen() {
		if (lockScreenWindow != null) {
			lockScreenWindow.wakeStage();
		}
	}

	/**
	 * Queues the theme change as the after-unlock action. Without a password the lock is dropped
	 * at once and the action runs; otherwise the user sees a hint to unlock first.
	 * lockScreenWindow must already exist.
	 */
	public void unlockToApplyTheme(ThemePackageModel model) {
		pendingAction = new ThemeApplyTask(this, model);
		if (!lockScreenWindow.hasPassword()) {
			dismissLockScreen("NORMAL_UNLOCK");
		} else {
			// 解锁后切换主题
			showToast(OnlyApplication.getInstance().getString(R.string.unlock_to_change_theme));
		}
	}

	private void showToast(String string) {
		if (lockScreenWindow != null) {
			lockScreenWindow.showToast(string);
		}
	}

	/**
	 * Starts the target app first. With a password, the lock is dismissed as DELAY_UNLOCK and a
	 * watchdog relocks once that app leaves the front; without one, it is a normal unlock.
	 */
	public void startActivityAfterUnlock(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		OnlyApplication.getInstance().startActivity(intent);
		boolean hasPassword = lockScreenWindow.hasPassword();
		dismissLockScreen(hasPassword ? "DELAY_UNLOCK" : "NORMAL_UNLOCK");
		if (hasPassword) {
			try {
				@SuppressWarnings("unchecked")
				ArrayList<ResolveInfo> results = (ArrayList<ResolveInfo>) OnlyApplication.getInstance().getPackageManager()
						.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (results != null && results.size() > 0) {
					// The watched package is that of the first resolved activity; if nothing
					// resolves, no watchdog is set.
					String packageName = results.get(0).activityInfo.packageName;
					if (!TextUtils.isEmpty(packageName)) {
						LockScreenManager.getInstance().cancelWatchdog();
						LockScreenManager.getInstance().watchdogTask = new ForegroundWatchTask(LockScreenManager.getInstance(), packageName);
						// The first check runs after one second, and the task then repeats every
						// second.
						LockScreenManager.getInstance().handler.postDelayed(LockScreenManager.getInstance().watchdogTask, 1000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Before Lollipop, reads the top running task. From Lollipop on, takes the first package of
	 * the first process marked foreground. Returns an empty string when nothing matches or an
	 * exception is caught.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	static String getForegroundPackage() {
		String topPackageName = "";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			try {
				ActivityManager am = (ActivityManager) OnlyApplication.getInstance().getSystemService("activity");
				List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
				topPackageName = list.get(0).topActivity.getPackageName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				ActivityManager am = (ActivityManager) OnlyApplication.getInstance().getSystemService("activity");
				List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo info : pids) {
					if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						topPackageName = info.pkgList[0];
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return topPackageName;
	}

	/**
	 * Sends an analytics event, e.g. FLOATING_WINDOW_FAIL when the lock window could not be shown.
	 */
	public void recordEvent(String event) {
		MobclickAgent.onEvent(OnlyApplication.getInstance(), event);
	}

	/**
	 * Removes the pending check but keeps the reference; calling it again has no further effect.
	 */
	public void cancelWatchdog() {
		if (watchdogTask != null) {
			handler.removeCallbacks(watchdogTask);
		}
	}
}
