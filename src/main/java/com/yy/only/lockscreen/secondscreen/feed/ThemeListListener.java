/*
 * Handles a page of ThemeLoader's general theme list. Each reply moves offset forward 50, the
 * shuffled themes join the pool unless isDuplicate rejects them, and an empty page sends offset
 * back to 0 so paging restarts. A pool below 10 while hasMore is set triggers one more request.
 */
package com.yy.only.lockscreen.secondscreen.feed;

import com.duowan.mobile.netroid.p;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lolbox.LolboxApi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*首页主题列表接口listener*/
final class ThemeListListener extends p {
  final ThemeLoader owner;

  ThemeListListener(ThemeLoader themeLoader) {
    this.owner = themeLoader;
  }

  @Override
  public final void a() {
    owner.loading = false;
  }

  @Override
  public final void a(Object response) {
    boolean changed = false;
    JSONObject jsonObject = (JSONObject) response;
    // Offset advances by the page size of 50 before parsing, for example 0 to 50 after the first
    // page.
    owner.offset += 50;
    List<ThemePackageModel> currentThemes = LolboxApi.parseThemePackages(jsonObject, null);
    List<ThemePackageModel> themes = new ArrayList<>();
    Random randomizer = new Random();
    while (currentThemes.size() > 0) {
      int idx = randomizer.nextInt(currentThemes.size());
      themes.add(currentThemes.get(idx));
      currentThemes.remove(idx);
    }
    if (themes.size() > 0) {
      for (ThemePackageModel theme : themes) {
        if (!owner.isDuplicate(theme)) {
          owner.themes.add(theme);
          changed = true;
        }
      }
    } else {
      // An empty page means paging ran past the end, so the next request starts again at index 0.
      owner.offset = 0;
    }
    // Because hasMore is cleared here and again below, at most one follow-up request comes from
    // this check.
    if (owner.themes.size() < 10 && owner.hasMore) {
      owner.hasMore = false;
      owner.loading = false;
      owner.requestThemes();
    }
    if (changed) {
      owner.notifyThemesChanged();
    }
    owner.hasMore = false;
  }
}
