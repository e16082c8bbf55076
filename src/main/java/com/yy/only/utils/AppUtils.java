/*
 * Static helpers that answer questions about the app and the device from the file system,
 * preferences, the package manager and system properties, and that register a picture with the
 * media store. Where no context is passed in, the application instance from OnlyApplication is
 * used. Errors are mostly caught inside each method, so callers get a fallback value such as false
 * or an empty string instead of an exception.
 */
package com.yy.only.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;

import com.yy.only.common.OnlyApplication;
import com.yy.only.storage.PreferenceStore;

import java.io.File;

/**
 * Application的工具类 提供获取Application的辅助方法
 * 
 * 
 */
public final class AppUtils {
	/**
	 * 是否存在应用数据目录
	 * 
	 * @return true 存在<br>
	 *         false 不存在
	 */
	public static boolean isDataDirExists() {
		// Only checks that the directory exists; ensureDataDir is the method that creates it.
		File file = new File(AppStorage.getDidReportDir());
		return file.exists();
	}

	/**
	 * 确保数据目录存在
	 */
	public static void ensureDataDir() {
		File file = new File(AppStorage.getDidReportDir());
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
	}

	/**
	 * 判断当前用户是否为新用户.
	 * 
	 * @return
	 */
	public static boolean isNewUser() {
		File newUserDir = new File(AppStorage.getNotNewUserDir());
		// A present marker directory settles the answer as not new, whatever the preference holds.
		// The stored flag is consulted only when the directory is absent, and a flag never written
		// counts as new.
		if (newUserDir.exists()) {
			return false;
		} else {
			return PreferenceStore.getBoolean("PREFERENCE_IS_NEW_USER", true);
		}
	}

	/**
	 * 获取备份密码
	 * 
	 * @return 密码<br/>
	 *         如果没有，就返回空不是null
	 */
	public static String getBackupPassword() {
		Context activity = OnlyApplication.getInstance();
		// Reads a separate private preferences file rather than going through PreferenceStore.
		SharedPreferences sp = activity.getSharedPreferences("PREFERENCE_BACKUP_PASSWORD", Context.MODE_PRIVATE);
		return sp.getString("PREFERENCE_KEY_BACKUP_PASSWORD", "");
	}

	/**
	 * 返回应用的版本名字
	 * 
	 * @return 应用版本名字
	 */
	public static String getAppVersionName() {
		Context context = OnlyApplication.getInstance();
		String packageName = context.getPackageName();
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static boolean isServiceForegroundUnset() {
		// Stays true until the flag has been stored as true; a flag never written counts as unset.
		return PreferenceStore.getBoolean("PREFERENCE_DID_SET_SERVICE_FOREGROUND", false) == false;
	}

	public static boolean hasPermission(String permission) {
		// Asks three ways and grants if any one reports PERMISSION_GRANTED. Each check has its own
		// try, so one that throws does not stop the others.
		boolean hasPermission = false;
		Context context = OnlyApplication.getInstance();
		// The starting value -1 equals PackageManager.PERMISSION_DENIED, so a check that threw
		// counts as denied.
		int self = -1;
		int caller = -1;
		int other = -1;
		PackageManager pm = context.getPackageManager();
		try {
			self = context.checkCallingOrSelfPermission(permission);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			caller = context.checkCallingPermission(permission);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			other = pm.checkPermission(permission, context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs the three raw results in the order calling-or-self, calling, package.
		Log.i("Permission", permission + " permission:" + self + "," + caller + "," + other);
		if (self == PackageManager.PERMISSION_GRANTED || caller == PackageManager.PERMISSION_GRANTED || other == PackageManager.PERMISSION_GRANTED) {
			hasPermission = true;
		}
		return hasPermission;
	}

	/**
	 * 获取User-Agent
	 * 
	 * @param addAppres
	 *            前面是否需要加上appres等字样
	 * @return User-Agent
	 */
	public static String getUserAgent(boolean addAppres) {
		// The "appres" default survives only if reading the property throws before assignment. A
		// null property gives null, or "appres_null" when the prefix is requested.
		String agent = "appres";
		try {
			agent = System.getProperty("http.agent");
			if (addAppres) {
				agent = "appres_" + agent;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agent;
	}

	/**
	 * 把一张图片添加到系统相册
	 * 
	 * @param file
	 *            图片文件
	 * @param context
	 *            应用上下文
	 * @return true 添加成功<br/>
	 *         false 添加失败
	 */
	public static boolean addImageToGallery(String file, Context context) {
		boolean result = true;
		try {
			// insertImage copies the file into the media store and returns the new entry's content
			// URI as a string. The file path is used as both title and description.
			Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), file, file, null));
			ContentValues values = new ContentValues();
			ContentResolver cr = context.getContentResolver();
			long now = System.currentTimeMillis();
			// DATE_TAKEN is stored in milliseconds while DATE_ADDED and DATE_MODIFIED are in
			// seconds, hence the division; for example, now = 12345 ms stores 12 for the two
			// second-based columns.
			values.put(ImageColumns.DATE_TAKEN, now);
			values.put(ImageColumns.DATE_ADDED, now / 1000);
			values.put(ImageColumns.DATE_MODIFIED, now / 1000);
			cr.update(uri, values, null, null);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				// Before KitKat, broadcast a scan request for the new picture
				context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file)));
			}
			// scan the added image
			MediaScannerConnection.scanFile(context, new String[] { file }, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure along the way, including the update or the scan request, makes the
			// method report false.
			result = false;
		}
		return result;
	}

	/**
	 * The other security apps of the black list are offered only in Chinese, like the rest of the
	 * permission guide.
	 */
	public static boolean shouldShowOtherApps() {
		return LanguageUtil.isChinese();
	}

	/**
	 * Treats the device as rooted when an su file exists in any of the listed binary directories.
	 * Any exception during the checks counts as not rooted.
	 */
	public static boolean isRooted() {
		try {
			String[] places = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
			for (String where : places) {
				if (new File(where + "su").exists()) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
}
