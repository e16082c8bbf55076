/*
 * Called once when a font-list update finishes; FontListListener then drops it.
 */
package com.yy.only.utils;

public interface TypefaceUpdateCallback {
	void onUpdated();
}
