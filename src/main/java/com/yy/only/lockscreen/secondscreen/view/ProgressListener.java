package com.yy.only.lockscreen.secondscreen.view;

/**
 * Receives panel progress values, reported as a 0 to 100 percentage.
 */
public interface ProgressListener {
	public void onProgress(int progress);
}
