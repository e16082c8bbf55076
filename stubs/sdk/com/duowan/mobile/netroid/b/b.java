package com.duowan.mobile.netroid.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.v;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * b.b = ImageRequest(url, maxWidth, maxHeight): a GET decoded into a Bitmap. The image loader sets
 * its listener. The callers pass 0, 0 (no limit), so the image is decoded whole.
 */
public class b extends Request<Bitmap> {
    public b(String url, int maxWidth, int maxHeight) {
        super(url, null);
    }

    @Override
    protected Bitmap parse(v response) throws NetroidError {
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
        if (bitmap == null) {
            throw new NetroidError("not an image: " + b());
        }
        return bitmap;
    }
}
