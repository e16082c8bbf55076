/*
 * Global static settings read by the download code: network type, timeouts, buffer size, and
 * storage directories derived from FontUtils.getStoragePath() when the class loads.
 */
package com.torberio.fontsdk;

import com.torberio.fontsdk.util.FontUtils;

/**
 * 字体SDK全局配置
 */
public final class FontConfig {

	/**
	 * 网络类型
	 */
	public static int networkType = -1;
	
	/**
	 * 连接超时时间
	 */
	public static int connectTimeout = 30000;
	
	/**
	 * 读取超时时间
	 */
	public static int readTimeout = 30000;
	
	/**
	 * 字节缓冲区大小
	 */
	public static int bufferSize = 8192;
	

	/**
	 * Computed once when the class loads; if getStoragePath() returns an empty string, this
	 * becomes "/font/".
	 */
	public static String fontDir = FontUtils.getStoragePath() + "/font/";
	
	public static String cacheDir = fontDir + "cache/";
	
	/** App目录：字体信息文件等生成目录 **/
	static String appDir = fontDir + "/app/";
	
	//默认字体id
    static String defaultId = "00000000000000";
	
	
}
