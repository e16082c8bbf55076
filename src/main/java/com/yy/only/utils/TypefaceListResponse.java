/*
 * Gson target that maps the app and third-party font arrays of a JSON reply.
 */
package com.yy.only.utils;

import com.google.gson.annotations.SerializedName;

class TypefaceListResponse {
	@SerializedName("app_typeface_infos")
	FontInfo[] appTypefaces;
	@SerializedName("third_party_typeface_infos")
	FontInfo[] thirdPartyTypefaces;
}
