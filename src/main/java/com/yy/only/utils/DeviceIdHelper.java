/*
 * Produces one device id per install. It prefers a previously stored value, then a name-based UUID
 * of the Android ID, then one of the telephony device id, and finally a random UUID. The result is
 * cached in a static field, and double-checked locking on MyActivity.class guards the first
 * computation.
 */
package com.yy.only.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yy.only.activity.MyActivity;
import com.yy.only.common.OnlyApplication;
import com.yy.only.storage.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public final class DeviceIdHelper {
	protected static String deviceId = null;

	/**
	 * 获取设备id
	 * 
	 * @return 设备id
	 */
	public static String getDeviceId() {
		if (deviceId == null) {
			Context context = OnlyApplication.getInstance();
			synchronized (MyActivity.class) {
				if (deviceId == null) {
					deviceId = PreferenceStore.getString("gank_device_id", null);
					if (deviceId != null) {
						// A stored id returns early without being written back.
						return deviceId;
					}
					String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
					try {
						// A null Android ID, or one equal to the excluded constant, falls through
						// to the telephony id.
						if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
							// nameUUIDFromBytes builds a type-3 UUID from the bytes, so the same
							// input always yields the same id.
							deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
						} else {
							String telephonyId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
							deviceId = telephonyId != null ? UUID.nameUUIDFromBytes(telephonyId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
						}
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}
					// Persisting the id means later process starts reuse it, even when the random
					// branch produced it.
					PreferenceStore.putString("gank_device_id", deviceId);
				}
			}
		}
		return deviceId;
	}
}
