/*
 * Netroid download callbacks for one font, identified by its id and url. Progress updates write a
 * capped percentage into the matching TypefaceHolder and notify its listeners. Success hands the
 * url to a FontDownloadTask for background processing, and an error goes to the manager's failure
 * notice.
 */
package com.yy.only.utils;

import android.os.AsyncTask;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;

import java.util.ArrayList;

final class FontDownloadListener extends p<Void> {
	final TypefaceManager manager;
	final int index;
	final String url;
	FontDownloadListener(TypefaceManager manager, int index, String url) {
		this.manager = manager;
		this.index = index;
		this.url = url;
	}

	@Override
	public void a(Void response) {
		// Handle the downloaded font in a background task
        AsyncTask<String, Void, String> asyncTask = new FontDownloadTask(this);
        asyncTask.execute(url);
	}
	
	@Override
	public void a(long fileSize, long downloadedSize) {
		// The font may have left the list since the download began; -1 means there is no holder to
		// update.
		int pos = manager.indexOfFont(index);
		if (pos != -1) {
		    // The percentage is capped at 95, so 100 is reported only by FontDownloadTask after
		    // processing; for example, 990 of 1000 bytes gives 99 but shows 95. A zero fileSize
		    // makes the division infinite (capped to 95) or NaN (cast to 0).
		    int progressPercent = (int) (downloadedSize / (float) (fileSize) * 100);
			if (progressPercent >= 95) {
	            progressPercent = 95;
	        }
			manager.allFonts.get(pos).progress = progressPercent;
			// Iterates over a copy so that a listener can unregister during onProgress.
			for (TypefaceProgressListener listener : new ArrayList<TypefaceProgressListener>(manager.allFonts.get(pos).listeners)) {
				listener.onProgress(index, progressPercent);
			}
		}
	}

	@Override
	public void a(NetroidError error) {
		manager.notifyDownloadFailed(index);
	}
}
