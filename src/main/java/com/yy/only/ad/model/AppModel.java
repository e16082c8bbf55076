/*
 * Data holder that describes an advertised app: its name, package, icon and download URLs, an
 * integer size, short and long descriptions, a type code, a list of snapshot strings and a
 * background image. Each field has a plain getter and setter.
 */
package com.yy.only.ad.model;

import com.yy.only.diy.model.Model;

import java.util.ArrayList;

public class AppModel extends Model {
	private static final long serialVersionUID = 1L;
	private String mAppName;
	private String mPackageName;
	private String mAppIconUrl;
	private String mAppDownloadUrl;
	private int mAppSize;
	private String mAppSimpleDesp;
	private String mAppDesp;
	private int mAppTypeCode;
	private ArrayList<String> mAppSnapshots;
	/**
	 * Only the background image starts as an empty string; the other strings and the snapshot list
	 * start as null.
	 */
	private String mAppBgImage = "";

	public String getAppBgImage() {
		return mAppBgImage;
	}

	public void setAppBgImage(String mAppBgImage) {
		this.mAppBgImage = mAppBgImage;
	}

	public String getAppName() {
		return mAppName;
	}

	public void setAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public String getAppIconUrl() {
		return mAppIconUrl;
	}

	public void setAppIconUrl(String mAppIconUrl) {
		this.mAppIconUrl = mAppIconUrl;
	}

	public String getAppDownloadUrl() {
		return mAppDownloadUrl;
	}

	public void setAppDownloadUrl(String mAppDownloadUrl) {
		this.mAppDownloadUrl = mAppDownloadUrl;
	}

	public int getAppSize() {
		return mAppSize;
	}

	public void setAppSize(int mAppSize) {
		this.mAppSize = mAppSize;
	}

	public String getAppSimpleDesp() {
		return mAppSimpleDesp;
	}

	public void setAppSimpleDesp(String mAppSimpleDesp) {
		this.mAppSimpleDesp = mAppSimpleDesp;
	}

	public String getAppDesp() {
		return mAppDesp;
	}

	public void setAppDesp(String mAppDesp) {
		this.mAppDesp = mAppDesp;
	}

	public int getAppTypeCode() {
		return mAppTypeCode;
	}

	public void setAppTypeCode(int mAppTypeCode) {
		this.mAppTypeCode = mAppTypeCode;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it show up in this model.
	 */
	public ArrayList<String> getAppSnapshots() {
		return mAppSnapshots;
	}

	/**
	 * Keeps the list passed in rather than a copy.
	 */
	public void setAppSnapshots(ArrayList<String> mAppSnapshots) {
		this.mAppSnapshots = mAppSnapshots;
	}
}
