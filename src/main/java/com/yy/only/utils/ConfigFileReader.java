/*
 * Runnable that reads the first line of config.txt on external storage and switches Logger output
 * on when that line contains "true", and off for any other non-empty line. A missing, unreadable
 * or blank file leaves Logger unchanged.
 */
package com.yy.only.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.http.util.TextUtils;

final class ConfigFileReader implements Runnable {

	@Override
	public void run() {
		final String filePath = "/sdcard/" + File.separator + "config.txt";
		File file = new File(filePath);
		if (file.exists() && file.canRead()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(file));
				String line = bufferedReader.readLine();
				String value = "";
				if (line != null) {
					value = line.trim();
				}
				Log.d("debug", "debug value ->" + line);
				if (!TextUtils.isEmpty(value)) {
					// The check uses contains rather than equals, so a line such as "debug=true"
					// also enables logging.
					Logger.setEnabled(value.contains("true"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
