/*
 * Delayed runnable that forwards the completion callback to the delegate, unless the throttled
 * listener was cancelled first.
 */
package com.yy.only.utils;

final class ThrottledFinishTask implements Runnable {
	final ThrottledListener parent;
	ThrottledFinishTask(ThrottledListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (!parent.cancelled && parent.delegate != null) {
			parent.delegate.a();
		}
	}
}
