/*
 * Data holder for an app category: a name, an integer code and an icon URL, each with a plain
 * getter and setter and none given a default.
 */
package com.yy.only.ad.model;

import com.yy.only.diy.model.Model;

public class AppTypeModel extends Model {
	private static final long serialVersionUID = 1L;
	private String mTypeName;
	private int mTypeCode;
	private String mTypeIconUrl;

	public String getTypeName() {
		return mTypeName;
	}

	public void setTypeName(String mTypeName) {
		this.mTypeName = mTypeName;
	}

	public int getTypeCode() {
		return mTypeCode;
	}

	public void setTypeCode(int mTypeCode) {
		this.mTypeCode = mTypeCode;
	}

	public String getTypeIconUrl() {
		return mTypeIconUrl;
	}

	public void setTypeIconUrl(String mTypeIconUrl) {
		this.mTypeIconUrl = mTypeIconUrl;
	}
}
