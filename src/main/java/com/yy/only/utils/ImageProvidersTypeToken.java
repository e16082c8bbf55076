/*
 * Gson type token capturing ArrayList<AppAdModel>, so ThirdPartyImageProviders can deserialize its
 * stored list despite generic type erasure.
 */
package com.yy.only.utils;

import com.google.gson.reflect.TypeToken;
import com.yy.only.ad.model.AppAdModel;

import java.util.ArrayList;

final class ImageProvidersTypeToken extends TypeToken<ArrayList<AppAdModel>> {
    final ThirdPartyImageProviders owner;


    ImageProvidersTypeToken(ThirdPartyImageProviders owner) {
        this.owner = owner;
    }
}
