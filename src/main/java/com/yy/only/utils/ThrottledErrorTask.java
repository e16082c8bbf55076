/*
 * Delayed runnable that forwards an error to the ThrottledListener's delegate, unless by then the
 * listener was cancelled or has no delegate.
 */
package com.yy.only.utils;

import com.duowan.mobile.netroid.NetroidError;

final class ThrottledErrorTask implements Runnable {
	final ThrottledListener parent;
	final NetroidError error;
	ThrottledErrorTask(ThrottledListener parent, NetroidError error) {
		this.parent = parent;
		this.error = error;
	}

	@Override
	public void run() {
		if (!parent.cancelled && parent.delegate != null) {
			parent.delegate.a(error);
		}
	}
}
