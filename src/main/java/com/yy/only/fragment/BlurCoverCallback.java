/*
 * Blurs the cover bitmap once the FitScaleImageView has loaded it, and shows the result in the
 * container's blur_image view.
 */
package com.yy.only.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.only.beauty2.R;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.LoadCallback;
import com.yy.only.view.FitScaleImageView;

final class BlurCoverCallback implements LoadCallback {
    final OnlineThemeListFragment fragment;
    final FitScaleImageView imageView;
    final String themeId;
    final ViewGroup container;

    BlurCoverCallback(OnlineThemeListFragment fragment, FitScaleImageView imageView, String themeId, ViewGroup container) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.themeId = themeId;
        this.container = container;
    }

    @Override
    public final void onLoaded() {
        // Expects the image view to hold a BitmapDrawable at this point, since any other drawable
        // fails the cast. The second blurBitmap argument is 320 divided by the bitmap height, so a
        // 640-pixel-tall cover passes 0.5.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ImageUtil.getInstance();
        ((ImageView) container.findViewById(R.id.blur_image)).setImageBitmap(ImageUtil.blurBitmap(bitmap, 320.0f / ((float) bitmap.getHeight())));
    }
}
