/*
 * Wraps another Netroid listener so that its callbacks arrive no sooner than 500 ms after this
 * wrapper was created. They are posted through a Handler bound to the constructing thread's
 * Looper. Each callback computes the remaining wait and posts a task that checks cancelled before
 * forwarding, so cancel stops any delivery that has not run yet.
 */
package com.yy.only.utils;

import android.os.Handler;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;

public final class ThrottledListener<T> extends p<T> {
	p<T> delegate;
	private long startTime;
	private long minDelay;
	private Handler handler;
	boolean cancelled;
	public ThrottledListener(p<T> delegate) {
		this.delegate = delegate;
		startTime = System.currentTimeMillis();
		minDelay = 2 * 250;
		handler = new Handler();
		cancelled = false;
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	@Override
	public void a() {
		long now = System.currentTimeMillis();
		// For example, a wrapper created at 1000 that finishes at 1200 gets a delay of 300 and
		// delivers at 1500. A finish at 1800 gives a delay of 0 and is posted at once.
		long delay = Math.max(startTime + minDelay - now, 0);
		handler.postDelayed(new ThrottledFinishTask(this), delay);
	}

	@Override
	public void a(T response) {
		long now = System.currentTimeMillis();
		long delay = Math.max(startTime + minDelay - now, 0);
		handler.postDelayed(new ThrottledSuccessTask(this, response), delay);
	}
	
	@Override
	public void a(NetroidError error) {
		long now = System.currentTimeMillis();
		long delay = Math.max(startTime + minDelay - now, 0);
		handler.postDelayed(new ThrottledErrorTask(this, error), delay);
	}

}
