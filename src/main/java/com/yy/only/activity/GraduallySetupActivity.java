/*
 * Shows the setup steps for one blacklist entity, one numbered button per step, highlighted when
 * that step's stored flag is set. The entity comes from the guide controller: its selected entity
 * when the scene extra is -100, where back simply leaves. Otherwise it is the current entity,
 * where back opens a confirm dialog. Step flags are stored under the package name plus the 1-based
 * step position, and both addStepButtons and isAllStepsSet use that scheme. On the current-entity
 * path an extra notification-permission button is added unless permission is already granted.
 */
package com.yy.only.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.guide.Action;
import com.yy.only.guide.BlackListEntity;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.guide.Step;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.report.EventReporter;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.MessageDialog;
import com.yy.only.view.RoundCornerButton;

import java.util.HashMap;
import java.util.List;

public class GraduallySetupActivity extends Activity {
    /**
     * Read from KEY_OF_NEED_NOTIFY, 0 when absent. Only the value 257 sends the continue
     * broadcast.
     */
    int needNotify;
    BlackListEntity currentEntity;
    /**
     * True only on the current-entity path. addStepButtons sets it back to false when notification
     * permission is already granted, so afterwards it also means the notification button is on
     * screen.
     */
    boolean fromCurrentScene;
    /**
     * Picks between leaving on back and showing the exit dialog. Set together with
     * fromCurrentScene in onCreate.
     */
    boolean exitOnBack;

    // True when every non-notification step (and, if shown, the notification step) has been set
    boolean isAllStepsSet() {
        boolean allSet = true;
        if (currentEntity != null && currentEntity.mCurrentScene != null) {
            List<Step> steps = currentEntity.mCurrentScene.getSteps();
            for (int i = 0; i < steps.size(); i++) {
                // Notification-type steps are skipped here. Their state is checked through
                // KEY_OF_NOTIFICATION_SET_STATUS below, and only when fromCurrentScene is still
                // true.
                if (steps.get(i).getAction() != Action.ACTION_SETUP_NOTIFYCATION.ordinal()) {
                    // Keys are 1-based and count every step. For package "com.a", the first step
                    // is read from "com.a1", matching the keys addStepButtons builds.
                    allSet = allSet && PreferenceStore.getBoolean(currentEntity.getPackageName() + (i + 1), false);
                    if (!allSet) {
                        return false;
                    }
                }
            }
            if (fromCurrentScene) {
                allSet &= PreferenceStore.getBoolean("KEY_OF_NOTIFICATION_SET_STATUS", false);
            }
        }
        // With no entity or no scene the checks are skipped and true is returned.
        return allSet;
    }

    void reportSetupEvent() {
        if (currentEntity != null) {
            HashMap<String, String> params = new HashMap<>();
            // MIUI devices are reported by device, scene keys and real app name. Other devices are
            // reported by package name and real app name.
            if (SafetyStewardGuideController.Device.DEVICE_MIUI.toString().equals(currentEntity.getDevice())) {
                params.put("packageName", String.format("%1s_%2s[%3s]", currentEntity.getDevice(),
                        currentEntity.mCurrentScene.getKeys(), currentEntity.mRealAppName));
            } else {
                params.put("packageName", String.format("%1s[%2s]", currentEntity.getPackageName(),
                        currentEntity.mRealAppName));
            }
            EventReporter.reportEventWithParams("saftystewardguide", params);
        }
    }

