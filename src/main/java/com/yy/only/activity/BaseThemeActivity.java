/*
 * Shared base for screens that overlay a theme pager or a theme share fragment on a root
 * container. Showing an overlay hides every direct child of the container and adds the fragment to
 * it, and reload and onShareDismissed make the children visible again and remove the fragment. The
 * pager is tracked by a fixed tag, which hasContent and getPagerFragment rely on. Pager adapter,
 * listener and actions are delegated to whatever fragment the subclass reports as current, and
 * after theme edit or apply results at most one follow-up prompt is posted.
 */
package com.yy.only.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yy.only.account.AccountListener;
import com.yy.only.account.AccountManager;
import com.yy.only.ad.model.ActivityAdModel;
import com.yy.only.ad.model.AdModel;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.fragment.BaseFragment;
import com.yy.only.fragment.ThemePagerActions;
import com.yy.only.fragment.ThemeShareCallback;
import com.yy.only.fragment.ThemeShareFragment;
import com.yy.only.fragment.ThemeViewPagerAdapter;
import com.yy.only.fragment.ThemeViewPagerController;
import com.yy.only.fragment.ThemeViewPagerFragment;
import com.yy.only.fragment.ThemeViewPagerHost;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AdCache;
import com.yy.only.utils.DeviceUtils;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.utils.RateDialog;
import com.yy.only.utils.ThemeApplyReporter;

import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * Common logic for all the Activities, which can display theme pager & share
 * dialog
 * 
 */
