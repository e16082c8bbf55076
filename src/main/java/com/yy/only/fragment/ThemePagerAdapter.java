package com.yy.only.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.manager.ThemeManager;

final class ThemePagerAdapter extends ThemeViewPagerAdapter {
    final OnlineThemeListFragment fragment;

    ThemePagerAdapter(OnlineThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.getThemeList().size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        // createPageView may return null; then nothing is added and null becomes the page key,
        // which destroyItem skips.
        View createPageView = fragment.createPageView(i);
        if (createPageView != null) {
            viewGroup.addView(createPageView);
        }
        return createPageView;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (obj != null) {
            viewGroup.removeView((View) obj);
        }
    }

    /**
     * POSITION_NONE: every page is rebuilt on notifyDataSetChanged, so list changes always show.
     */
    @Override
    public final int getItemPosition(Object obj) {
        return -2;
    }

    @Override
    public final boolean isItemDownloaded(int i) {
        // Out-of-range positions give false instead of throwing. Here "downloaded" means the id
        // matches the applied theme id.
        if (i < 0 || i >= fragment.getThemeList().size()) {
            return false;
        }
        return ThemeManager.getAppliedThemeId().equals(((ThemePackageModel) fragment.getThemeList().get(i)).getThemeID());
    }

    @Override
    public final boolean isItemSelectable(int i) {
        if (i < 0 || i >= fragment.getThemeList().size()) {
            return false;
        }
        return ((ThemePackageModel) fragment.getThemeList().get(i)).getExtraInfo() != null;
    }
}
