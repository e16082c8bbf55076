/*
 * Builds and owns the full-screen overlay that renders a theme's stage together with its unlock
 * element, tool panel, guide layers and toast. The constructor loads everything, and only for a
 * theme that has a lock and any password it needs; otherwise stage stays null and the manager
 * never adds the window. addWindow attaches the root view through WindowManager and installs the
 * touch filter and back listener. The lock element reports input to onInputPasswordComplete, which
 * calls the unlock callback when the input matches. dismissWindow gives feedback and detaches the
 * view, and releaseResources tears down the stage; the helper classes in this package read the
 * package-private fields.
 */
package com.yy.only.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.Element;
import com.yy.only.diy.ElementType;
import com.yy.only.diy.Stage;
import com.yy.only.diy.element.lock.LockElement;
import com.yy.only.diy.element.lock.LockElementEventListener;
import com.yy.only.diy.element.plugin.LoLPluginElement;
import com.yy.only.diy.model.StageModel;
import com.yy.only.diy.model.ThemeModel;
import com.yy.only.lockscreen.secondscreen.view.LockScreenRootView;
import com.yy.only.lockscreen.secondscreen.view.ToolLineTwo;
import com.yy.only.lockscreen.secondscreen.view.ToolPanel;
import com.yy.only.report.ThemeEventReporter;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.storage.ThemeHelper;
import com.yy.only.view.BackupPasswordDialog;

public final class LockScreenWindow implements LockElementEventListener {

	/**
	 * Counts as shown while it has a parent; isRootAttached, addWindow and dismissWindow all test
	 * that.
	 */
	LockScreenRootView rootView;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParams;
	BackupPasswordDialog backupPasswordView;
	private PopupWindow passwordTipsPopup;
	/**
	 * Consecutive wrong entries; reset to zero on success and when the fourth failure opens a
	 * recovery path.
	 */
	private int failedAttempts = 0;
	Context context;
	Stage stage;
	private StageModel stageModel;
	private String themeKey;
	ToolPanel toolPanel;
	private ThemeModel theme;
	Handler handler = new Handler();
	RelativeLayout toastLayout;
	private TextView toastText;
	private ValueAnimator toastAnimator;
	private LockElement lockElement;
	/**
	 * Called when the password matches; the manager passes a callback that dismisses the lock.
	 */
	OnFinishListener unlockCallback;
	String keyMapping = "2358";
	/**
	 * Recreated on each dismissal with sound enabled, after the previous player is stopped and
	 * released.
	 */
	MediaPlayer mediaPlayer;

	// Turns each value into the character that far above '0'
	static String digitsToString(int[] values) {
		StringBuilder builder = new StringBuilder();
		for (int value : values) {
			builder.append((char) (value + 48));
		}
		return builder.toString();
	}