    void sendContinueBroadcastIfNeeded() {
        if (needNotify == 257) {
            sendBroadcast(new Intent("ACTION_LOCK_SCREEN_CONTINUE"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradualy_setup_layout);
        int scene = getIntent().getIntExtra("KEY_OF_SCENE_TYPE", 0);
        needNotify = getIntent().getIntExtra("KEY_OF_NEED_NOTIFY", 0);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        // When neither branch runs, no buttons are added and both flags keep their false defaults,
        // so back goes through the exit dialog.
        if (scene == -100) {
            fromCurrentScene = false;
            exitOnBack = true;
            currentEntity = SafetyStewardGuideController.getSelectedEntity();
            // addStepButtons finishes the activity itself when the entity or its scene is null.
            addStepButtons(currentEntity, container);
        } else if (SafetyStewardGuideController.getCurrentEntity() != null) {
            fromCurrentScene = true;
            exitOnBack = false;
            currentEntity = SafetyStewardGuideController.getCurrentEntity();
            addStepButtons(currentEntity, container);
        }
        String hintText = getString(R.string.improve_hint_text);

        TextView tvSteward = (TextView) findViewById(R.id.feedback);
        SpannableStringBuilder span = new SpannableStringBuilder(hintText);
        // Colours the two characters that end four before the end of the hint. For a 20-character
        // hint those are indices 14 and 15.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#49b3ff")), hintText.length() - 6,
                hintText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSteward.setText(span);
        tvSteward.setOnClickListener(new SetupFeedbackClickListener(this));
        findViewById(R.id.set_over).setOnClickListener(new SetupBackClickListener(this));
    }

    final void showExitDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(true).setMessageLeft().setMessage(getString(R.string.content_of_set_hint))
                .setPositiveButton(getString(R.string.button_aready_set), new SetupDialogConfirmListener(this))
                .setNegativeButton(getString(R.string.button_continue_set), new SetupDialogCancelListener(this));
        // The confirm ("already set") and the "continue setting" choices go to the two listener
        // classes. The dialog can also be cancelled.
        dialog.getDialog().show();
    }

    private void addStepButtons(BlackListEntity entity, LinearLayout container) {
        if (entity == null || entity.mCurrentScene == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(entity.getAppName());
        List<Step> steps = entity.mCurrentScene.getSteps();
        // One shared LayoutParams: full width, 60dp tall, 15dp side margins and a 10dp top margin.
        // It is used for every button, including the notification one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(60.0F));
        params.leftMargin = DisplayUtils.dpToPx(15.0F);
        params.rightMargin = DisplayUtils.dpToPx(15.0F);
        params.topMargin = DisplayUtils.dpToPx(10.0F);
        // The counter starts at 1 and carries on to the notification button. For example, three
        // steps give buttons 1 to 3, and the notification button becomes 4.
        int i = 1;
        for (Step step : steps) {
            String key = entity.getPackageName() + i;
            RoundCornerButton stepButton = createStepButton(step, i, key);
            stepButton.setOnClickListener(new SetupStepClickListener(this, stepButton, key, step, entity));
            container.addView(stepButton, params);
            i++;
        }
        if (fromCurrentScene) {
            // When permission is already granted, fromCurrentScene is switched off, so
            // isAllStepsSet stops requiring the notification flag.
            if (NotificationTracker.isNotificationPermissionGranted()) {
                fromCurrentScene = false;
            } else {
                Step step = new Step();
                step.setTitle(getString(R.string.open_notification_permission));
                step.setSummary(getString(R.string.open_notification_permission_desc));
                // This button uses the shared KEY_OF_NOTIFICATION_SET_STATUS flag, not a
                // per-package key.
                RoundCornerButton stepButton = createStepButton(step, i, "KEY_OF_NOTIFICATION_SET_STATUS");
                stepButton.setHighlighted(PreferenceStore.getBoolean("KEY_OF_NOTIFICATION_SET_STATUS", false));
                stepButton.setOnClickListener(new SetupNotificationClickListener(this, stepButton));
                container.addView(stepButton, params);
            }
        }
    }

    private RoundCornerButton createStepButton(Step step, int index, String key) {
        RoundCornerButton stepButton = new RoundCornerButton(this);
        stepButton.setBackgroundResource(R.drawable.round_corner_button_bg);
        stepButton.setTitle(step.getTitle());
        stepButton.setSubtitle(step.getSummary());
        stepButton.setCount(index);
        // The highlight shows the stored boolean for the key, and false when nothing was stored.
        stepButton.setHighlighted(PreferenceStore.getBoolean(key, false));
        return stepButton;
    }

    @Override
    public void onBackPressed() {
        // The selected-entity path leaves normally. Otherwise the dialog asks whether the steps
        // were done.
        if (!exitOnBack) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

}
