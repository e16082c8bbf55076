/*
 * Ad model for the theme topic ad type, adding an integer topic type and a topic name, both unset
 * until their setters are called.
 */
package com.yy.only.ad.model;

public class ThemeTopicAdModel extends AdModel {
	private static final long serialVersionUID = 1L;
	private int mThemeTopicType;
	private String mThemeTopicName;

	public int getThemeTopicType() {
		return mThemeTopicType;
	}

	public void setThemeTopicType(int mThemeTopicType) {
		this.mThemeTopicType = mThemeTopicType;
	}

	public String getThemeTopicName() {
		return mThemeTopicName;
	}

	public void setThemeTopicName(String mThemeTopicName) {
		this.mThemeTopicName = mThemeTopicName;
	}

}
