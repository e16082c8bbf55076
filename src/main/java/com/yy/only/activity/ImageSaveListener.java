/*
 * Netroid callback for saving an image from the web page. On success it adds the image at the url
 * to the gallery and shows a toast with the result; on error it logs the error and shows the
 * failure toast.
 */
package com.yy.only.activity;

import android.widget.Toast;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;
import com.yy.only.beauty2.R;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.Logger;

final class ImageSaveListener extends p {
	final WebViewActivity activity;
	final String url;

	ImageSaveListener(WebViewActivity activity, String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void a(Object response) {
		Logger.info("onSuccess");
		if (AppUtils.addImageToGallery(url, activity)) {
			Toast.makeText(activity, activity.getString(R.string.saved_to_album), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.save_to_album_failure), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void a(NetroidError error) {
		Logger.info("onError");
		Logger.info(error.toString());
		Toast.makeText(activity, activity.getString(R.string.save_to_album_failure), Toast.LENGTH_LONG).show();
	}
}
