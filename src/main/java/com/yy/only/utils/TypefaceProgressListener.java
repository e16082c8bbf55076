package com.yy.only.utils;

/**
 * The index is the font id used by the download listeners.
 */
public interface TypefaceProgressListener {
	void onProgress(int index, int total);
	void onFinished();
	void onComplete(int index);
}
