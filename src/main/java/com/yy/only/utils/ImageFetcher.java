package com.yy.only.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public final class ImageFetcher extends com.duowan.mobile.netroid.toolbox.g
{
    /**
     * Package-visible so the request classes in this package can read them.
     */
    Resources resources;
    AssetManager assets;

    public ImageFetcher(com.duowan.mobile.netroid.x queue, com.duowan.mobile.netroid.toolbox.k diskCache, Resources resources, AssetManager assets)
    {
        super(queue, diskCache);
        this.resources = resources;
        this.assets = assets;
    }

    @Override
    public com.duowan.mobile.netroid.b.b a(String requestUrl, int width, int height)
    {
        com.duowan.mobile.netroid.b.b request;
        if (requestUrl.startsWith("assets://"))
        {
            request = new AssetImageRequest(this, requestUrl.substring("assets://".length()), width, height);
        }
        else if (requestUrl.startsWith("sdcard://"))
        {
            request = new LocalFileRequest(this, requestUrl.substring("sdcard://".length()), width, height);
        }
        else if (requestUrl.startsWith("drawable://"))
        {
            request = new BitmapResourceRequest(this, requestUrl.substring("drawable://".length()), width, height);
        }
        else if (requestUrl.startsWith("http://") || requestUrl.startsWith("https://"))
        {
            request = new com.duowan.mobile.netroid.b.b(requestUrl, width, height);
        }
        else
        {
            return null;
        }
        request.a(TimeUnit.MINUTES);
        return request;
    }

    public static byte[] readStream(InputStream is) throws IOException
    {
        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int readLength;
        while ((readLength = is.read(buffer, 0, buffer.length)) != -1)
        {
            outStr.write(buffer, 0, readLength);
        }
        outStr.flush();
        return outStr.toByteArray();
    }

    public static byte[] bitmapToPng(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
