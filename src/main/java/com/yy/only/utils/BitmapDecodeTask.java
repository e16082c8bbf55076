/*
 * Decodes one image file on an AsyncTask worker thread and hands the result back to its
 * ImageLoader on the main thread: first to the loader's cache, then to the bound views, and
 * finally it drops the request entry.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

final class BitmapDecodeTask extends AsyncTask<Void, Void, Bitmap> {
    final ImageLoader loader;
    final String path;
    final String key;

    BitmapDecodeTask(ImageLoader imageLoader, String path, String key) {
        this.loader = imageLoader;
        this.path = path;
        this.key = key;
    }

    @Override // android.os.AsyncTask
    protected final Bitmap doInBackground(Void[] params) {
        return decodeBitmap();
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            if (this.loader.cache != null) {
                this.loader.cache.a(this.key, bitmap);
            }
            this.loader.onBitmapLoaded(this.key, bitmap);
        }
        // This also runs when decoding failed, so a failed decode still unbinds the views and a
        // later display can try again.
        this.loader.cancelRequest(this.key);
    }

    private Bitmap decodeBitmap() {
        Bitmap bitmap = null;
        // A value of -1 in either limit means no size cap, so the file is decoded at full size.
        if (this.loader.maxWidth == -1 || this.loader.maxHeight == -1) {
            try {
                bitmap = BitmapFactory.decodeFile(this.path);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, and the second decodes subsampled pixels. For
        // example, a 4000x3000 file with 1000x1000 limits gives min(4, 3) = 3. A 500x400 file
        // gives 0, which is raised to the floor of 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(Math.min(options.outWidth / this.loader.maxWidth, options.outHeight / this.loader.maxHeight), 1);
        try {
            return BitmapFactory.decodeFile(this.path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }
}
