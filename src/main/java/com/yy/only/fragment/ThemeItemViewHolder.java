/*
 * Per-cell cache for the grid. The empty themeId and needsRebind set to true force the first
 * thumbnail bind.
 */
package com.yy.only.fragment;

import android.view.View;

import com.yy.only.view.ThemeListItemView;

final class ThemeItemViewHolder {
    public ThemeListItemView itemView;
    public View placeholder;
    public boolean needsRebind = true;
    public String themeId = "";
}
