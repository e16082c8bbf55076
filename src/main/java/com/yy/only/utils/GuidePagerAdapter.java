/*
 * Supplies the guide dialog's pager with pages inflated on demand. Each page shows the logo and
 * text image for its position and carries a click listener that starts the download.
 */
package com.yy.only.utils;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.only.beauty2.R;

final class GuidePagerAdapter extends PagerAdapter {
	final GuideDialog guideDialog;

	GuidePagerAdapter(GuideDialog guideDialog) {
		this.guideDialog = guideDialog;
	}

	// pages repeat endlessly over the three guide images
	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Maps any position onto the three images: position 7 gives 7 % 3 = 1, so logo_2 and
		// text_2.
		int index = position % 3;
		View view = LayoutInflater.from(guideDialog.getContext()).inflate(R.layout.download_dida_lock_guide_item, null);
		ImageView logo = (ImageView) view.findViewById(R.id.logo);
		ImageView text = (ImageView) view.findViewById(R.id.text);
		logo.setImageResource(GuideDialog.logoIds[index]);
		text.setImageResource(GuideDialog.textIds[index]);
		container.addView(view);
		view.setOnClickListener(new GuideItemClickListener(this));
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object obj) {
		// instantiateItem returns the page view itself as the key object, so that object is
		// removed directly.
		if (obj != null)
			container.removeView((View) obj);
	}
}
