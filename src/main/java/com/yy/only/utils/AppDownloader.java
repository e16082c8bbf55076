package com.yy.only.utils;

import android.content.Intent;
import android.net.Uri;

import com.duowan.mobile.netroid.b.c;
import com.yy.only.common.OnlyApplication;

import java.io.File;

/**
 * Downloads and installs the companion DIY app "com.yy.only". The channel server answers
 * {status:200, data:"apk url"}; the APK is saved to AppStorage.getApkPath. With autoInstall set,
 * the finished download is installed at once.
 */
public final class AppDownloader {
    static String channelUrl = "http://appstore.example/app/getChannelUrl.do?packageName=com.yy.only";
    static String packageName = "com.yy.only";

    private static AppDownloader instance;

    boolean autoInstall = false;
    private boolean ready = false;
    private boolean requesting = false;
    private com.duowan.mobile.netroid.toolbox.e download;

    private AppDownloader() {
    }

    public static synchronized AppDownloader getInstance() {
        if (instance == null) {
            instance = new AppDownloader();
        }
        return instance;
    }

    /**
     * Asks the channel server for the APK URL; the download starts when it arrives. Does nothing
     * while a request or download is in flight.
     */
    public void loadChannelUrl() {
        if (requesting) {
            return;
        }
        requesting = true;
        c request = new c(channelUrl, new JsonCallback(this), (byte) 0);
        request.e();
        RequestManager.getRequestQueue().a(request);
    }

    static void onUrlReceived(AppDownloader downloader, String url) {
        downloader.ready = false;
        downloader.download = RequestManager.download(getApkPath(), url, new DownloadCallback(downloader), false);
    }

    static void onRequestFailed(AppDownloader downloader) {
        downloader.requesting = false;
    }

    public void startAutoInstall() {
        autoInstall = true;
        if (isReady()) {
            install();
        } else {
            loadChannelUrl();
        }
    }

    /**
     * True once a download has finished in this run.
     */
    public boolean isReady() {
        return ready;
    }

    public void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(getApkPath())), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OnlyApplication.getInstance().startActivity(intent);
    }

    private static String getApkPath() {
        return AppStorage.getApkPath(packageName);
    }

    void markReady() {
        ready = true;
    }

    void clearDownload() {
        download = null;
    }

    void clearRequesting() {
        requesting = false;
    }
}
