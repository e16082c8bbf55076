/*
 * One view's binding to an image key, with optional loading and error views.
 */
package com.yy.only.utils;

import android.view.View;
import android.widget.ImageView;

final class ViewRequest {
    ImageView imageView;
    View loadingView;
    View errorView;
    RequestTag tag;
    String url;
}