public abstract class BaseThemeActivity extends BasicActivity implements AccountListener,
		ThemeShareCallback, ThemeViewPagerHost, ThemeViewPagerController {
	/**
	 * Both fields are set by initRootContainer, which subclasses call after setting their layout.
	 * Until then rootContainer is null, so the hide and show loops are skipped, and fragments are
	 * added with container id 0.
	 */
	private int rootContainerId;
	private ViewGroup rootContainer;

	protected final void initRootContainer() {
		rootContainerId = R.id.root_container;
		rootContainer = (ViewGroup) findViewById(R.id.root_container);
	}

	/**
	 * May return null; back presses and pager delegation then fall through to their defaults.
	 */
	protected abstract BaseFragment getCurrentFragment();

	@Override
	public void onBackPressed() {
		BaseFragment fragment = getCurrentFragment();
		// The current fragment gets the first chance at the back press, and the activity handles
		// it only if the fragment is absent or declines.
		if (fragment == null || !fragment.handleBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// register this activity with the account manager
		AccountManager.getInstance().registerListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// unregister this activity from the account manager
		AccountManager.getInstance().unregisterListener(this);
	}

	// shows the popup dialog unless the activity is already finishing
	void showPopupDialog() {
		if (!isFinishing()) {
			new RateDialog(this).show();
		}
	}

	void showThemeShare(String themeId, boolean enableUpload) {
		showThemeShare(themeId, enableUpload, false);
	}

	/**
	 * Sets the root children to INVISIBLE, so they keep their layout, and stacks the share
	 * fragment on top; onShareDismissed reverses both steps. commitAllowingStateLoss lets this run
	 * even after state has been saved, though the transaction may then be lost on restore.
	 */
	final void showThemeShare(String themeId, boolean enableUpload, boolean showUploadForm) {
		// hide the root views
		if (rootContainer != null) {
			int count = rootContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = rootContainer.getChildAt(i);
				if (child != null) {
					child.setVisibility(View.INVISIBLE);
				}
			}
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		ThemeShareFragment shareFragment = new ThemeShareFragment();

		Bundle arguments = new Bundle();
		arguments.putString("KEY_THEME_ID", themeId);
		arguments.putBoolean("KEY_ENABLE_UPLOAD", enableUpload);
		arguments.putBoolean("KEY_SHOW_UPLOAD_FORM", showUploadForm);
		shareFragment.setArguments(arguments);

		transaction.add(rootContainerId, shareFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public final void selectPage(int position) {
		if (rootContainer != null) {
			int count = rootContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = rootContainer.getChildAt(i);
				if (child != null) {
					child.setVisibility(View.INVISIBLE);
				}
			}
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		ThemeViewPagerFragment themeViewPagerFragment = new ThemeViewPagerFragment();
		themeViewPagerFragment.setInitialPage(position);
		transaction.add(rootContainerId, themeViewPagerFragment,
				"THEME_VIEW_PAGER_FRAGMENT_TAG");
		transaction.commitAllowingStateLoss();
	}

	@Override
	public final boolean hasContent() {
		FragmentManager fm = getSupportFragmentManager();
		return fm.findFragmentByTag("THEME_VIEW_PAGER_FRAGMENT_TAG") != null;
	}

	@Override
	public final ThemeViewPagerFragment getPagerFragment() {
		return (ThemeViewPagerFragment) getSupportFragmentManager().findFragmentByTag(
				"THEME_VIEW_PAGER_FRAGMENT_TAG");
	}

	@Override
	public final void reload() {
		if (rootContainer != null) {
			int count = rootContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = rootContainer.getChildAt(i);
				if (child != null) {
					child.setVisibility(View.VISIBLE);
				}
			}
		}
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag("THEME_VIEW_PAGER_FRAGMENT_TAG");
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public final ThemeViewPagerAdapter getPagerAdapter() {
		BaseFragment fragment = getCurrentFragment();
		// Returns null when the current fragment is null or is not a ThemeViewPagerHost, because
		// instanceof is false for null.
		return fragment instanceof ThemeViewPagerHost ? ((ThemeViewPagerHost) fragment).getPagerAdapter()
				: null;
	}

	@Override
	public final ViewPager.OnPageChangeListener getPageListener() {
		BaseFragment fragment = getCurrentFragment();
		return fragment instanceof ThemeViewPagerHost ? ((ThemeViewPagerHost) fragment).getPageListener()
				: null;
	}

	@Override
	public final ThemePagerActions getPagerActions() {
		BaseFragment fragment = getCurrentFragment();
		return fragment instanceof ThemeViewPagerHost ? ((ThemeViewPagerHost) fragment).getPagerActions()
				: null;
	}

	@Override
	public final void onShareDismissed(ThemeShareFragment fragment) {
		// show the root views again
		if (rootContainer != null) {
			int count = rootContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = rootContainer.getChildAt(i);
				if (child != null) {
					child.setVisibility(View.VISIBLE);
				}
			}
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Handles the result of the login request (request code 8) and of the
	 * theme DIY / apply requests (request codes 1 and 2).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful login, reopens the share fragment with upload enabled and the upload
		// form shown, but only if the action scheduled before login was a theme contribution.
		if (requestCode == 8) {
			Log.v("BaseThemeActivity", "onActivityResult Login Request" + resultCode);
			if (resultCode == Activity.RESULT_OK) {
				String themeId = data.getStringExtra("KEY_THEME_ID");
				String action = data
						.getStringExtra("KEY_SCHEDULE_THEME_ACTION_AFTER_LOGIN");
				if (!TextUtils.isEmpty(action)) {
					if (action.compareTo("ACTION_THEME_CONTRIBUTE") == 0) {
						showThemeShare(themeId, true, true);
					}
				}
			}
		} else {
			if (requestCode == 1 || requestCode == 2) {
				if (data != null) {
					boolean modified = data.getBooleanExtra("KEY_THEME_MODIFIED", false);
					boolean applied = data.getBooleanExtra("KEY_THEME_APPLIED", false);
					boolean showScoreDialog = false;
					boolean showTask = false;
					boolean showRevertTask = false;
					boolean showNotificationDialog = false;
					long duration = data.getLongExtra("KEY_DIY_DURATION", 0);

					// The score prompt is considered only when the theme was both edited and
					// applied, the user has not scored, the prompt has never been shown, and the
					// DIY apply count exceeds a threshold that depends on the channel. The
					// threshold is 1 on the "google" channel and 3 elsewhere, so a count of 2
					// qualifies on google but not on other channels.
					if (modified && applied) {

						if (!PreferenceStore.getBoolean("PREFERENCE_DID_SCORE", false)
								&& PreferenceStore.getLong("PREFERENCE_KEY_SHOW_ACTION_DIALOG_TIMES", 0L) < 1
								&& PreferenceStore.getInt("PREFERENCE_KEY_DIY_APPLY_NUMBER")
										> (OnlyApplication.getInstance().getUmengChannel().compareTo("google") == 0 ? 1 : 3)) {

							showScoreDialog = true;

						}
						showTask = true;
					}

					String themeId = data.getStringExtra("KEY_THEME_ID");

					// An apply without an edit makes showRevertTask true, because showTask is set
					// only for themes that were edited and applied.
					if (applied) {
						boolean didShowNotificationDialog = PreferenceStore.getBoolean(
								"PREFS_KEY_DID_SHOW_NOTIFICATION_PERMISSION_DIALOG", false);
						if (!didShowNotificationDialog && !NotificationTracker.isNotificationPermissionGranted()) {
							showNotificationDialog = true;
						}

						hasActivityBannerAd();
						showRevertTask = !showTask;
					}

					// Applies of unedited, non-original themes are recorded only when the server
					// id is not -1.
					if (applied && !modified) {
						ThemePackageModel model = (ThemePackageModel) data
								.getSerializableExtra("KEY_THEME_PACKAGE_MODEL");
						boolean originalTheme = data.getBooleanExtra("KEY_ORIGINAL_THEME",
								false);
						if (model != null && !originalTheme) {
							if (model.getServerID() != -1) {
								ThemeApplyReporter.getInstance().recordApply(themeId, model.getServerID());
							}
						}
					}
					// check popup guide first
					if (LanguageUtil.isChinese()) {
						// On Chinese locales this return skips every follow-up task, and also the
						// super.onActivityResult call at the end, when the guide auto-starts after
						// an apply or guide steps are flagged for display.
						if ((applied && !DeviceUtils.shouldSkipGuide()
								&& SafetyStewardGuideController.maybeAutoStart(false))
								|| PreferenceStore.getBoolean("KEY_OF_DISPLAY_GUIDE_STEPS", false)) {
							// Don't show notification dialog if showing safety
							// steward guide.
							return;
						}
					}
					// The else-if chain posts at most one task, in priority order: notification
					// permission, score dialog, apply task, then revert task. Each is posted to
					// the main handler with a 10 ms delay.
					if (showNotificationDialog) {
						// On Chinese locales the notification task is also suppressed while a
						// guide entity is current.
						if (!LanguageUtil.isChinese() || SafetyStewardGuideController.getCurrentEntity() == null) {
							OnlyApplication.getInstance().getMainHandler()
									.postDelayed(new NotificationPermissionTask(this), 10L);
						}
					} else if (showScoreDialog) {
						// Storing 1 here makes the "shown fewer than 1 time" check fail from now
						// on, so the score prompt is offered only once.
						PreferenceStore.putLong("PREFERENCE_KEY_SHOW_ACTION_DIALOG_TIMES", 1L);
						OnlyApplication.getInstance().getMainHandler()
								.postDelayed(new ThemeRefreshTask(this), 10L);
					} else if (showTask) {
						OnlyApplication.getInstance().getMainHandler()
								.postDelayed(new ThemeApplyTask(this, themeId), 10L);
					} else if (showRevertTask) {
						OnlyApplication.getInstance().getMainHandler()
								.postDelayed(new ThemeRevertTask(this, themeId), 10L);
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Check if an activity ad with the given name is among the cached ads
	 * 
	 * @see R.string#activity_banner_ad_name
	 * @return true if found, else false.
	 */
	private boolean hasActivityBannerAd() {
		// Returns false at once when this preference is set. Otherwise it searches cached ad lists
		// 0 and 1 for an ActivityAdModel whose name equals the localized banner name.
		if (PreferenceStore.getBoolean(
				"PREFS_KEY_SHOW_ACTIVITY_BANNER_DIALOG_3", false)) {
			return false;
		}
		String name = getString(R.string.activity_banner_ad_name);
		List<? extends AdModel> adList = AdCache.getInstance().getAds(0);
		if (adList != null) {
			for (AdModel m : adList) {
				if (m instanceof ActivityAdModel && m.getAdName().compareTo(name) == 0) {
					return true;
				}
			}
		}
		adList = AdCache.getInstance().getAds(1);
		if (adList != null) {
			for (AdModel m : adList) {
				if (m instanceof ActivityAdModel && m.getAdName().compareTo(name) == 0) {
					return true;
				}
			}
		}
		return false;
	}

}
