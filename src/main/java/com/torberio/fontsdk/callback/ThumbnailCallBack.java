package com.torberio.fontsdk.callback;

import android.graphics.Typeface;

/**
 * Receives a font's thumbnail typeface, or the error message, on the main thread.
 */
public interface ThumbnailCallBack {
	public void onSuccess(String fontId, Typeface typeface);

	public void onFail(String fontId, String errorMsg);
}