	public LockScreenWindow(Context context, String themeKey, OnFinishListener callback) {
		this.context = context;
		this.themeKey = themeKey;
		this.unlockCallback = callback;
		this.theme = ThemeHelper.loadTheme(themeKey);
		this.stageModel = (theme != null) ? theme.getStageModel() : null;
		// Views are built only when the stage has a lock and does not need a password the theme
		// lacks; in any other case rootView, stage and toolPanel stay null.
		if (stageModel != null && stageModel.hasLock() && !(stageModel.needsPassword() && !theme.hasPassword())) {
			Log.v("com.yy.only.LockScreen", "LockScreenUtils.initStage begin");
			rootView = new LockScreenRootView(this.context);
			rootView.setId(R.id.lock_screen_root_container);
			rootView.setOnClickListener(new RootClickListener(this));
			int screenWidth = DisplayUtils.getScreenWidth();
			int screenHeight = DisplayUtils.getScreenHeight();
			// The stage is always portrait-sized: a 1920×1080 screen gives width 1080 and height
			// 1920.
			int width = Math.min(screenWidth, screenHeight);
			int height = Math.max(screenWidth, screenHeight);

			// 创建stage
			stage = new Stage(this.context, width, height);
			stage.setState(Stage.STATE_APPLY);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
			View stageView = stage.getStageView();
			stageView.setId(R.id.lock_screen_stage_view);
			rootView.addView(stageView, lp);
			// stage操作
			boolean isCache = OnlyApplication.getInstance().getAdManager().isCached(this.themeKey);
			LocalBitmapLoader loader = new LocalBitmapLoader();
			long start = System.currentTimeMillis();
			// A theme cached by the ad manager reuses its bitmaps; otherwise the stage model's
			// image paths are loaded.
			if (isCache) {
				loader.addBitmaps(OnlyApplication.getInstance().getAdManager().getCachedBitmaps());
			} else {
				loader.loadBitmaps(this.themeKey, this.stageModel.getImagePaths());
			}
			long resourceConsumed = System.currentTimeMillis() - start;
			start = System.currentTimeMillis();
			stage.restore(this.stageModel, loader);
			long stageRestoreConsumed = System.currentTimeMillis() - start;

			// Adds the game plugin element to such a theme when it lacks one and the user has
			// enabled it.
			if (theme.isLol() && !theme.getStageModel().hasType(ElementType.LOL_PLUGIN) && PreferenceStore.getBoolean("PREFS_KEY_ENABLE_LOL_PLUGIN", false)) {
				LoLPluginElement lolPluginElement = new LoLPluginElement(stage.getContext());
				lolPluginElement.setDefaultImage(BitmapFactory.decodeResource(stage.getContext()
						.getResources(), R.drawable.lol_head_2_big));
				stage.addElement(lolPluginElement);
			}
			Log.v("com.yy.only.LockScreen", "LockScreenUtils.initStage: resourceCosumed: "
					+ resourceConsumed + " + stageRestoreCosumed: " + stageRestoreConsumed + " cached: " + isCache);

			// 解锁元素
			lockElement = (LockElement) stage.getLockElement();
			if (lockElement != null) {
				lockElement.setLockState(LockElement.LOCK_STATE_VERIFY_PASSWORD);
				lockElement.setLockElementEventListener(this);
			}
			// Clamping waits for layout, when the stage has real dimensions.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

			if (toolPanel == null) {
				// A black, full-screen view, hidden at first, that the tool panel uses as its hand
				// view; it is added before the panel, so it sits beneath it.
				View touchInterceptor = new View(this.context);
				touchInterceptor.setBackgroundColor(Color.BLACK);
				rootView.addView(touchInterceptor, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				touchInterceptor.setVisibility(View.INVISIBLE);
				toolPanel = (ToolPanel) LayoutInflater.from(this.context).inflate(
						R.layout.tool_panel, rootView, false);
				toolPanel.setHandView(touchInterceptor);
				rootView.addView(toolPanel);
				toolPanel.initLines();

				// The tool panel guide is shown until this preference records it, which happens
				// right after the first showing.
				if (!PreferenceStore.getBoolean("PREFERENCE_KEY_HAS_SHOW_TOOL_PANEL_GUIDE",
						false)) {
					// 引导层
					RelativeLayout guideView = (RelativeLayout) LayoutInflater.from(this.context)
							.inflate(R.layout.tool_panel_guide, null);
					rootView.addView(guideView, new RelativeLayout.LayoutParams(-1, -1));
					toolPanel.startHandAnimation(guideView);
					PreferenceStore.putBoolean("PREFERENCE_KEY_HAS_SHOW_TOOL_PANEL_GUIDE", true);
				}

				if (!PreferenceStore.getBoolean(
						"PREFERENCE_KEY_HAS_SHOW_QUICK_CHANGE_GUIDE", false)) {
					// 锁屏引导层
					RelativeLayout guideViewTwo = (RelativeLayout) LayoutInflater.from(this.context)
							.inflate(R.layout.quick_change_guide, null);
					rootView.addView(guideViewTwo, new RelativeLayout.LayoutParams(-1, -1));
					// The quick-change guide is added invisible, and this block does not set its
					// preference.
					guideViewTwo.setVisibility(View.INVISIBLE);
					ToolPanel.prepare();
				}

			}

			Log.v("com.yy.only.LockScreen", "LockScreenUtils.initStage end");
			BitmapCache.getInstance().clear();
		}

	}

	public boolean hasStage() {
		return stage != null;
	}

	public boolean isRootAttached() {
		return rootView != null && rootView.getParent() != null;
	}

	public void releaseResources() {
		// The ad cache is cleared only when it holds this theme; the lock element's listener is
		// detached before the stage is destroyed.
		if (OnlyApplication.getInstance().getAdManager().isCached(themeKey)) {
			OnlyApplication.getInstance().getAdManager().clearCache();
		}
		if (lockElement != null) {
			lockElement.setLockElementEventListener(null);
			lockElement = null;
		}
		if (stage != null) {
			stage.destroy();
			stage = null;
		}
		if (toolPanel != null) {
			ToolLineTwo.releaseTorch();
			ToolLineTwo.releaseTorch();
		}
	}

	public void addWindow() {
		// 添加锁屏界面
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) OnlyApplication.getInstance()
					.getSystemService(Context.WINDOW_SERVICE);
		}
		// Built once and reused; a system alert window needs the overlay permission, and a failed
		// addView is only logged.
		if (mLayoutParams == null) {
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			mLayoutParams.format = PixelFormat.TRANSLUCENT;
			mLayoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;

			mLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
			mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			mLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		// The notification bar element follows the preference, default on, each time the window is
		// shown.
		if (!PreferenceStore.getBoolean(context.getString(R.string.allow_notification_permission), true)) {
			stage.removeNotificationBarElement();
		} else {
			stage.addNotificationBarElementIfNeeded();
		}

		try {
			if (rootView != null && rootView.getParent() == null) {
				Log.v("com.yy.only.LockScreen", "mWindowManager.addView");
				mWindowManager.addView(rootView, mLayoutParams);
			}
		} catch (Exception e) {
			Logger.error("ShowFloatWindow Fail");
			e.printStackTrace();
		}
		toolPanel.refreshTools();

		final Element lockElement = stage.getLockElement();
		final Element lolPluginElement = stage.getLolPluginElement();
		// Free-lock themes let the tool panel keep touches without its touch-enabled check; see
		// TouchFilter.
		final boolean isFreeLock = lockElement.getElementType() == ElementType.FREE_LOCK;

		rootView.setTouchInterceptor(new TouchFilter(this, lockElement, lolPluginElement, isFreeLock));
		rootView.setBackListener(new ToolPanelCallbackImpl(this));
	}

