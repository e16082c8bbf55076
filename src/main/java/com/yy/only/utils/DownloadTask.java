package com.yy.only.utils;

/**
 * One entry of a BitmapKeyRegistry: the key (path) a bitmap is saved under, the pre-download flag
 * given at registration and whether the file still needs to be written.
 */
final class DownloadTask {
    String url;
    boolean ready;
    boolean active;
}
