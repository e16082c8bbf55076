/*
 * Pager adapter over the fragment's theme list. Its page views come from createPageView and also
 * serve as the item keys the pager tracks.
 */
package com.yy.only.fragment;

import android.view.View;
import android.view.ViewGroup;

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
        // instantiateItem returns the page view itself, so keys match by identity.
        return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View page = fragment.createPageView(position);
        // A null page is returned but not added, and destroyItem skips null keys to match.
        if (page != null) {
            viewGroup.addView(page);
        }
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        if (obj != null) {
            viewGroup.removeView((View) obj);
        }
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so list changes always show.
     */
    @Override
    public final int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    @Override
    public final boolean isItemDownloaded(int position) {
        if (position < 0 || position >= fragment.getThemeList().size()) {
            return false;
        }
        // True only when this item's id equals the currently applied theme id; out-of-range
        // positions already returned false.
        return ThemeManager.getAppliedThemeId().equals(fragment.getThemeList().get(position).getThemeID());
    }

    @Override
    public final boolean isItemSelectable(int position) {
        if (position < 0 || position >= fragment.getThemeList().size()) {
            return false;
        }
        // Items without extra info are not selectable.
        return fragment.getThemeList().get(position).getExtraInfo() != null;
    }
}
