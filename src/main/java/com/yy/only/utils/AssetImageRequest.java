package com.yy.only.utils;

import java.io.IOException;

final class AssetImageRequest extends com.duowan.mobile.netroid.b.b
{
    final ImageFetcher imageFetcher;

    AssetImageRequest(ImageFetcher imageFetcher, String url, int maxWidth, int maxHeight)
    {
        super(url, maxWidth, maxHeight);
        this.imageFetcher = imageFetcher;
    }

    @Override
    public com.duowan.mobile.netroid.v m()
    {
        try
        {
            return new com.duowan.mobile.netroid.v(ImageFetcher.readStream(imageFetcher.assets.open(b())), "UTF-8");
        }
        catch (IOException e)
        {
            // On any IOException it returns a one-byte zero array instead of throwing.
            return new com.duowan.mobile.netroid.v(new byte[1], "UTF-8");
        }
    }

}
