package com.yy.only.utils;

/**
 * Key and optional completion callback attached to one view request.
 */
final class RequestTag {
    LoadCallback callback;
    String url;
}
