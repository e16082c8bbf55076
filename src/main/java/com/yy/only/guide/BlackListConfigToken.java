/*
 * Captures the full BlackListConfig type for Gson.fromJson in loadBlackList.
 */
package com.yy.only.guide;

import com.google.gson.reflect.TypeToken;

final class BlackListConfigToken extends TypeToken<BlackListConfig> {
}
