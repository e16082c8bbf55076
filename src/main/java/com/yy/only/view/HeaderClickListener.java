package com.yy.only.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * The grid's real item click listener. Clicks on header cells are dropped; item clicks reach the
 * caller's listener with the header cells subtracted, so position 0 is the adapter's first item.
 */
final class HeaderClickListener implements AdapterView.OnItemClickListener {

    final HeaderGridView gridView;

    HeaderClickListener(HeaderGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCells = gridView.headerViews.size() * gridView.getNumColumns();
        if (gridView.itemClickListener != null && position >= headerCells) {
            gridView.itemClickListener.onItemClick(parent, view, position - headerCells, id);
        }
    }
}
