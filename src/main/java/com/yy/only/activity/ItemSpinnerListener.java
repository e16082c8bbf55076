/*
 * Spinner listener that stores the selected category text in the activity's othersLabel, which
 * becomes the prefix of the submitted feedback.
 */
package com.yy.only.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.yy.only.beauty2.R;

final class ItemSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final FeedbackActivity activity;
    private final ArrayAdapter adapter;

    ItemSpinnerListener(FeedbackActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast straight to String, so the adapter is expected to hold strings.
        activity.othersLabel = (String) adapter.getItem(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // With no selection, the generic "others" string is stored, so the feedback prefix still
        // has a label.
        activity.othersLabel = activity.getString(R.string.others);
    }

}
