/*
 * On success, posts the fetched player-detail body as the multipart text field "html" to the
 * player-info endpoint, passing the caller's listener to that request. On error, calls the
 * listener's a(error) and then its no-argument a(), unless the listener is null.
 */
package com.yy.only.lolbox;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;
import com.yy.only.utils.RequestManager;

import java.util.HashMap;

final class PlayerDetailCallback extends p {
	/**
	 * Can be null; only the error path checks this before use.
	 */
	final p listener;

	PlayerDetailCallback(p listener) {
		this.listener = listener;
	}

	@Override
	public void a(Object response) {
		String html = (String) response;
		HashMap<String, String> textParams = new HashMap<>();
		textParams.put("html", html);
		MultipartRequest request = new MultipartRequest(
				"http://appres.game.yy.com/user/getLOLPlayerInfo.do",
				textParams, null, listener);
		request.e();
		RequestManager.getRequestQueue().a(request);
	}

	@Override
	public void a(NetroidError error) {
		if (listener != null) {
			listener.a(error);
			listener.a();
		}
	}

}
