/*
 * Collects bitmaps together with the file key each should be saved under, then writes the pending
 * ones to disk. registerBitmap records a bitmap once and returns its key, getPaths lists every
 * recorded key, and writeBitmaps saves each entry still flagged active as a PNG and clears that
 * flag. The map is the only state, so a bitmap is saved only if it was registered before
 * writeBitmaps runs.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class BitmapKeyRegistry {
    /**
     * Keyed by the bitmap object itself; each value carries the key string and the two flags given
     * at first registration.
     */
    private HashMap<Bitmap, DownloadTask> bitmapKeys = new HashMap<Bitmap, DownloadTask>();

    public final String registerBitmap(Bitmap bitmap, String imageKey, boolean preDownload) {
        return registerBitmap(bitmap, imageKey, preDownload, true);
    }

    /**
     * Returns "" for a null bitmap or an empty key. The first registration of a bitmap wins:
     * registering it with "A" and then with "B" returns "A" both times and keeps the first flags.
     */
    public final String registerBitmap(Bitmap bitmap, String imageKey, boolean preDownload, boolean needUpdate) {
        if (bitmap == null || TextUtils.isEmpty(imageKey)) {
            return "";
        }

        DownloadTask cacheKey;
        if (bitmapKeys.containsKey(bitmap)) {
            cacheKey = bitmapKeys.get(bitmap);
        } else {
            cacheKey = new DownloadTask();
            cacheKey.url = imageKey;
            cacheKey.ready = preDownload;
            cacheKey.active = needUpdate;
            bitmapKeys.put(bitmap, cacheKey);
        }

        return cacheKey.url;
    }

    /**
     * The keys come out in HashMap iteration order, not in registration order.
     */
    public final ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<String>();

        for (DownloadTask task : bitmapKeys.values()) {
            paths.add(task.url);
        }

        return paths;
    }

    /**
     * Writes every registered bitmap that still needs it as a PNG file. Relative keys such as
     * "Bkg/bkg" resolve against the theme folder, absolute ones (the snapshots) are used as they
     * are. A written entry is not written again by a later call, and a failed write is only
     * printed.
     */
    public final void writeBitmaps(String themeId) {
        for (Map.Entry<Bitmap, DownloadTask> entry : bitmapKeys.entrySet()) {
            DownloadTask task = entry.getValue();
            if (!task.active) {
                continue;
            }
            File file = new File(task.url);
            if (!file.isAbsolute()) {
                file = new File(AppStorage.getThemeFolder(themeId) + task.url);
            }
            FileOutputStream out = null;
            try {
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
                // The active flag is cleared only once compress returns without throwing, so a
                // write that throws keeps the entry for the next call.
                entry.getKey().compress(Bitmap.CompressFormat.PNG, 100, out);
                task.active = false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
