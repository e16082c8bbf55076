/*
 * Row view that inflates item_permision_setting_layout into itself and keeps references to the
 * title, summary and checkbox image. A click flips a checked flag and swaps the switch image, but
 * only when the row's type is CHECKBOX.
 */
package com.yy.only.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;

public class OptionClickbleComponentView extends LinearLayout implements View.OnClickListener {
    private RedDotTextView titleView;
    private TextView summaryView;
    private ImageView checkboxView;
    private boolean checked;
    /**
     * Shares the enum declared in OptionalClickbleComponentView; the default SHARP makes onClick
     * do nothing.
     */
    private OptionalClickbleComponentView.Type type = OptionalClickbleComponentView.Type.SHARP;

    public OptionClickbleComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OptionClickbleComponentView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflating with this view as parent attaches the layout's children here, so the lookups below
     * must come after it.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_permision_setting_layout, this);
        titleView = (RedDotTextView) findViewById(R.id.title_of_item);
        summaryView = (TextView) findViewById(R.id.summary_of_item);
        checkboxView = (ImageView) findViewById(R.id.checkbox);
    }

    /**
     * Flips the flag and shows switch_on or switch_off to match; the state lives only in this
     * field and is not persisted.
     */
    @Override
    public void onClick(View v) {
        if (type == OptionalClickbleComponentView.Type.CHECKBOX) {
            checked = !checked;
            if (checked) {
                checkboxView.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
            } else {
                checkboxView.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
            }
        }
    }
}
