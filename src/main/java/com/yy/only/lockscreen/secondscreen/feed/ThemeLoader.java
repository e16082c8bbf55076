/*
 * Keeps a pool of server themes for a feed, excluding the theme currently applied. The constructor
 * finds the applied theme in the account's theme collection or pending sync and keeps it as
 * currentTheme. requestThemes sends one request at a time: the themes related to currentTheme
 * while hasMore is set, otherwise the general list paged by offset. The two listener classes fill
 * themes through isDuplicate and update hasMore, offset and loading directly, which is why these
 * fields are package-private. discardThemes drops themes from the front and asks for more once 10
 * or fewer remain, and notifyThemesChanged forwards changes to the listener.
 */
package com.yy.only.lockscreen.secondscreen.feed;

import android.text.TextUtils;

import com.duowan.mobile.netroid.b.c;
import com.yy.only.account.AccountManager;
import com.yy.only.account.collection.PendingCollectionSync;
import com.yy.only.account.collection.ThemeCollection;
import com.yy.only.manager.ThemeManager;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.utils.Logger;
import com.yy.only.utils.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ThemeLoader {
  /**
   * Starts true; while it is true and currentTheme has a positive server id, the related-themes
   * request is used.
   */
  boolean hasMore;
  /**
   * Start index for the general list; the general list reply moves it forward 50 per page and
   * either reply resets it to 0 when empty.
   */
  int offset;
  /**
   * Set while a request is outstanding, so requestThemes drops calls made meanwhile.
   */
  boolean loading;
  /**
   * getThemes returns this list itself, so callers see and can change the live pool.
   */
  ArrayList<ThemePackageModel> themes;
  private ThemeLoadCallback listener;
  /**
   * Stays null when the applied theme is found in neither the collection nor the pending sync.
   */
  private ThemePackageModel currentTheme;

  public ThemeLoader() {
    this.hasMore = true;
    this.offset = 0;
    this.loading = false;
    this.themes = new ArrayList<ThemePackageModel>();
    String themeId = ThemeManager.getAppliedThemeId();
    ThemeCollection themeCollection = AccountManager.getInstance().getThemeCollection();
    PendingCollectionSync pendingCollectionSync =
        AccountManager.getInstance().getPendingCollectionSync();
    // When the collection reports the theme, only its merged list is searched, and the pending
    // sync is not consulted.
    if (themeCollection.containsTheme(themeId)) {
      List<ThemePackageModel> themeList = themeCollection.getMergedThemes();
      for (ThemePackageModel theme : themeList) {
        if (theme.getThemeID().equals(themeId)) {
          currentTheme = theme;
          return;
        }
      }
    } else {

      if (pendingCollectionSync.containsTheme(themeId)) {
        List<ThemePackageModel> themeList = pendingCollectionSync.getPendingThemes();
        for (ThemePackageModel theme : themeList) {
          if (theme.getThemeID().equals(themeId)) {
            currentTheme = theme;
            return;
          }
        }
      }
    }
  }

  public final int getThemeCount() {
    return themes.size();
  }

  public final ArrayList<ThemePackageModel> getThemes() {
    return themes;
  }

  public final void setListener(ThemeLoadCallback listener) {
    this.listener = listener;
  }

  public final void discardThemes(int count) {
    boolean changed = false;
    for (int i = 0; i < count; i++) {
      // At least one theme is always kept: with 3 themes, discarding 5 removes 2 and leaves 1.
      if (themes.size() > 1) {
        themes.remove(0);
        changed = true;
      }
    }
    // The refill check runs even when nothing was removed.
    if (themes.size() <= 10) {
      requestThemes();
    }
    if (changed) {
      notifyThemesChanged();
    }
  }

  public final void requestThemes() {
    if (!loading) {
      loading = true;
      // Themes related to the applied one are requested first, then the general list
      if (!hasMore || currentTheme == null || currentTheme.getServerID() <= 0) {
        // Requests 50 general themes from index offset with type -1; with offset 100 the query is
        // type=-1&index=100&count=50 plus the language code.
        String url = String.format(Locale.US,
            "%s?type=%d&index=%d&count=%d&lang=%s",
            "http://api.example/resourcePackage/getThemeList.do", -1, offset, 50,
            LolboxApi.getLanguageCode());
        Logger.info("request:" + url);
        c request = new c(url, new ThemeListListener(this), (byte) 0);
        request.e();
        RequestManager.getRequestQueue().a(request);
        return;
      }
      // The related-themes request carries no offset, so repeating it would return the same
      // results.
      long packageId = currentTheme.getServerID();
      String url = "http://api.example/resourcePackage/interestByTheme.do?themeId="
          + packageId + "&count=" + 50;
      Logger.info("request:" + url);
      c request = new c(url, new InterestListListener(this), (byte) 0);
      request.e();
      RequestManager.getRequestQueue().a(request);
    }
  }

  final void notifyThemesChanged() {
    if (listener != null) {
      listener.onThemesChanged();
    }
  }

  /**
   * Returns true to reject a null theme, one with an empty id, a VIP theme, the applied theme, or
   * one whose id is already in the pool.
   */
  boolean isDuplicate(ThemePackageModel theme) {
    if (theme == null) {
      return true;
    }
    if (TextUtils.isEmpty(theme.getThemeID())) {
      return true;
    }
    if (theme.isVip()) {
      return true;
    }
    if (currentTheme != null && theme.getThemeID().equals(currentTheme.getThemeID())) {
      return true;
    }
    // Linear scan of the pool by theme id.
    for (ThemePackageModel tempTheme : themes) {
      if (tempTheme.getThemeID().equals(theme.getThemeID())) {
        return true;
      }
    }
    return false;
  }
}
