/*
 * Receives a response body stream and its length from HttpHelper.request.
 */
package com.torberio.fontsdk.net;

import java.io.InputStream;

public interface StreamCallback {
	public void onStream(InputStream is, long length);
}
