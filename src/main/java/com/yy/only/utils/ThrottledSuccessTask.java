/*
 * Delayed runnable that hands the stored response to the delegate's success callback, and skips it
 * when the throttled listener was cancelled.
 */
package com.yy.only.utils;

final class ThrottledSuccessTask implements Runnable {
	final ThrottledListener parent;
	final Object data;
	ThrottledSuccessTask(ThrottledListener parent, Object data) {
		this.parent = parent;
		this.data = data;
	}

	@Override
	public void run() {
		if (!parent.cancelled && parent.delegate != null) {
			parent.delegate.a(data);
		}
	}
}
