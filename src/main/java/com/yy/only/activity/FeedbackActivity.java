/*
 * Builds a feedback form with a problem-type spinner, a description field, a contact field, a
 * submit button and two option rows that lead to other pages. The KEY_OF_SPINNER_INDEX extra picks
 * the first spinner item. A value above 2 also opens the form with the option container hidden and
 * the keyboard on the description field. Click, focus and selection handling live in separate
 * listener classes, each given this activity. The lock-disappear row is filled in only for Chinese
 * locales, and an asynchronous guide check sets its state.
 */
package com.yy.only.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.utils.Logger;
import com.yy.only.view.EditTextEx;
import com.yy.only.view.KeyPreImeListener;
import com.yy.only.view.TitleBar;

public class FeedbackActivity extends BasicActivity implements KeyPreImeListener {
    private LinearLayout container;
    private View mutilLockView;

    /**
     * Starts true; updateKeyboardState is the only place in this class that clears it.
     */
    boolean keyboardPending = true;

    private int spinnerIndex;
    /**
     * Set only in onCreate, from R.string.others, after the spinner's first selection is already
     * made.
     */
    String othersLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, the first spinner item. The same index drives both the
            // spinner selection and whether the form opens with the keyboard up.
            spinnerIndex = intent.getIntExtra("KEY_OF_SPINNER_INDEX", 0);
        }
        Logger.debug("position is ->" + spinnerIndex);
        String title = getString(R.string.feed_back);
        TitleBar.setTitle(this, title);
        container = (LinearLayout) findViewById(R.id.layout_container);
        mutilLockView = findViewById(R.id.remove_mutil_locksreen);
        TextView removeMutilLockScreenTitle = (TextView) mutilLockView.findViewById(R.id.option_title);
        removeMutilLockScreenTitle.setText(R.string.mutil_lock_screen);
        ImageView arrow = (ImageView) mutilLockView.findViewById(R.id.option_narrow);
        // One listener instance serves both the title text and the arrow, so tapping either part
        // of the row does the same thing.
        FeedbackToEntryListener removeListener = new FeedbackToEntryListener(this);
        removeMutilLockScreenTitle.setOnClickListener(removeListener);
        arrow.setOnClickListener(removeListener);
        TextView tvWechat = (TextView) findViewById(R.id.wechat);
        // When the layout has no WeChat view, no share listener is attached.
        if (tvWechat != null)
            tvWechat.setOnClickListener(new ShareClickListener(this));

        EditTextEx problemDesEditText = (EditTextEx) findViewById(R.id.problem_edittext);
        EditTextEx qqEditText = (EditTextEx) findViewById(R.id.qq_edittext);
        // Both edit texts report pre-IME key events to this activity. Each gets its own focus
        // listener instance.
        problemDesEditText.setKeyPreImeListener(this);
        problemDesEditText.setOnClickListener(new ProblemClickListener(this));
        qqEditText.setKeyPreImeListener(this);
        problemDesEditText.setOnFocusChangeListener(new FeedbackFocusListener(this));
        qqEditText.setOnFocusChangeListener(new FeedbackFocusListener(this));
        qqEditText.setOnClickListener(new ContactClickListener(this));
        getSystemService(Context.INPUT_METHOD_SERVICE);
        // For example, index 3, which LockScreenGuardSetActivity sends, hides the option container
        // and opens the keyboard on the description field right away.
        if (spinnerIndex > 2) {
            hideContainer();
            showSoftInputMethod(problemDesEditText);
        }
        Button submitButton = (Button) findViewById(R.id.submit);
        submitButton.setText(R.string.submit_feedback);
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
        Spinner spinnerProblemOption = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.option_of_spinner));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProblemOption.setAdapter(adapter);
        // The intent index is used directly as a position in R.array.option_of_spinner.
        spinnerProblemOption.setSelection(spinnerIndex, true);
        othersLabel = getString(R.string.others);
        spinnerProblemOption.setOnItemSelectedListener(new ItemSpinnerListener(this, adapter));
        View revocery = findViewById(R.id.lockscreen_disappear);
        // Outside Chinese locales the lock-disappear row is removed from the layout. Otherwise its
        // title is set and GuideItemCallback gets the row and its views to update once
        // checkAllSetAsync finishes.
        if (!LanguageUtil.isChinese()) {
            revocery.setVisibility(View.GONE);
        } else {
            TextView deleteTitle = (TextView) revocery.findViewById(R.id.option_title);
            deleteTitle.setText(R.string.diy_only_disappear);
            ImageView deleteNarrow = (ImageView) revocery.findViewById(R.id.option_narrow);
            SafetyStewardGuideController.checkAllSetAsync(new GuideItemCallback(this, revocery, deleteTitle,
                    deleteNarrow));

        }
    }

    // The first focus change after start only clears the pending flag; later ones may hide the
    // container
    static void updateKeyboardState(FeedbackActivity activity) {
        activity.keyboardPending = false;
    }

    @Override
    public final void showContainer() {
        // Acts only while the container is GONE, so repeated calls don't restart the fade-in.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        }
    }

    final void hideContainer() {
        // Only a VISIBLE container is hidden; an INVISIBLE one is left as it is. No animation
        // plays on the way out.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

}
