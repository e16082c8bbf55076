/*
 * Netroid callbacks for the player request of LolPlayerChooseActivity: the response string goes to
 * onPlayersLoaded and errors go to onLoadFailed.
 */
package com.yy.only.activity;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;

final class NetroidActivityListener extends p {
	final LolPlayerChooseActivity activity;

	NetroidActivityListener(LolPlayerChooseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void a(Object response) {
		String jsonResponse = (String) response;
		LolPlayerChooseActivity.onPlayersLoaded(activity, jsonResponse);
	}

	@Override
	public final void a(NetroidError error) {
		LolPlayerChooseActivity.onLoadFailed(activity);
	}

	@Override
	public final void a() {
		// The callback with no arguments hides the loading view, apart from the success and error
		// paths.
		activity.hideLoading();
	}
}
