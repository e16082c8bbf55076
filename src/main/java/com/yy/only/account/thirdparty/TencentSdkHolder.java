/*
 * Lazily builds a single shared Tencent client from appId and the application context,
 * synchronized so concurrent first calls create only one.
 */
package com.yy.only.account.thirdparty;

import com.tencent.tauth.Tencent;
import com.yy.only.common.OnlyApplication;

public final class TencentSdkHolder {
	public static String appId = "YOUR_QQ_APP_ID";

	private static Tencent tencent = null;

	public synchronized static Tencent getTencent() {
		if (tencent == null) {
			tencent = Tencent.createInstance(appId, OnlyApplication.getInstance());
		}
		return tencent;
	}
}
