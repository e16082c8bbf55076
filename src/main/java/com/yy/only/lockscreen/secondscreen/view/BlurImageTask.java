/*
 * Once an image finishes loading, blurs its bitmap and shows the result in the container's
 * blur_image view. The full image is expected to be a BitmapDrawable.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.only.beauty2.R;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.LoadCallback;
import com.yy.only.view.FitScaleImageView;

final class BlurImageTask implements LoadCallback {

	final ViewGroup container;
	final String imagePath;
	final FitScaleImageView image;
	final QuickChangeView quickChangeView;

	BlurImageTask(QuickChangeView quickChangeView, FitScaleImageView image,
			String imagePath, ViewGroup container) {
		this.quickChangeView = quickChangeView;
		this.image = image;
		this.imagePath = imagePath;
		this.container = container;
	}

	@Override
	public void onLoaded() {
		Bitmap fullImage = ((BitmapDrawable) image.getDrawable()).getBitmap();
		ImageUtil.getInstance();
		int height = 320;
		// The scale is 320 divided by the bitmap height. For example, a 1280-px-tall bitmap gives
		// 0.25 and a 640-px one gives 0.5, so every blur works from roughly 320 px of height.
		Bitmap blurBitmap = ImageUtil.blurBitmap(fullImage, height
				/ (float) fullImage.getHeight());
		((ImageView) container.findViewById(R.id.blur_image))
				.setImageBitmap(blurBitmap);
	}
}
