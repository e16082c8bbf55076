/*
 * Shared state for one image key: local file path, load started flag, attached views, pending
 * work.
 */
package com.yy.only.utils;

import java.util.ArrayList;

final class RequestEntry {
    String url;
    boolean started = false;
    ArrayList<ViewRequest> requestViews = new ArrayList<>();
    TaskHolder taskHolder = new TaskHolder();
}
