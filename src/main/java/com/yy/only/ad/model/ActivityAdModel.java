/*
 * Ad model for the activity ad type that adds a page URL, which starts as an empty string.
 */
package com.yy.only.ad.model;

public class ActivityAdModel extends AdModel {
	private static final long serialVersionUID = 1L;
	private String mActivityUrl = "";

	public String getActivityUrl() {
		return mActivityUrl;
	}

	public void setActivityUrl(String mActivityUrl) {
		this.mActivityUrl = mActivityUrl;
	}

}
