/*
 * Network callback for a full refresh of the online theme grid. Success parses the response,
 * passes the themes and the Long in params.value to onThemesLoaded, then hides the network hint.
 * Failure runs the base error handling, updates that hint and falls back to checkLocalData. The
 * no-argument callback stops the pull-to-refresh spinner if it is still spinning, then calls
 * finishRefresh and transitionStateForList.
 */
package com.yy.only.fragment;

import android.content.Context;

import com.duowan.mobile.netroid.NetroidError;
import com.yy.only.common.NoSpaceErrorListener;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.utils.ValueHolder;

import java.util.ArrayList;

import org.json.JSONObject;

final class OnlineThemeGridRefreshListener extends NoSpaceErrorListener {
    final ValueHolder params;
    final OnlineThemeGridListFragment fragment;

    OnlineThemeGridRefreshListener(OnlineThemeGridListFragment fragment, Context context, ValueHolder params) {
        super(context);
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public final void a(Object response) {
        ArrayList<ThemePackageModel> themes = LolboxApi.parseThemePackages((JSONObject) response, params);
        fragment.onThemesLoaded(themes, ((Long) params.value).longValue());
        fragment.hideNetworkHint();
    }

    @Override
    public final void a(NetroidError error) {
        super.a(error);
        fragment.updateNetworkHint();
        fragment.checkLocalData();
    }

    @Override
    public final void a() {
        // refreshView is null-checked, and onRefreshComplete is called only while a refresh is in
        // progress.
        if (fragment.refreshView != null) {
            if (fragment.refreshView.isRefreshing()) {
                fragment.refreshView.onRefreshComplete();
            }
        }
        fragment.finishRefresh();
        fragment.transitionStateForList();
    }
}
