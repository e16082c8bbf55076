/*
 * Holds three private strings that the no-argument constructor fills from FontConfig's static
 * directory settings and a fixed label.
 */
package com.torberio.fontsdk.bean;

import com.torberio.fontsdk.FontConfig;

public class Parameter {
	private String nameKey;

	private String valueKey;

	private String returnLabel;

	public Parameter() {
		this.nameKey = FontConfig.fontDir;
		this.valueKey = FontConfig.cacheDir;
		this.returnLabel = "返回";
	}
}
