package com.yy.only.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Puts one row of cells in front of the wrapped adapter's items for each header: the header's
 * frame in the first column and invisible placeholders of the same height in the others.
 */
final class HeaderListAdapter extends BaseAdapter implements WrapperListAdapter {

    private final ArrayList<HeaderInfo> headers;
    private final ListAdapter adapter;
    private int numColumns = 1;

    HeaderListAdapter(ArrayList<HeaderInfo> headers, ListAdapter adapter) {
        this.headers = headers;
        this.adapter = adapter;
    }

    public final void setNumColumns(int numColumns) {
        if (numColumns > 0 && this.numColumns != numColumns) {
            this.numColumns = numColumns;
            notifyDataSetChanged();
        }
    }

    public final void refreshHeaders() {
        notifyDataSetChanged();
    }

    private int getHeaderCellCount() {
        return headers.size() * numColumns;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return getHeaderCellCount() + (adapter != null ? adapter.getCount() : 0);
    }

    @Override
    public Object getItem(int position) {
        int headerCells = getHeaderCellCount();
        if (position < headerCells) {
            return position % numColumns == 0 ? headers.get(position / numColumns).data : null;
        }
        return adapter.getItem(position - headerCells);
    }

    @Override
    public long getItemId(int position) {
        int headerCells = getHeaderCellCount();
        if (position < headerCells) {
            return -1;
        }
        return adapter.getItemId(position - headerCells);
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        for (HeaderInfo info : headers) {
            if (!info.selectable) {
                return false;
            }
        }
        return adapter == null || adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        int headerCells = getHeaderCellCount();
        if (position < headerCells) {
            return position % numColumns == 0 && headers.get(position / numColumns).selectable;
        }
        return adapter.isEnabled(position - headerCells);
    }

    @Override
    public int getViewTypeCount() {
        // One more type for the placeholders beside a header.
        return (adapter != null ? adapter.getViewTypeCount() : 1) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int headerCells = getHeaderCellCount();
        if (position < headerCells) {
            if (position % numColumns == 0) {
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return getViewTypeCount() - 1;
        }
        return adapter.getItemViewType(position - headerCells);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int headerCells = getHeaderCellCount();
        if (position < headerCells) {
            View frame = headers.get(position / numColumns).frame;
            if (position % numColumns == 0) {
                return frame;
            }
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
            convertView.setVisibility(View.INVISIBLE);
            convertView.setMinimumHeight(frame.getHeight());
            return convertView;
        }
        return adapter.getView(position - headerCells, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
