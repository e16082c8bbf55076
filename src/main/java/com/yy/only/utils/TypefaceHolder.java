/*
 * Per-font record that TypefaceManager and the download callbacks read and write: font info,
 * download state, progress and the listeners waiting on it.
 */
package com.yy.only.utils;

import java.util.ArrayList;

public final class TypefaceHolder {
	final TypefaceManager owner;
	public FontInfo info;
	public boolean downloading;
	public int progress;
	public com.duowan.mobile.netroid.toolbox.e download;
	public ArrayList<TypefaceProgressListener> listeners;
	public TypefaceHolder(TypefaceManager owner) {
		this.owner = owner;
		info = new FontInfo();
		downloading = false;
		listeners = new ArrayList<TypefaceProgressListener>();
	}
}
