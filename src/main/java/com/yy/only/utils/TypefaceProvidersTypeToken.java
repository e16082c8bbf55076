/*
 * Gson type token capturing ArrayList<AppAdModel>, so ThirdPartyTypefaceProviders can deserialize
 * its stored list despite generic type erasure.
 */
package com.yy.only.utils;

import com.google.gson.reflect.TypeToken;
import com.yy.only.ad.model.AppAdModel;

import java.util.ArrayList;

final class TypefaceProvidersTypeToken extends TypeToken<ArrayList<AppAdModel>> {
    final ThirdPartyTypefaceProviders owner;


    TypefaceProvidersTypeToken(ThirdPartyTypefaceProviders owner) {
        this.owner = owner;
    }
}
