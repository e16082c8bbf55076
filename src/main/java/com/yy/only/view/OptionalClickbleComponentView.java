/*
 * Settings row built from item_permision_setting_layout in one of two styles. SHARP shows a
 * direction indicator and clears the title's red dot on click. CHECKBOX shows a switch that each
 * click toggles, stores in PreferenceStore under the title text and draws as switch_on or
 * switch_off. In both cases a registered ActionCallback is then told of the click; the
 * four-argument constructor sets style, texts and click handling, while the XML constructors only
 * inflate.
 */
package com.yy.only.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.Logger;

public class OptionalClickbleComponentView extends LinearLayout implements View.OnClickListener {
    public enum Type {
        SHARP, CHECKBOX
    }

    private RedDotTextView titleView;
    private TextView summaryView;
    private ImageView checkboxView;
    private boolean checked;
    private Type type = Type.SHARP;
    private ActionCallback listener;

    public OptionalClickbleComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Private and used only by the configuring constructor, so the views exist before its setters
     * run.
     */
    private OptionalClickbleComponentView(Context context) {
        super(context);
        initViews();
    }

    public OptionalClickbleComponentView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public OptionalClickbleComponentView(Context context, Type type, String title,
            String summary) {
        // Inflates first so titleView and summaryView are set before the setText calls below.
        this(context);
        this.type = type;
        titleView.setText(title);
        // An empty or null summary hides the summary line, leaving only the title.
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
        } else {
            if (summaryView.getVisibility() != View.VISIBLE) {
                summaryView.setVisibility(View.VISIBLE);
            }
            summaryView.setText(summary);
        }
        setClickable(true);
        setFocusable(true);
        // Only the indicator matching the type stays visible; any type other than SHARP is laid
        // out as CHECKBOX.
        if (this.type == Type.SHARP) {
            findViewById(R.id.checkbox).setVisibility(View.GONE);
            findViewById(R.id.direction).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
            findViewById(R.id.direction).setVisibility(View.GONE);
        }
        // Only this constructor registers the row as its own click handler; rows inflated from XML
        // get no click handling here.
        setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_permision_setting_layout, this);
        titleView = (RedDotTextView) findViewById(R.id.title_of_item);
        summaryView = (TextView) findViewById(R.id.summary_of_item);
        checkboxView = (ImageView) findViewById(R.id.checkbox);
    }

    public final void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Keeps the field and the switch image in step but does not persist; onClick stores the value
     * after calling this.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            checkboxView.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
        } else {
            checkboxView.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
        }
    }

    @Override
    public void onClick(View v) {
        if (type == Type.CHECKBOX) {
            setChecked(!checked);
            // Keyed by the displayed title, so rows with identical titles share one stored value.
            PreferenceStore.putBoolean(titleView.getText().toString(),
                    checked);
        } else {
            setRedDotShown(false);
        }
        if (listener != null) {
            listener.onValueChanged(this);
        }
    }

    public final boolean isChecked() {
        return checked;
    }

    /**
     * Writes RedDotTextView's showDot flag directly; invalidate makes the title redraw with or
     * without the dot.
     */
    public final void setRedDotShown(boolean isShowRedDot) {
        RedDotTextView view = titleView;
        view.showDot = isShowRedDot;
        Logger.debug("isShowRedDot->" + view.showDot);
        view.invalidate();
    }
}
