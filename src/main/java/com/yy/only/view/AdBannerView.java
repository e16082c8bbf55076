/*
 * Vertical LinearLayout for ad banners. It starts with an empty ad list and creates its own
 * ImageLoader during construction; both constructors call init, so either inflation path sets the
 * orientation and the loader.
 */
package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yy.only.ad.model.AdModel;
import com.yy.only.utils.ImageLoader;

import java.util.ArrayList;

public class AdBannerView extends LinearLayout {

	private ArrayList<AdModel> ads = new ArrayList<AdModel>();
	private ImageLoader controller;

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);

		controller = new ImageLoader();
	}
}