	@Override
	public void onInputPasswordComplete(String password) {

		if (lockElement != null) {
			String themePassword = theme.password;
			int elementType = lockElement.getElementType();
			// Text and image password locks compare against the stored password after
			// mapPasswordDigits converts it.
			if ((elementType == ElementType.TEXT_PASSWORD_LOCK || elementType == ElementType.IMAGE_PASSWORD_LOCK)) {
				themePassword = mapPasswordDigits(themePassword);
			}
			// Input fails only when the element needs a password, the expected value is non-empty,
			// and the strings differ.
			if (lockElement.needsPassword() && !TextUtils.isEmpty(themePassword) && password.compareTo(themePassword) != 0) {
				lockElement.didVerifyPasswordFailure();
				lockElement.resetPasswordView();
				failedAttempts += 1;
				// On the fourth failure in a row the counter resets. With no backup password a
				// tips popup opens; otherwise the backup password dialog opens.
				if (failedAttempts >= 4) {
					failedAttempts = 0;
					String localPassword = AppUtils.getBackupPassword();
					if (TextUtils.isEmpty(localPassword)) { // 显示原生的

						// Built once: a 300×250 dp popup on a half-transparent black background
						// that closes on an outside touch.
						if (passwordTipsPopup == null) {
							passwordTipsPopup = new PopupWindow(context);
							passwordTipsPopup.setBackgroundDrawable(new ColorDrawable(Color
									.argb(128, 0, 0, 0)));
							ViewGroup popupLayout = (ViewGroup) LayoutInflater.from(context).inflate(
									R.layout.backup_password_tips_layout, null);
							passwordTipsPopup.setContentView(popupLayout);
							passwordTipsPopup.setWidth(DisplayUtils.dpToPx(300.0F));
							passwordTipsPopup.setHeight(DisplayUtils.dpToPx(250.0F));
							passwordTipsPopup.setOutsideTouchable(true);
						}
						passwordTipsPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
					} else {
						if (backupPasswordView == null) {

							backupPasswordView = new BackupPasswordDialog(context);
							backupPasswordView.setCallback(new PasswordVerifyCallback(this));
						}
						backupPasswordView.resetInput();
						backupPasswordView.setTips(context
								.getString(R.string.set_backup_password_tips_02));
						backupPasswordView.setTipsColor(Color.WHITE);
						backupPasswordView.refreshViews();
						backupPasswordView.showAt(rootView);
						failedAttempts = 0;
					}
				}
			} else {
				// Also reached when the element needs no password or the expected value is empty.
				lockElement.didVerifyPasswordSuccess();
				lockElement.resetPasswordView();
				failedAttempts = 0;
				if (unlockCallback != null) {
					unlockCallback.onFinish();
				}
			}
		}

	}

