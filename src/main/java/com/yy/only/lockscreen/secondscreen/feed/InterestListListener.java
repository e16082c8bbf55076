/*
 * Handles the reply to ThemeLoader's request for themes related to the applied theme. It shuffles
 * the parsed themes into the loader's pool, skipping rejects. If the pool stays below 10 it
 * re-requests, and after any reply hasMore is false, so later requests use the general list.
 */
package com.yy.only.lockscreen.secondscreen.feed;

import com.duowan.mobile.netroid.p;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lolbox.LolboxApi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*喜爱接口listener*/
final class InterestListListener extends p {
  final ThemeLoader owner;

  InterestListListener(ThemeLoader themeLoader) {
    this.owner = themeLoader;
  }

  @Override
  public final void a() {
    // Clearing loading lets the next requestThemes call send a request.
    owner.loading = false;
  }

  @Override
  public final void a(Object response) {
    boolean changed = false;
    JSONObject jsonObject = (JSONObject) response;
    List<ThemePackageModel> currentThemes = LolboxApi.parseThemePackages(jsonObject, null);
    List<ThemePackageModel> themes = new ArrayList<>();
    Random randomizer = new Random();
    // Random draw without replacement is a shuffle: for example, 3 parsed themes give picks from
    // 3, then 2, then 1 remaining.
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
      // Unlike the general list reply, this path never advances offset, and an empty reply resets
      // it to 0.
      owner.offset = 0;
    }
    if (owner.themes.size() < 10 && owner.hasMore) {
      // hasMore is cleared before re-requesting, so requestThemes takes the general-list branch
      // instead of repeating this request.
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
