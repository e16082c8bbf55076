/*
 * Download worker thread. It classifies the active network, stores the result in
 * FontConfig.networkType, checks that external storage is writable, then requests url through
 * HttpHelper and lets StreamWriteTask write the body to savePath. Progress and outcome reach the
 * caller only through handler: what 1 at start or on a pre-check failure, 2 with the saved path, 3
 * with an exception, and 4 for progress. The fields are package-visible so StreamWriteTask can
 * read and update them, and handler, url and context must be set before start().
 */
package com.torberio.fontsdk.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.torberio.fontsdk.FontConfig;
import com.torberio.fontsdk.net.HttpHelper;

import java.util.HashMap;

import org.apache.http.HttpException;

/**
 * 文件下载线程
 */
public final class DownloadThread extends Thread {
	String url;
	String savePath;
	long totalLength;
	/**
	 * Updated only when StreamWriteTask flushes its cache, so it trails the bytes read and never
	 * reaches the final total after a last partial chunk.
	 */
	long bytesWritten;
	Handler handler;
	private Context context;

	DownloadThread(Context context) {
		this.context = context;
	}

	public final void run() {
		int networkType = -1;
		Context context = this.context;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// A missing or unavailable network keeps networkType at -1, which aborts the download
		// below.
		if ((activeNetInfo != null) && (activeNetInfo.isAvailable())) {
			// The WIFI type name alone selects code 1; all other networks are classified by their
			// extra info string.
			if (activeNetInfo.getTypeName().equals("WIFI"))
				networkType = 1;
			else {
				String extraInfo = activeNetInfo.getExtraInfo();
				// With no extra info, a configured HTTP proxy host selects 3, otherwise 2.
				if ((extraInfo == null) || (extraInfo.trim().length() == 0)) {
					String proxyHost = null;
					// From API level 13 the proxy host is read from the JVM system property;
					// earlier versions ask android.net.Proxy.getHost.
					if (android.os.Build.VERSION.SDK_INT >= 13)
						proxyHost = System.getProperties().getProperty(
								"http.proxyHost");
					else
						proxyHost = Proxy.getHost(context);

					if (proxyHost == null)
						networkType = 2;
					else
						networkType = 3;
				} else {
					// Listed extra-info names map to fixed codes 2, 3 or 4; comparisons are exact
					// and case-sensitive, so any other spelling falls through to the proxy check
					// below.
					if (extraInfo.equals("cmnet") || extraInfo.equals("3gnet")
							|| extraInfo.equals("uninet")
							|| extraInfo.equals("ctnet")
							|| extraInfo.equals("ctnet:CDMA")
							|| extraInfo.equals("CTC")) {
						networkType = 2;
					} else if (extraInfo.equals("cmwap")
							|| extraInfo.equals("3gwap")
							|| extraInfo.equals("uniwap")) {
						networkType = 3;
					} else if (("ctwap:CDMA".equals(extraInfo))
							|| (extraInfo.equals("ctwap"))
							|| (extraInfo.equals("#777"))) {
						networkType = 4;
					} else {
						String proxyHost = null;
						if (android.os.Build.VERSION.SDK_INT >= 13)
							proxyHost = System.getProperties().getProperty(
									"http.proxyHost");
						else
							proxyHost = Proxy.getHost(context);

						if (proxyHost == null)
							networkType = 2;
						else
							networkType = 3;
					}
				}
			}
		}else{
			networkType = -1;
		}
		
		// Written before the abort check, so a failed lookup still leaves -1 in the shared config.
		FontConfig.networkType = networkType;
		if (networkType == -1) {
			// Reported as what 1 carrying an Exception, the same code as the start signal below
			// but with a non-null obj.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = new Exception("");
			handler.sendMessage(msg);
			return;
		}
		
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// Counts as usable only when the state is MEDIA_MOUNTED and the storage root itself
		// accepts writes.
		boolean sdCardWritable = sdCardExist && Environment.getExternalStorageDirectory().canWrite(); // 判断sd卡上的文件夹是否可写

		if (!(sdCardExist && sdCardWritable)) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = new RuntimeException("SDCard can not use");
			handler.sendMessage(msg);
			return;
		}
		
		// Start signal: what 1 with a null obj, sent only after both pre-checks pass.
		handler.sendEmptyMessage(1);
		try {
			HashMap headers = new HashMap();
			headers.put("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			headers.put("Accept-Language", "zh-CN");
			headers.put("Charset", "UTF-8");
			headers.put("Connection", "Keep-Alive");
			// StreamWriteTask, given this thread, receives the response stream and sends the later
			// 2, 3 and 4 messages.
			new HttpHelper(context).request(url, headers, new StreamWriteTask(this), true);
		} catch (HttpException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = e;
			handler.sendMessage(msg);
		} finally{
			// Runs whether the request succeeds or throws; the two early returns above happen
			// before the try and do not reach it.
			DownloadExecutor.getInstance(context).removeRequest(url);
		}
	}
	
}
