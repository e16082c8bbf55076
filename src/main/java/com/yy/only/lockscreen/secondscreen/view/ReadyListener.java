package com.yy.only.lockscreen.secondscreen.view;

/**
 * Single no-argument callback signalling that something has become ready.
 */
public interface ReadyListener {
	public void onReady();
}
