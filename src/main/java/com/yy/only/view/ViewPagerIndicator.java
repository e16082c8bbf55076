/*
 * Shows a row of dot images that tracks a ViewPager's selected page. It registers itself as the
 * pager's page listener, rebuilds its dots, highlights the first one, and moves the highlight on
 * each page selection. Every pager event is also forwarded to pageListener when it is set.
 * loadDrawables must run before setViewPager, or the dots are created with null drawables.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

import java.util.ArrayList;

public class ViewPagerIndicator extends LinearLayout implements OnPageChangeListener {
	private int dotCount;
	private int currentIndex = 0;
	private ArrayList<View> dots = new ArrayList<View>();
	private int unselectedRes = R.drawable.item;
	private int selectedRes = R.drawable.item_select;
	private Drawable unselectedDrawable;
	private Drawable selectedDrawable;
	/**
	 * Secondary listener that receives every pager event after the indicator's own handling, when
	 * non-null.
	 */
	private OnPageChangeListener pageListener = null;
	/**
	 * Pixel gap between dots, split as half a gap of margin on each side.
	 */
	private int dotSpacing = 10;

	public ViewPagerIndicator(Context context) {
		super(context);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void loadDrawables() {
		unselectedRes = R.drawable.download_dida_lock_dialog_indicator_button_unselected;
		selectedRes = R.drawable.download_dida_lock_dialog_indicator_button_selected;
		unselectedDrawable = getResources().getDrawable(unselectedRes);
		selectedDrawable = getResources().getDrawable(selectedRes);
	}

	public final void setViewPager(ViewPager viewPager) {
		// The pager keeps a single listener here, so this replaces any listener set on it before.
		viewPager.setOnPageChangeListener(this);
		// Always three dots, whatever the pager's page count.
		dotCount = 3;
		removeAllViews();
		dots.clear();
		LinearLayout.LayoutParams params;
		for (int i = 0; i < dotCount; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageDrawable(unselectedDrawable);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					DisplayUtils.dpToPx(11));
			params.setMargins(dotSpacing / 2, 0, dotSpacing / 2, 0);
			addView(imageView, params);
			dots.add(imageView);
		}

		selectDot(0);
	}

	private void selectDot(int dot) {
		if (dot >= 0 && dots.size() != 0) {
			// Negative pages are ignored and larger ones wrap: with 3 dots, page 4 lights dot 1.
			// The previous dot is reset first, so only one stays highlighted.
			int nextIndex = dot % dots.size();
			((ImageView) dots.get(currentIndex)).setImageDrawable(unselectedDrawable);
			currentIndex = nextIndex;
			((ImageView) dots.get(nextIndex)).setImageDrawable(selectedDrawable);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updates the dots before forwarding, so the secondary listener sees the indicator already
		// in step.
		selectDot(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

}
