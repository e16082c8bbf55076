/*
 * Single-method callback that hands its implementer a list of BlackListEntity objects.
 */
package com.yy.only.guide;

import java.util.List;

public interface BlackListCallback {
  void onBlackListLoaded(List<BlackListEntity> blackList);
}
