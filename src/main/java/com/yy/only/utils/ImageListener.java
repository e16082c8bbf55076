/*
 * Receives decoded bitmaps in place of ImageLoader setting them on views.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageListener {
    void onImageLoaded(ImageView imageView, String key, Bitmap bitmap);
}
