/*
 * Answers m() by parsing the string from b() as an integer Android resource id and decoding that
 * resource with the owner's resources. The bitmap is re-encoded as PNG bytes through
 * ImageFetcher.bitmapToPng and returned wrapped in a v.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class BitmapResourceRequest extends com.duowan.mobile.netroid.b.b {
    final ImageFetcher owner;


    BitmapResourceRequest(ImageFetcher owner, String url, int method, int timeoutMs) {
        super(url, method, timeoutMs);
        this.owner = owner;
    }


    @Override
    public final com.duowan.mobile.netroid.v m() {
        com.duowan.mobile.netroid.v response;
        try {
            String path = b();
            int resId = Integer.parseInt(path);
            Bitmap decoded = BitmapFactory.decodeResource(owner.resources, resId);
            byte[] data = ImageFetcher.bitmapToPng(decoded);
            response = new com.duowan.mobile.netroid.v(data, "UTF-8");
        } catch (Exception e) {
            // Any exception, such as a non-numeric path, is turned into a one-byte payload holding
            // a single zero, so m() always returns a value instead of throwing.
            byte[] data = new byte[1];
            response = new com.duowan.mobile.netroid.v(data, "UTF-8");
        }
        return response;
    }
}
