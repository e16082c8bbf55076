package com.yy.only.view;

/**
 * Told when a CircleDownloadProgressView is tapped, with its state at that moment.
 */
public interface ProgressStateListener {
	void onProgressClick(boolean inProgress, boolean completed);
}
