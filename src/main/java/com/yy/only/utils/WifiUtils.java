/*
 * Returns the current Wi-Fi signal as a level from 0 to 3. It returns 0 when the context is null,
 * no access point is connected or the lookup throws, so 0 also stands for the weakest signal.
 */
package com.yy.only.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiUtils {

	public static int getWifiSignalLevel(Context context) {
		if (context != null) {
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// A null BSSID means the device is not associated with an access point.
				if (wifiInfo != null && wifiInfo.getBSSID() != null) {
					int numLevels = 4;
					int rssi = wifiInfo.getRssi();
					return WifiManager.calculateSignalLevel(rssi, numLevels);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

}
