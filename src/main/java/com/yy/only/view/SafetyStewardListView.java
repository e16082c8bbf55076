/*
 * Shows BlackListEntity items through a BlackListAdapter. A tap stores the tapped entity in
 * SafetyStewardGuideController and then calls startGradualSetup(-100). The adapter is created on
 * the first setBlackList call, which also registers this view as its own item click listener.
 */
package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.only.guide.BlackListEntity;
import com.yy.only.guide.SafetyStewardGuideController;

import java.util.List;

public class SafetyStewardListView extends ListView implements AdapterView.OnItemClickListener {

    Context context;

    private BlackListAdapter adapter;

    public SafetyStewardListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SafetyStewardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SafetyStewardListView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the adapter's count, one past its last entity, is ignored.
        if (position != adapter.getCount()) {
            SafetyStewardGuideController.setSelectedEntity(adapter.getEntity(position));
            SafetyStewardGuideController.startGradualSetup(-100);
        }
    }

    public final void setBlackList(List<BlackListEntity> blackList) {
        // The adapter and listener are set up only once; later calls reuse them.
        if (adapter == null) {
            adapter = new BlackListAdapter();
            setAdapter(adapter);
            setOnItemClickListener(this);
        }
        // Each call replaces the adapter's list and refreshes the rows.
        adapter.setBlackList(blackList);
        adapter.notifyDataSetChanged();
    }
}
