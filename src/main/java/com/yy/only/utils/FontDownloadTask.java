/*
 * Runs after a font download. Off the main thread, it passes the url given to execute and the
 * font's path to TypefaceManager.extractFontArchive. Back on the main thread, it either reports
 * failure or marks the font's holder complete: the path is recorded, downloading and the request
 * are cleared, the manager is asked to save, and each listener receives progress 100 followed by
 * onComplete.
 */
package com.yy.only.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

final class FontDownloadTask extends AsyncTask<String, Void, String> {
	final FontDownloadListener owner;
    FontDownloadTask(FontDownloadListener owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... params) {
        String destPath = TypefaceManager.getFontPath(owner.index);
        String path = TypefaceManager.extractFontArchive(params[0], destPath);
        return path;
    }

    @Override
    protected void onPostExecute(String result) {
        String filePath = result;
        // A null or empty path means saving failed, and the listeners are told.
        if (TextUtils.isEmpty(filePath)) {
            owner.manager.notifyDownloadFailed(owner.index);
        } else {
        	// If the font left the list meanwhile, the result is dropped and no listener is told.
        	int pos = owner.manager.indexOfFont(owner.index);
        	if (pos != -1) {
        		owner.manager.allFonts.get(pos).info.filePath = filePath;
        		owner.manager.allFonts.get(pos).downloading = false;
        		owner.manager.allFonts.get(pos).download = null;
        		owner.manager.scheduleSave();
        		// Progress reaches 100 only here, after the 95 cap applied during the transfer.
        		owner.manager.allFonts.get(pos).progress = 100;
        		for (TypefaceProgressListener listener : new ArrayList<TypefaceProgressListener>(owner.manager.allFonts.get(pos).listeners)) {
        			listener.onProgress(owner.index, 100);
        			listener.onComplete(owner.index);
    			}
        		// Listeners are cleared after notification, so each one hears about completion
        		// once.
        		owner.manager.allFonts.get(pos).listeners.clear();
        	}
        }
    }
}
