package com.yy.only.view;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.toolbox.l;
import com.duowan.mobile.netroid.toolbox.m;

/**
 * Puts the loaded bitmap into the NetworkImageView, or its default image when loading fails.
 */
final class NetworkImageLoadListener implements m {

    final NetworkImageView view;

    NetworkImageLoadListener(NetworkImageView view) {
        this.view = view;
    }

    @Override
    public void a(l container, boolean isImmediate) {
        if (container.b() != null) {
            view.setImageBitmap(container.b());
        }
    }

    @Override
    public void a(NetroidError error) {
        if (view.defaultImageResId != 0) {
            view.setImageResource(view.defaultImageResId);
        }
    }
}
