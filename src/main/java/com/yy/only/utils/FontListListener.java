/*
 * Handles a font-list request. The JSON is parsed into FontModel entries, each becomes a
 * TypefaceHolder, and the holders replace the manager's indexedFonts before it rebuilds its list.
 * For a font already in allFonts, the existing thumbnail url and file path are kept in place of
 * the new ones. When the request finishes, upToDate is reset and every waiting
 * TypefaceUpdateCallback is called once and then removed.
 */
package com.yy.only.utils;

import android.util.Log;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;
import com.yy.only.diy.model.FontModel;
import com.yy.only.lolbox.LolboxApi;

import java.util.ArrayList;

import org.json.JSONObject;

final class FontListListener extends p<Object> {
	final TypefaceManager manager;
	FontListListener(TypefaceManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		ArrayList<FontModel> fontList = LolboxApi.parseFonts(jsonObject);
		ArrayList<TypefaceHolder> fonts = new ArrayList<TypefaceHolder>();
		// An empty parsed list leaves indexedFonts and the built list untouched.
		if (!fontList.isEmpty()) {
			manager.indexedFonts.clear();
			for (FontModel fontModel : fontList) {
				TypefaceHolder holder = new TypefaceHolder(manager);
				holder.info.id = fontModel.getId();
				holder.info.name = fontModel.getName();
				holder.info.thumbnailUrl = fontModel.getThumbUrl();
				holder.info.downloadUrl = fontModel.getDownloadUrl();
				// The model's size value is stored as the font's category.
				holder.info.category = fontModel.getSize();
				holder.info.filePath = TypefaceManager.getFontPath(holder.info.id);
				// Matching is by id, and the first match in allFonts wins.
				for (TypefaceHolder typefaceHolder : manager.allFonts) {
					if (typefaceHolder.info.id == holder.info.id) {
						holder.info.thumbnailUrl = typefaceHolder.info.thumbnailUrl;
						holder.info.filePath = typefaceHolder.info.filePath;
						break;
					}
				}
				fonts.add(holder);
			}
			manager.indexedFonts.addAll(fonts);
			manager.rebuildFontList();
		}
	}

	@Override
	public void a(NetroidError error) {
		// Errors are only logged; indexedFonts keeps its previous content.
		Log.i("typeface manager", "" + (error == null ? "" : error.getMessage()));
	}

	@Override
	public void a() {
		manager.upToDate = false;
		Log.i("typeface manager", "update list finish");
		for (TypefaceUpdateCallback callback : manager.pendingCallbacks) {
			callback.onUpdated();
		}
		manager.pendingCallbacks.clear();
	}
	
}