	/**
	 * An 8-character password is read as four two-digit numbers; each is lowered by 48 and
	 * appended in decimal, so "49505152" gives 1, 2, 3, 4 and then "1234". A pair that does not
	 * parse returns "", and any other length returns the input unchanged.
	 */
	private static String mapPasswordDigits(String password) {
		if (TextUtils.isEmpty(password)) {
			return "";
		}
		if (password.length() == 8) {
			String[] digits = new String[]{password.substring(0, 2), password.substring(2, 4),
					password.substring(4, 6), password.substring(6)};
			StringBuilder builder = new StringBuilder();
			for (String string : digits) {
				int digit;
				try {
					digit = Integer.parseInt(string);
				} catch (NumberFormatException e) {
					return "";
				}
				digit -= 48;
				builder.append(digit);
			}
			return builder.toString();
		}
		return password;
	}

	public void dismissWindow(String reason) {
		// DELAY_UNLOCK skips vibration and sound; every reason still reports the unlock and
		// removes an attached view.
		if (!"DELAY_UNLOCK".equals(reason)) {
			if (PreferenceStore
					.getBoolean(context.getString(R.string.vibrate_effect), true)) {
				try {
					Vibrator vibrator = (Vibrator) context
							.getSystemService(Context.VIBRATOR_SERVICE);
					if (vibrator != null) {
						vibrator.vibrate(100); // 震动100ms
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (PreferenceStore.getBoolean(context.getString(R.string.sound_effect), true)) {
				try {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();
					AssetFileDescriptor afd = context.getAssets().openFd("music/lingsheng.mp3");
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
					afd.close();
					mediaPlayer.setOnPreparedListener(new PlayerStartListener(this));
					// prepareAsync returns at once; the prepared listener receives the player
					// later.
					mediaPlayer.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		ThemeEventReporter.getInstance().reportThemeUnlock(context, themeKey);

		try {
			if (rootView != null && rootView.getParent() != null) {
				Log.v("com.yy.only.LockScreen", "LockScreenUtils.dismissFloatingWindow removeView");
				mWindowManager.removeView(rootView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("com.yy.only.LockScreen", "LockScreenUtils.dismissFloatingWindow complete");
	}

	public void wakeStage() {
		if (stage != null) {
			stage.screenOn();
		}
	}

	public void showToast(String string) {
		// Does nothing before the root exists, since the toast lives inside it.
		if (rootView != null) {
			if (toastLayout == null) {
				toastLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
						R.layout.lockscreen_toast, null);
				toastText = (TextView) toastLayout.findViewById(R.id.text);
				toastText.setBackgroundColor(0);
				toastText.setTextColor(Color.parseColor("#333333"));
				toastText.setTextSize(14);
				int pad = DisplayUtils.dpToPx(5.0F);
				toastText.setPadding(pad, 0, pad, 0);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The toast sits centered, 15% of screen height above the bottom edge; on a 1920
				// px screen that margin is 288 px.
				layoutParams.bottomMargin = (int) (DisplayUtils.getScreenHeight() * 0.15);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rootView.addView(toastLayout, layoutParams);
			}
			toastText.setText(string);
			// A new message cancels the running fade, so only the latest text animates.
			if (toastAnimator != null) {
				toastAnimator.cancel();
			}
			// Holds at 1 for the first half of the 1800 ms run and then falls to 0;
			// AlphaUpdateListener receives each frame.
			toastAnimator = ValueAnimator.ofFloat(1.0f, 1.0f, 0.0f);
			toastAnimator.setDuration(1800);
			toastAnimator.addUpdateListener(new AlphaUpdateListener(this));
			toastAnimator.addListener(new VisibilityListener(this));
			toastAnimator.start();
		}
	}

	public boolean hasPassword() {
		return theme.hasPassword();
	}
}
