/*
 * Lazily creates one shared WeChat API handle for appId, synchronized so concurrent first callers
 * get the same object.
 */
package com.yy.only.account.thirdparty;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.only.common.OnlyApplication;

public final class WeChatApiHolder {
	public static String appId = "YOUR_WECHAT_APP_ID";
	public static String appSecret = "YOUR_WECHAT_APP_SECRET";

	private static IWXAPI wxApi;

	public synchronized static IWXAPI getWxApi() {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(OnlyApplication.getInstance(), appId, true);
			// Registration runs once, right after creation, so every later caller gets an already
			// registered handle.
			wxApi.registerApp(appId);
		}
		return wxApi;
	}
}
