/*
 * Answers m() by reading the whole file at the path string from b() into memory through
 * ImageFetcher.readStream and wrapping the bytes in a v. An IOException, including a missing file,
 * yields a one-byte zero payload instead.
 */
package com.yy.only.utils;

import java.io.FileInputStream;
import java.io.IOException;

final class LocalFileRequest extends com.duowan.mobile.netroid.b.b {
    final ImageFetcher owner;


    LocalFileRequest(ImageFetcher owner, String url, int method, int timeoutMs) {
        super(url, method, timeoutMs);
        this.owner = owner;
    }


    @Override
    public final com.duowan.mobile.netroid.v m() {
        com.duowan.mobile.netroid.v response;
        try {
            String path = b();
            byte[] data = ImageFetcher.readStream(new FileInputStream(path));
            response = new com.duowan.mobile.netroid.v(data, "UTF-8");
        } catch (IOException e) {
            byte[] data = new byte[1];
            response = new com.duowan.mobile.netroid.v(data, "UTF-8");
        }
        return response;
    }
}
