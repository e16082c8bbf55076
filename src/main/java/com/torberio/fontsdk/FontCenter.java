/*
 * Shared static font list and update time, plus a ThumbnailHandler bound to the main looper so
 * thumbnail callbacks run on the main thread.
 */
package com.torberio.fontsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FontCenter {
	protected static List fontList = new ArrayList();
	private static long lastUpdate = 0;
	
	
	static Handler mainHandler = new ThumbnailHandler(Looper.getMainLooper());

	
}
