/*
 * Base model shared by the ad subclasses. It holds an id, a name, a type code, an image URL, and
 * channel and version lists stored as comma-separated strings. Subclasses add the data for their
 * own ad type.
 */
package com.yy.only.ad.model;

import android.text.TextUtils;

import com.yy.only.diy.model.Model;

public class AdModel extends Model {
	private static final long serialVersionUID = 1L;
	/**
	 * Possible values for the ad type field.
	 */
	public static final int AD_TYPE_THEME_TOPIC = 1;
	public static final int AD_TYPE_APP = 2;
	public static final int AD_TYPE_ACTIVITY = 3;
	public static final int AD_TYPE_WALLPAPER = 4;
	public static final int AD_TYPE_COURSE = 5;

	private int mAdId;
	private String mAdName = "";
	private int mAdType;
	private String mAdImageUrl = "";
	/**
	 * Both lists are stored as raw comma-separated text and are split only when a getter reads
	 * them.
	 */
	private String mChannelList = "";
	private String mVersionList = "";

	public int getAdType() {
		return mAdType;
	}

	public void setAdType(int mAdType) {
		this.mAdType = mAdType;
	}

	public String getAdImageUrl() {
		return mAdImageUrl;
	}

	public void setAdImageUrl(String mAdImageUrl) {
		this.mAdImageUrl = mAdImageUrl;
	}

	public int getAdId() {
		return mAdId;
	}

	public void setAdId(int mAdId) {
		this.mAdId = mAdId;
	}

	public String getAdName() {
		return mAdName;
	}

	public void setAdName(String mAdName) {
		this.mAdName = mAdName;
	}

	public void setChannelList(String list) {
		mChannelList = list;
	}

	/**
	 * Returns null for a null or empty list; otherwise splits on commas without trimming, so "a,
	 * b" gives ["a", " b"].
	 */
	public String[] getChannelList() {
		if (TextUtils.isEmpty(mChannelList)) {
			return null;
		}
		return mChannelList.split(",");
	}

	public String[] getVersionList() {
		if (TextUtils.isEmpty(mVersionList)) {
			return null;
		}
		return mVersionList.split(",");
	}

	public void setVersionList(String versionList) {
		mVersionList = versionList;
	}
}
