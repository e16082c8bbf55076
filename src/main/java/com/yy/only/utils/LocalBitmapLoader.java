/*
 * Holds decoded bitmaps by their image key. The map is filled either from a ready map through
 * addBitmaps or by decoding files in loadBitmaps, and getBitmap reads it back.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalBitmapLoader {

	private Map<String, Bitmap> bitmaps;

	public LocalBitmapLoader() {
		bitmaps = new HashMap<String, Bitmap>();
	}

	public void addBitmaps(Map<String, Bitmap> bitmaps) {
		if (bitmaps != null)
			this.bitmaps.putAll(bitmaps);
	}

	public void loadBitmaps(String themeId, List<String> images) {
		if (images != null) {
			for (String image : images) {
				// Keys already present are not decoded again, including keys stored as null after
				// a failed decode.
				if (!bitmaps.containsKey(image)) {
					String path = image;
					if (!new File(path).isAbsolute()) {
						String dir = AppStorage.getThemeFolder(themeId);
						// A relative key such as "Bkg/bkg" is joined to the theme folder by plain
						// string concatenation, but the map still stores it under the original
						// key.
						path = dir + image;
					}
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeFile(path);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					// A null bitmap is stored when decoding fails or runs out of memory.
					bitmaps.put(image, bitmap);
				}
			}
		}
	}

	public Bitmap getBitmap(String key) {
		return bitmaps.get(key);
	}
}
