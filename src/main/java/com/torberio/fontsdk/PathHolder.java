/*
 * Static read-only accessors for a root directory path and a temporary directory path.
 */
package com.torberio.fontsdk;

public class PathHolder {
	private static  String rootDir ; 
	private static  String tempDir;
	
	
	public static String getRootDir() {
		return rootDir;
	}
	public static String getTempDir() {
		return tempDir;
	}
}
