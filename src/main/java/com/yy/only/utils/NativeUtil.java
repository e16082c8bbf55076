package com.yy.only.utils;

import stubs.jni.NativeCipher;

/**
 * encrypt runs in the native library "nativeutil", which is not in the repo; when it cannot be
 * loaded, the stand-in in stubs/sdk is used instead.
 */
public final class NativeUtil {
	private static boolean libraryLoaded;

	static {
		try {
			System.loadLibrary("nativeutil");
			libraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			Logger.warn("NativeUtil: native library missing, encrypt uses the stand-in");
		}
	}

	public static byte[] encrypt(byte[] data) {
		return libraryLoaded ? nativeEncrypt(data) : NativeCipher.encrypt(data);
	}

	private static native byte[] nativeEncrypt(byte[] data);
}
