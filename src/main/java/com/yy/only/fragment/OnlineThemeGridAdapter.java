/*
 * Grid adapter that renders the grid fragment's themePackages list, one cell per theme with a 9:16
 * aspect. getView inflates and tags a new cell only when no recycled view is passed in. On every
 * call it rebinds the thumbnail through OnlineThemeGridListFragment.bindThumbnail only when the
 * cell's theme changed or the cell is marked for rebind. It always refreshes the in-use mark, the
 * VIP flag and the unlock icon.
 */
package com.yy.only.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.only.beauty2.R;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.manager.ThemeManager;
import com.yy.only.view.FitScaleFrameLayout;
import com.yy.only.view.ThemeListItemView;

final class OnlineThemeGridAdapter extends BaseAdapter {
    final OnlineThemeGridListFragment fragment;

    OnlineThemeGridAdapter(OnlineThemeGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object getItem(int i) {
        // No item object is exposed, and getItemId uses the position itself as the id.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getCount() {
        return fragment.themePackages.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FitScaleFrameLayout v = null;
        if (convertView == null) {
            v = (FitScaleFrameLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.theme_list_item_layout, null);
            v.disableHeightFit();
            v.setAspectRatio(9, 16);

            ThemeItemViewHolder holder = new ThemeItemViewHolder();
            holder.itemView = (ThemeListItemView) v.findViewById(R.id.image);
            // The item view has its own ThemeIdHolder tag, separate from the ThemeItemViewHolder
            // tag on the cell.
            holder.itemView.setTag(new ThemeIdHolder());
            holder.placeholder = v.findViewById(R.id.my_default_image);
            convertView = v;
            convertView.setTag(holder);
        }

        ThemeItemViewHolder holder = (ThemeItemViewHolder) convertView.getTag();
        ThemePackageModel theme = fragment.themePackages.get(position);
        // A null entry leaves the recycled cell showing whatever it showed before.
        if (theme != null) {
            // A new holder starts with an empty id and needsRebind set to true, so its first bind
            // always runs. A recycled cell that already shows the same theme skips reloading the
            // thumbnail.
            if (holder.themeId.compareTo(theme.getThemeID()) != 0 || holder.needsRebind) {
                holder.themeId = theme.getThemeID();
                holder.needsRebind = false;
                OnlineThemeGridListFragment.bindThumbnail(fragment, holder, position, theme);
            }

            ThemeListItemView itemView = holder.itemView;
            // The in-use mark is recomputed even when the thumbnail is kept, so after
            // notifyDataSetChanged it moves to the newly applied theme.
            if (theme.getThemeID().equals(ThemeManager.getAppliedThemeId())) {
                itemView.setInUse(true);
            } else {
                itemView.setInUse(false);
            }

            itemView.loadVipFlag();
            itemView.loadUnlockIcon();
        }
        return convertView;
    }
}
