/*
 * Pending decode task and download request for one entry, kept for cancelling.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class TaskHolder {
    AsyncTask<Void, Void, Bitmap> task;
    com.duowan.mobile.netroid.toolbox.e request;
}
