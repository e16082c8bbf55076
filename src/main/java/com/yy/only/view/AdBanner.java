/*
 * Ad banner frame with a fixed 17:8 ratio that reacts to its pager's touches. A tap on item n
 * opens the ad at n modulo the ad count, and a press pauses auto-scroll, which resumes on release.
 * Auto-scroll goes through the handler and task fields and is posted with a 4-second delay, but
 * only when both fields are set. The autoScrolling and wasAutoScrolling pair carries the state
 * from a press to its release.
 */
package com.yy.only.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.only.activity.ActivityWebViewActivity;
import com.yy.only.ad.model.ActivityAdModel;
import com.yy.only.ad.model.AdModel;
import com.yy.only.ad.model.AppAdModel;
import com.yy.only.manager.AppListManager;
import com.yy.only.utils.PackageChecker;

import java.util.ArrayList;

public class AdBanner extends FitScaleFrameLayout implements PagerTouchListener {

	private ArrayList<AdModel> ads;
	private AdClickListener listener;

	private Handler handler;
	private Runnable autoScrollTask;
	private boolean autoScrolling = false;
	private boolean wasAutoScrolling = false;

	public AdBanner(Context context) {
		super(context);
		init();
	}

	public AdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	public final void onItemClick(int item) {
		// Pager positions can run past the end of the list, so item is wrapped: with 3 ads, item 7
		// picks ad 1. The non-negative check skips negative items, because Java's remainder of a
		// negative number is negative. Nothing happens unless a click listener is set.
		if (ads != null && !ads.isEmpty() && (item % ads.size()) >= 0){
			AdModel ad = ads.get((item % ads.size()));
			if (listener != null && ad != null) {
				Context context = getContext();
				switch (ad.getAdType()) {
				// Type 3 opens the web activity with the model as an extra, type 2 launches the
				// app only if its package is installed, and any other type does nothing.
				case 3:
					ActivityAdModel activityAdModel = (ActivityAdModel) ad;
					Intent intent = new Intent(context, ActivityWebViewActivity.class);
					intent.putExtra("KEY_ACTIVITY_AD_MODEL", activityAdModel);
					context.startActivity(intent);
					break;
				case 2:
					AppAdModel appAdModel = (AppAdModel) ad;
					if (PackageChecker.isPackageInstalled(appAdModel.getAppModel().getPackageName()))
						AppListManager.getInstance().launchApp(getContext(), appAdModel.getAppModel());
					break;
				}
			}
		}
	}

	@Override
	public final void onPagerTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded at press time, so the release restores only what the press paused.
			wasAutoScrolling = autoScrolling;
			if (autoScrolling)
				setAutoScroll(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (wasAutoScrolling)
				setAutoScroll(true);
			break;
		}
	}

	private void setAutoScroll(boolean autoScroll) {
		if (handler == null || autoScrollTask == null)
			return;
		autoScrolling = autoScroll;
		if (autoScrolling) {
			// Removing the task first means repeated resumes don't stack up pending runs.
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, 4000);
		} else {
			handler.removeCallbacks(autoScrollTask);
		}
	}

	private void init() {
		disableHeightFit();
		setAspectRatio(17, 8);
	}
}
