/*
 * Keeps one lazily created instance that holds ad lists keyed by an integer type.
 */
package com.yy.only.utils;

import com.yy.only.ad.model.AdModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告缓存.
 */
public final class AdCache {

	private static AdCache instance;
	private HashMap<Integer, ArrayList<AdModel>> adsByType;
	private ArrayList<Object> pendingList;

	private AdCache() {
		adsByType = new HashMap<Integer, ArrayList<AdModel>>();
		pendingList = new ArrayList<Object>();
	}

	public static AdCache getInstance() {
		if (instance == null) {
			instance = new AdCache();
		}
		return instance;
	}

	public ArrayList<AdModel> getAds(int type) {
		// HashMap.get returns null for a type that was never stored, so callers must handle null
		// as well as a list.
		return adsByType.get(type);
	}
}
