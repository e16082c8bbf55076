/*
 * Runs on the looper it is built with and turns each message into a ThumbnailCallBack call:
 * msg.obj must be a Map holding "callback", "fontid", and either "typeface" or "errormsg", or the
 * casts and get calls throw.
 */
package com.torberio.fontsdk;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torberio.fontsdk.callback.ThumbnailCallBack;

import java.util.Map;

final class ThumbnailHandler extends Handler {

	ThumbnailHandler(Looper looper) {
		super(looper);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		Map obj = (Map) msg.obj;
		ThumbnailCallBack callback = (ThumbnailCallBack) obj.get("callback");
		String fontId = (String) obj.get("fontid");
		
		// what 0 reports success and -1 reports failure; any other code, or a null callback, is
		// dropped silently.
		switch (msg.what) {
		case 0:
			if (callback != null) {
				callback.onSuccess(fontId, (Typeface) obj.get("typeface"));
			}
			break;
		case -1:
			if (callback != null) {
				callback.onFail(fontId, (String) obj.get("errormsg"));
			}
			break;
		}
	}
}
