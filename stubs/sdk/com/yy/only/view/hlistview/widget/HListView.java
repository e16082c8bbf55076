// Stand-in for a bundled horizontal list widget (com.yy.only.view.hlistview.widget.HListView,
// shipped with shortened member names). It is a plain ListView, so its items are laid out
// vertically; a(int) sets the choice mode and a(listener) the item click listener.
package com.yy.only.view.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

public class HListView extends ListView {
    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** setChoiceMode */
    public void a(int choiceMode) {
        setChoiceMode(choiceMode);
    }

    /** setOnItemClickListener */
    public void a(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
