/*
 * Button for one guide step on the setup screen, carrying the step, its blacklist entity and a
 * preference key. A click highlights the button, sets that key to true and runs the step through
 * SafetyStewardGuideController.guideStep. GuardStepCallback uses the same sequence, minus the
 * highlight.
 */
package com.yy.only.activity;

import android.view.View;

import com.yy.only.guide.BlackListEntity;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.guide.Step;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.RoundCornerButton;

final class SetupStepClickListener implements View.OnClickListener {

    final GraduallySetupActivity activity;
    final BlackListEntity entity;
    final String preferenceKey;
    final RoundCornerButton button;
    final Step step;

    SetupStepClickListener(GraduallySetupActivity activity, RoundCornerButton button, String preferenceKey, Step step, BlackListEntity entity) {
        this.activity = activity;
        this.button = button;
        this.preferenceKey = preferenceKey;
        this.step = step;
        this.entity = entity;
    }

    @Override
    public final void onClick(View view) {
        button.setHighlighted(true);
        // Written before the guide starts, so the key is true even if the user abandons the guide.
        PreferenceStore.putBoolean(preferenceKey, true);
        SafetyStewardGuideController.guideStep(activity, step, entity);
    }
}
