package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {

    AdapterView.OnItemClickListener itemClickListener;
    ArrayList<HeaderInfo> headerViews = new ArrayList<HeaderInfo>();

    public HeaderGridView(Context context) {
        super(context);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // super is called directly because this class's setClipChildren ignores every call, which
        // keeps clipping off from here on.
        super.setClipChildren(false);
        super.setOnItemClickListener(new HeaderClickListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // The column count is pushed after super.onMeasure, so the wrapping adapter gets the count
        // the grid has just measured.
        if (adapter != null && (adapter instanceof HeaderListAdapter))
            ((HeaderListAdapter) adapter).setNumColumns(getNumColumns());
    }

	@Override
	public void setClipChildren(boolean clipChildren) {
	}

    public final void addHeaderView(View v) {
        ListAdapter adapter = getAdapter();
        if (adapter != null && !(adapter instanceof HeaderListAdapter))
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        HeaderInfo info = new HeaderInfo((byte) 0);
        FrameLayout fl = new HeaderFrameLayout(this, getContext());
        fl.addView(v);
        info.view = v;
        info.frame = fl;
        info.data = null;
        info.selectable = true;
        headerViews.add(info);
        if (adapter != null)
            ((HeaderListAdapter) adapter).refreshHeaders();
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        HeaderListAdapter wrapT;
        // With no headers the adapter is passed through unwrapped, so a later addHeaderView with
        // that adapter in place throws.
        if (headerViews.size() > 0) {
            wrapT = new HeaderListAdapter(headerViews, adapter);
            int nc = getNumColumns();
            if (nc > 1)
                wrapT.setNumColumns(nc);
            super.setAdapter(wrapT);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }
}
