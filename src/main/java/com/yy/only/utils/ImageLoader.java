/*
 * Binds image views to keyed image loads, and shares one load among every view that asks for the
 * same key. display detaches the view from any earlier key and registers it under a RequestEntry.
 * It then serves the bitmap from the cache, decodes the local file with BitmapDecodeTask, or
 * starts a download whose NetworkLoadCallback later triggers the decode. Two maps hold the shared
 * state: requests maps each key to its entry, and viewKeys maps each view to its key.
 * cancelRequest keeps the two consistent by unbinding every view of a key when that key's entry is
 * removed. Both are plain HashMaps with no locking.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.util.TextUtils;

public final class ImageLoader {
    /**
     * Maps each key to the shared load state for that key. An entry stays until its load delivers
     * or fails, or until it loses its last view.
     */
    HashMap<String, RequestEntry> requests;
    private ImageListener listener;
    /**
     * Reverse index of the key each view currently shows, used to detach a view before it is
     * rebound.
     */
    private HashMap<ImageView, String> viewKeys;
    /**
     * A value of -1 in either max dimension makes BitmapDecodeTask decode at full size without
     * subsampling.
     */
    int maxWidth;
    int maxHeight;
    /**
     * Null by default, in which case every cache lookup and store is skipped.
     */
    com.duowan.mobile.netroid.toolbox.k cache;

    // Lets the download callback decode the downloaded file.
    static void onDownloadComplete(ImageLoader loader, String key) {
        loader.startDecode(key);
    }

    public final void setImageListener(ImageListener imageListener) {
        this.listener = imageListener;
    }

    public ImageLoader() {
        this.maxWidth = -1;
        this.maxHeight = -1;
        this.requests = new HashMap<String, RequestEntry>();
        this.viewKeys = new HashMap<ImageView, String>();
        this.cache = null;
    }

    /**
     * Delivers a bitmap to every view still attached to the key. It goes through the listener when
     * one is set, otherwise straight into the view; then the loading view is hidden and the view's
     * callback runs. An unknown key, such as one whose views have all moved to other keys,
     * delivers nothing.
     */
    final void onBitmapLoaded(String key, Bitmap bitmap) {
        RequestEntry requestEntry = this.requests.get(key);
        if (requestEntry != null) {
            Iterator<ViewRequest> it = requestEntry.requestViews.iterator();
            while (it.hasNext()) {
                ViewRequest next = it.next();
                RequestTag requestTag = next.tag;
                if (requestTag != null) {
                    if (this.listener != null) {
                        this.listener.onImageLoaded(next.imageView, key, bitmap);
                    } else {
                        next.imageView.setImageBitmap(bitmap);
                    }
                    if (next.loadingView != null) {
                        next.loadingView.setVisibility(View.INVISIBLE);
                    }
                    if (requestTag.callback != null) {
                        requestTag.callback.onLoaded();
                    }
                }
            }
        }
    }

    /**
     * Decodes the entry's stored local path off the main thread. The task is kept in taskHolder so
     * that a later detach or cancelAll can cancel it.
     */
    private void startDecode(String key) {
        RequestEntry requestEntry = this.requests.get(key);
        if (requestEntry != null) {
            String path = requestEntry.url;
            BitmapDecodeTask bitmapDecodeTask = new BitmapDecodeTask(this, path, key);
            requestEntry.taskHolder.task = bitmapDecodeTask;
            bitmapDecodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Returns true only when the view is already bound to this key or a network download was
     * queued for it. Cache hits, local decodes and disallowed downloads all return false. The key
     * defaults to the path, so a call with only a path is keyed on the file itself.
     */
    public final boolean display(ImageView imageView, View loadingView, String key, String path, LoadCallback loadCallback, boolean allowDownload) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            key = path;
        }
        // Rebinding a view to its current key changes nothing, so a load already in flight is not
        // restarted.
        if (this.viewKeys.containsKey(imageView) && this.viewKeys.get(imageView).compareTo(key) == 0) {
            return true;
        }
        if (this.viewKeys.containsKey(imageView)) {
            // Detach the view from the request it was previously bound to
            String oldKey = this.viewKeys.get(imageView);
            RequestEntry requestEntry = this.requests.get(oldKey);
            if (requestEntry != null) {
                Iterator<ViewRequest> it = requestEntry.requestViews.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ViewRequest next = it.next();
                    if (next.imageView == imageView) {
                        requestEntry.requestViews.remove(next);
                        break;
                    }
                }
                // When the last view is gone, the download and the decode are cancelled and the
                // entry is dropped, so nothing is delivered for it.
                if (requestEntry.requestViews.isEmpty()) {
                    if (requestEntry.taskHolder.request != null) {
                        requestEntry.taskHolder.request.b();
                    }
                    if (requestEntry.taskHolder.task != null) {
                        requestEntry.taskHolder.task.cancel(false);
                    }
                    this.requests.remove(oldKey);
                }
            }
            this.viewKeys.remove(imageView);
        }
        boolean cached = this.cache != null && this.cache.a(key) != null;
        File file = new File(path);
        // An existing entry keeps its first path; a different path passed later with the same key
        // is ignored.
        RequestEntry entry = this.requests.get(key);
        if (entry == null) {
            entry = new RequestEntry();
            entry.started = false;
            entry.url = path;
            this.requests.put(key, entry);
        }
        ViewRequest viewRequest = new ViewRequest();
        RequestTag requestTag = new RequestTag();
        requestTag.url = key;
        requestTag.callback = loadCallback;
        viewRequest.imageView = imageView;
        viewRequest.tag = requestTag;
        viewRequest.loadingView = loadingView;
        viewRequest.errorView = null;
        viewRequest.url = key;
        entry.requestViews.add(viewRequest);
        this.viewKeys.put(imageView, key);
        // Missing means neither the file nor a cached bitmap is available, so only a download can
        // supply the image.
        boolean missing = !file.exists() && !cached;
        if (missing && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The entry stays unstarted here, and retryFailed later downloads every such entry.
        if (missing && !allowDownload) {
            return false;
        }
        entry.started = true;
        // A cache hit is delivered synchronously before the method returns; otherwise the existing
        // file is decoded.
        if (!missing) {
            if (cached) {
                onBitmapLoaded(key, this.cache.a(key));
            } else {
                startDecode(key);
            }
            return false;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        return loadFromNetwork(key);
    }

    /**
     * Removes the key's entry and unbinds its views without cancelling any work. It is called once
     * a load has delivered or failed.
     */
    final void cancelRequest(String key) {
        if (this.requests.containsKey(key)) {
            Iterator<ViewRequest> it = this.requests.get(key).requestViews.iterator();
            while (it.hasNext()) {
                this.viewKeys.remove(it.next().imageView);
            }
            this.requests.remove(key);
        }
    }

    /**
     * Cancels every download and decode and forgets all bindings. A cancelled AsyncTask skips
     * onPostExecute, so no decoded bitmap reaches a view afterwards.
     */
    public final void cancelAll() {
        RequestEntry requestEntry;
        for (String key : this.requests.keySet()) {
            requestEntry = this.requests.get(key);
            if (requestEntry.taskHolder.request != null) {
                requestEntry.taskHolder.request.b();
            }
            if (requestEntry.taskHolder.task != null) {
                requestEntry.taskHolder.task.cancel(false);
            }
        }
        this.requests.clear();
        this.viewKeys.clear();
    }

    /**
     * Starts downloads for entries that display left unstarted because downloading was not
     * allowed. Each entry is marked as started first, so a second call does not repeat the
     * download.
     */
    public final void retryFailed() {
        for (String key : this.requests.keySet()) {
            RequestEntry requestEntry = this.requests.get(key);
            if (!requestEntry.started) {
                requestEntry.started = true;
                loadFromNetwork(key);
            }
        }
    }

    /**
     * Downloads to the entry's local path under the key through the non-cache loader. An entry
     * that already holds a request is not downloaded again, but the method still reports true.
     */
    private boolean loadFromNetwork(String key) {
        if (!this.requests.containsKey(key)) {
            return false;
        }
        RequestEntry requestEntry = this.requests.get(key);
        if (requestEntry.taskHolder.request == null) {
            com.duowan.mobile.netroid.toolbox.e download = RequestManager.download(requestEntry.url, key, new NetworkLoadCallback(this, key), false);
            requestEntry.taskHolder.request = download;
        }
        return true;
    }
}
