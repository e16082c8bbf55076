/*
 * Paged grid of recommended themes that fetches pages from a server, keeps the last list with its
 * server sequence in preferences, and shows a banner header in Chinese locales. onInitData
 * restores the cached list and sequence first. onThemesLoaded replaces the list only when the
 * server's sequence differs from updateTime, and validateThemes merges later pages. Both paths
 * rewrite the cache through onBindExtras.
 */
package com.yy.only.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yy.only.beauty2.R;
import com.yy.only.diy.model.RecommendHistoryModel;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.utils.Logger;
import com.yy.only.utils.PackageChecker;
import com.yy.only.utils.RequestManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Recommended theme list. The list and the server sequence are stored under KEY_RECOMMEND_LIST-1,
 * so the last list can be shown before the network answers.
 */
public class RecommendThemeListFragment extends OnlineThemeGridListFragment {
    /**
     * Server sequence of the list now shown; it stays 0 until the cache or a response supplies
     * one.
     */
    private long updateTime = 0;
    private LinearLayout headerLayout;
    private ImageView bannerView;

    @Override
    protected final com.duowan.mobile.netroid.b.c requestThemes(int index, com.duowan.mobile.netroid.p<JSONObject> libraryRes) {
        // 网络请求
        String packageName = getActivity().getPackageName();
        // Pages are 18 entries long, so index 36 asks for entries from 36 onward; Locale.US keeps
        // the %d digits ASCII on any device locale, and the language parameter is fixed.
        String url = String.format(Locale.US, "%s?pkgName=%s&index=%d&count=%d&lang=zh-cn",
                "http://themes.example/resourcePackage/getPackageThemeList.do", packageName, index, 18);
        Logger.info("request:" + url);
        com.duowan.mobile.netroid.b.c jsonReq = new com.duowan.mobile.netroid.b.c(url, libraryRes, (byte) 0);
        jsonReq.e();
        RequestManager.getRequestQueue().a(jsonReq);
        return jsonReq;
    }

    @Override
    protected final void onThemesLoaded(ArrayList<ThemePackageModel> themes, long newSequence) {
        Logger.info("local  update time:" + updateTime);
        Logger.info("online update time:" + newSequence);
        // Equal sequences mean the list is unchanged: a stored 1001 and a server 1001 skip the
        // rebind and the cache write.
        if (newSequence != updateTime) {
            setThemePackages(themes);
            updateTime = newSequence;
            onBindExtras();
        }
    }

    @Override
    protected final boolean validateThemes(ArrayList<ThemePackageModel> list) {
        // A null or empty page returns false without touching the list.
        if (list == null || list.isEmpty()) {
            return false;
        }
        // The cache is rewritten only when the merge reports a change.
        boolean changed = mergeThemePackages(list);
        if (changed) {
            onBindExtras();
        }
        return changed;
    }

    @Override
    protected final boolean shouldLoadPage(long newSequence) {
        // True only when a sequence is known and matches the server's; a stored 0 always gives
        // false, even if the server also sends 0.
        return updateTime != 0 && updateTime == newSequence;
    }

    @Override
    protected final View createHeaderView() {
        // Non-Chinese locales get no header (null); in Chinese locales the header is built once
        // and reused on later calls.
        if (LanguageUtil.isChinese()) {
            if (headerLayout == null) {
                headerLayout = new LinearLayout(getActivity());
                headerLayout.setOrientation(LinearLayout.VERTICAL);

                bannerView = new ImageView(getActivity());
                bannerView.setImageResource(R.drawable.home_banner);
                bannerView.setAdjustViewBounds(true);
                // A tap on the banner is handled by ThemeDiyClickListener.
                bannerView.setOnClickListener(new ThemeDiyClickListener(this));

                TextView textView = new TextView(getActivity());
                Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_recommend);
                textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(10));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(Color.rgb(71, 71, 87));
                textView.setPadding(DisplayUtils.dpToPx(1), DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8));
                textView.setText(R.string.recommend_title);

                headerLayout.addView(bannerView);
                headerLayout.addView(textView);
            }
            return headerLayout;
        }
        return null;
    }

    @Override
    protected final void onInitData() {
        try {
            Gson gson = new Gson();
            // A missing key gives an empty string and skips parsing; a parse exception is printed
            // and leaves the current list and updateTime untouched.
            String json = PreferenceStore.getString("KEY_RECOMMEND_LIST-1", "");
            if (!TextUtils.isEmpty(json)) {
                RecommendHistoryModel model = gson.fromJson(json, RecommendHistoryModel.class);
                if (model != null) {
                    setThemePackages(model.getList());
                    updateTime = model.getSequence();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onBindExtras() {
        // The list and updateTime are written together, so a restored list always comes with the
        // sequence it was saved under.
        RecommendHistoryModel model = new RecommendHistoryModel();
        model.setList(themePackages);
        model.setSequence(updateTime);
        try {
            Gson gson = new Gson();
            String json = gson.toJson(model);
            if (!TextUtils.isEmpty(json)) {
                PreferenceStore.putString("KEY_RECOMMEND_LIST-1", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerView stays null when the header was never built, as in non-Chinese locales, so
        // there is nothing to toggle.
        if (bannerView == null) {
            return;
        }
        // Checked on every resume, so the banner hides or reappears after the package is installed
        // or removed while the user is away.
        if (PackageChecker.isPackageInstalled("com.yy.only")) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
    }
}
