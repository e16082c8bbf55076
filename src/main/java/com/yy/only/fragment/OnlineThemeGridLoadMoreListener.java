/*
 * Network callback for loading further pages of the online theme grid. On success it parses the
 * response into themes using the request parameters. If the fragment's shouldLoadPage rejects the
 * Long in params.value, it drops the batch, resets load-more and reloads themes from scratch;
 * otherwise it sets noMoreData to the opposite of validateThemes. Errors print their stack trace
 * and go to the base handler, and the no-argument callback calls resetLoadMore.
 */
package com.yy.only.fragment;

import android.content.Context;

import com.duowan.mobile.netroid.NetroidError;
import com.yy.only.common.NoSpaceErrorListener;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.utils.Logger;
import com.yy.only.utils.ValueHolder;

import java.util.ArrayList;

import org.json.JSONObject;

final class OnlineThemeGridLoadMoreListener extends NoSpaceErrorListener {
    final ValueHolder params;
    final OnlineThemeGridListFragment fragment;

    OnlineThemeGridLoadMoreListener(OnlineThemeGridListFragment fragment, Context context, ValueHolder params) {
        super(context);
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public final void a(Object response) {
        ArrayList<ThemePackageModel> themes = LolboxApi.parseThemePackages((JSONObject) response, params);
        // params.value must hold a Long; parseThemePackages receives the same holder before this
        // check reads it.
        if (!fragment.shouldLoadPage(((Long) params.value).longValue())) {
            Logger.info("data should refresh, stop load more");
            fragment.resetLoadMore();
            fragment.loadThemes();
            return;
        }

        ((Long) params.value).longValue();
        fragment.noMoreData = !fragment.validateThemes(themes);
    }

    @Override
    public final void a(NetroidError error) {
        error.printStackTrace();
        super.a(error);
    }

    @Override
    public final void a() {
        fragment.resetLoadMore();
    }
}
