/*
 * Static helpers. parseFont maps one JSON font record onto a Font and derives its cache paths.
 * getStoragePath finds a writable external-storage root. md5 gives the lowercase hex digest used
 * to name cached and downloaded files. FontConfig calls getStoragePath when it loads, and
 * parseFont calls md5 for the thumbnail file name.
 */
package com.torberio.fontsdk.util;

import android.os.Environment;

import com.torberio.fontsdk.FontConfig;
import com.torberio.fontsdk.bean.Font;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public final class FontUtils {

	
	/**
	 * Keys id, name, zipSize, zipUrl and preview are required: a missing one throws JSONException,
	 * which is logged and leaves a partly filled Font; only text that is not valid JSON returns
	 * null.
	 */
	public static Font parseFont(String json) {
		 Font font = null;
		try {
			JSONObject obj = new JSONObject(json);
			font = new Font();
			font.setFontId(obj.getInt("id"));

			// Without fontIdNo, the key falls back to the numeric id, so id 42 gives "42".
			if (obj.has("fontIdNo")) {
				font.setFontKey(obj.getString("fontIdNo"));
			}else{
				font.setFontKey(String.valueOf(font.getFontId()));
			}
			
			font.setFontName(obj.getString("name"));
			font.setFontSize(obj.getLong("zipSize"));

			if (obj.has("userName")) {
				font.setUserName(obj.getString("userName"));
			}
			
			// zipUrl is required, but a downloadurl key, when present, replaces it further down.
			font.setDownloadUr(obj.getString("zipUrl"));
			font.setThumbnailUrl(obj.getString("preview"));


			if (obj.has("lau")) {
				font.setLauguage(obj.getInt("lau"));
			}
			
			if (obj.has("hot")) {
				font.setHot(obj.getBoolean("hot"));
			}
			
			if (obj.has("new")) {
				font.setNew(obj.getBoolean("new"));
			}
			
			if (obj.has("dlDate")) {
				font.setDownloadDate(obj.getLong("dlDate"));
			}
			
			if (obj.has("backupUrl")) {
				font.setBackUpUrl(obj.getString("backupUrl"));
			}
			
			if (obj.has("origPath")) {
				font.setFontLocalPath(obj.getString("origPath"));
			}
			
			if (obj.has("zhLocalPath")) {
				font.setZhLocalPath(obj.getString("zhLocalPath"));
			}
			
			if (obj.has("enLocalPath")) {
				font.setEnLocalPath(obj.getString("enLocalPath"));
			}
			
			if (obj.has("thumbnailLocalPath")) {
				font.setThumbnailLocalPath(obj.getString("thumbnailLocalPath"));
			}
			
			if (obj.has("downloadurl")) {
				font.setDownloadUr(obj.getString("downloadurl"));
			}
			
			// Only a URL with non-whitespace text marks the font downloadable; since zipUrl is
			// required, this is false only for a blank value.
			if (font.getDownloadUr() == null || "".equals(font.getDownloadUr().trim())) {
				font.setCanDownload(false);
			}else{
				font.setCanDownload(true);
			}
			
			font.setFontPreviewImg(Font.getFontPreviewImageUrl(font.getFontKey()));
			// Replaces any thumbnailLocalPath read from the JSON with cacheDir plus the MD5 of the
			// preview URL plus ".dat".
			font.setThumbnailLocalPath(FontConfig.cacheDir + md5(font.getThumbnailUrl()) + ".dat");
			font.setDownloaded(true);   //目前暂时不管是否真的已经下载过了
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return font;
	}

	/**
	 * Returns the external storage directory when it is writable; otherwise it scans the output of
	 * the mount command and returns "" if nothing suitable turns up.
	 */
	public static String getStoragePath() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (path == null || "".equals(path) || !new File(path).canWrite()) {
			try {
				ProcessBuilder cmd = new ProcessBuilder();
				cmd.command(new String[] { "mount" });
				cmd.redirectErrorStream(true);
				Process process = cmd.start();
				InputStream in = process.getInputStream();
				byte[] re = new byte[1024];
				int n;
				// Reset before reading, so if the command fails path stays "", split yields one
				// empty line, the loop ends with i equal to 1, and "" is returned.
				path = "";
				while (-1 != (n = in.read(re))) {
					path = path + new String(re, 0, n);
				}
				in.close();
				process.waitFor();
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}

			String[] ss = path.split("\n");
			int i = 0;
			for (i = 0; i < ss.length; i++) {
				// Example: the line "/dev/block/x /mnt/sdcard vfat rw 0 0" matches, and splitting
				// on whitespace gives "/mnt/sdcard" as field 1, which is used if writable.
				if (-1 != ss[i].indexOf(" vfat ") || -1 != ss[i].indexOf(" sdcardfs ")) {
					String[] s1 = ss[i].split("\\s");
					if (s1.length > 1 && !"".equals(s1[1]) && new File(s1[1]).canWrite()) {
						path = s1[1];
						break;
					}
				}
			}

			// i reaches ss.length only when the loop finishes without a break, that is, when no
			// writable vfat or sdcardfs mount point was found.
			if (i == ss.length)
				path = "";
		}

		return path;
	}
	
	/**
	 * Returns 32 lowercase hex digits, or "" if MD5 is unavailable; a null value throws
	 * NullPointerException.
	 */
	public static String md5(String value) {
		StringBuilder sb = new StringBuilder();
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			digest.update(value.getBytes());
			byte[] result = digest.digest();
			for (byte b : result) {
				int num = b;
				// Java bytes are signed: -1 becomes 255 and prints "ff", while 10 prints "a" and
				// gets a leading zero to make "0a".
				if (num < 0) {
					num += 256;
				}
				if (num < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(num));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
