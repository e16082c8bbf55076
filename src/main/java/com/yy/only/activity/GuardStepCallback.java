/*
 * Runs one guide step for a blacklist entity from the guard setup screen, after setting the given
 * preference key to true.
 */
package com.yy.only.activity;

import com.yy.only.guide.BlackListEntity;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.guide.Step;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.ActionCallback;

final class GuardStepCallback implements ActionCallback {

    final LockScreenGuardSetActivity activity;
    final BlackListEntity entity;
    final String preferenceKey;
    final Step step;

    GuardStepCallback(LockScreenGuardSetActivity activity, String preferenceKey, Step step, BlackListEntity entity) {
        this.activity = activity;
        this.preferenceKey = preferenceKey;
        this.step = step;
        this.entity = entity;
    }

    public final void onAction(Object obj) {
        // The flag is written before the guide starts, so it stays true even if the guide is not
        // completed.
        PreferenceStore.putBoolean(preferenceKey, true);
        SafetyStewardGuideController.guideStep(activity, step, entity);
    }
}
