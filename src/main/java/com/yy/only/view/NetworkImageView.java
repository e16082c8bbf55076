package com.yy.only.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.only.utils.RequestManager;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {

    /** The URL of the network image to load. */
    private String url;

    /**
     * Resource ID of the image shown when there is no network image to show.
     */
    int placeholderResId;

    int defaultImageResId;

    /** When set, layout no longer starts a request. */
    private boolean layoutDone = false;

    /** The image loader used to load the network image. */
    private com.duowan.mobile.netroid.toolbox.g imageLoader = RequestManager.getImageLoader();

    /** Current image request (either in-flight or finished). */
    private com.duowan.mobile.netroid.toolbox.l imageRequest;

    /** Constructs a new NetworkImageView. */
    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Convenience constructor when inflating from an XML layout. */
    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A placeholder id of 0 means the image is cleared instead.
     */
    private void showDefaultImage() {
        if (placeholderResId != 0) {
            setImageResource(placeholderResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutDone) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // A zero-size view that is not wrap_content on both axes has not been measured yet, so
        // wait for a later layout.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }
        // The view has been measured
        if (!TextUtils.isEmpty(url)) {
            // If there is already a request for a different URL,
            // cancel that request, as it is out-dated
            if (imageRequest != null && imageRequest.c() != null) {
                if (imageRequest.c().equals(url)) {
                    // The current request is pending for the right URL
                    return;
                } else {
                    // Cancels the request for the old URL before a new one starts.
                    imageRequest.a();
                    // Since we're reusing this View, clear out the previous
                    // image
                    showDefaultImage();
                }
            }

            // Request the image
            imageRequest = imageLoader.a(url, new NetworkImageLoadListener(this), 0, 0);

        } else {
            // No URL: cancel any request and show the default image
            if (imageRequest != null) {
                imageRequest.a();
                imageRequest = null;
            }
            showDefaultImage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach keeps a late result from being set on a view that is off screen;
        // clearing the field lets the next layout request again.
        if (imageRequest != null) {
            imageRequest.a();
            setImageBitmap(null);
            imageRequest = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so the image follows state changes such as being pressed.
        invalidate();
    }
}
