package com.yy.only.utils;

/**
 * Progress of font downloads, by font id.
 */
public interface TypefaceProgressListener {
	void onProgress(int fontId, int percent);
	void onFinished();
	void onComplete(int fontId);
}
