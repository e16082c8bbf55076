/*
 * Process-wide lookup of bitmaps by path. The single instance is created eagerly in a static block
 * and reached through getInstance; getBitmap returns null for any path with no entry, and clear
 * empties the map.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class BitmapCache {

	/** 单例 */
	private static BitmapCache INSTANCE;
	static {
		INSTANCE = new BitmapCache();
	}
	/** 位图缓存 */
	private HashMap<String, Bitmap> bitmaps;

	private BitmapCache() {
		bitmaps = new HashMap<String, Bitmap>();
	}

	public static BitmapCache getInstance() {
		return INSTANCE;
	}

	public Bitmap getBitmap(String path) {
		return bitmaps.get(path);
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		bitmaps.clear();
	}
}
