/*
 * Builds a titleless dialog of limited width whose ViewPager cycles through three guide pages; a
 * tap on its content starts the download flow. The pager adapter reads logoIds and textIds, the
 * show and dismiss listeners start and stop autoScrollTask on the main handler, and the swapped-in
 * scroller sets how long each page turn takes.
 */
package com.yy.only.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.yy.only.beauty2.R;
import com.yy.only.view.ViewPagerIndicator;

import java.lang.reflect.Field;

public final class GuideDialog extends Dialog {
	/**
	 * Both arrays must keep exactly three entries, to match the modulo 3 in GuidePagerAdapter.
	 */
	static final int[] logoIds = new int[] { R.drawable.logo_1, R.drawable.logo_2, R.drawable.logo_3 };
	static final int[] textIds = new int[] { R.drawable.text_1, R.drawable.text_2, R.drawable.text_3 };

	ViewPager pager;
	Runnable autoScrollTask = new AutoScrollTask(this);

	public GuideDialog(Context context) {
		super(context, R.style.style_of_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.download_dida_lock_dialog, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);

		Window window = getWindow();
		// The width is 270 dp, capped so that 40 dp stays free on each side. If dpToPx(270) is 810
		// and dpToPx(40) is 120 on a 1080-pixel-wide screen, the width is min(810, 840) = 810.
		int widthSpec = Math.min(DisplayUtils.dpToPx(270), DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40) * 2);
		window.setLayout(widthSpec, LayoutParams.WRAP_CONTENT);

		pager = (ViewPager) view.findViewById(R.id.guide);
		pager.setAdapter(new GuidePagerAdapter(this));
		/* 设置页面滚动速度 */
		try {
			// Replaces the pager's private mScroller field by reflection; if any of the caught
			// exceptions occurs, the default scroller and speed stay in place.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Scroller scroller = new FixedDurationScroller(this, pager.getContext(), new DecelerateInterpolator(2.5f));
			mScroller.set(pager, scroller);
		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}

		ViewPagerIndicator indicator = (ViewPagerIndicator) view.findViewById(R.id.indicator);
		indicator.loadDrawables();
		indicator.setViewPager(pager);

		view.setOnClickListener(new DownloadClickListener(this));

		setOnShowListener(new DialogShowListener(this));
		setOnDismissListener(new DialogDismissListener(this));
	}
}
