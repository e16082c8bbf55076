package com.yy.only.ad.model;

/**
 * Ad model for the app ad type, carrying an AppModel with the advertised app's details.
 */
public class AppAdModel extends AdModel {
	private static final long serialVersionUID = 1L;
	private AppModel mAppModel;

	public AppModel getAppModel() {
		return mAppModel;
	}

	public void setAppModel(AppModel mAppModel) {
		this.mAppModel = mAppModel;
	}
}
