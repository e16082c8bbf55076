/*
 * Lists the lock-permission setup options for the guide controller's current entity: one row per
 * non-notification step plus a notification-permission row. Each row shows a red dot while its
 * stored flag is unset. When AppUtils allows it, a blacklist is loaded asynchronously, and entries
 * with an order of 0 or less fill a second list of other apps. Step keys are the package name plus
 * the 1-based step position, the same scheme as GraduallySetupActivity. The feedback button opens
 * FeedbackActivity at spinner index 3 and closes this screen.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.only.beauty2.R;
import com.yy.only.guide.Action;
import com.yy.only.guide.BlackListEntity;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.guide.Step;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppUtils;
import com.yy.only.view.ActionCallback;
import com.yy.only.view.OptionalClickbleComponentView;
import com.yy.only.view.OptionalClickbleComponentView.Type;
import com.yy.only.view.SafetyStewardListView;

import java.util.ArrayList;
import java.util.List;

public class LockScreenGuardSetActivity extends BasicActivity {
    private List<BlackListEntity> allEntities = new ArrayList<BlackListEntity>();
    /**
     * Added to by onBlackListLoaded. It is cleared and set to null in onDestroy, so that callback
     * must arrive before then.
     */
    List<BlackListEntity> otherEntities = new ArrayList<BlackListEntity>();
    SafetyStewardListView stewardList;

    void openFeedback() {
        Intent intent = new Intent();
        intent.setClass(this, FeedbackActivity.class);
        // 3 is above 2, so FeedbackActivity opens with its option container hidden and the
        // keyboard on the description field.
        intent.putExtra("KEY_OF_SPINNER_INDEX", 3);
        startActivity(intent);
        // This screen closes right after starting feedback, so back from feedback doesn't return
        // here.
        finish();
    }

    // Shows the entities without a positive order in the "other apps" list
    void onBlackListLoaded(List<BlackListEntity> list) {
        if (list != null && list.size() > 0) {
            for (BlackListEntity entity : list) {
                Log.d("test", "app order is: " + entity.getOrder());
                if (entity.getOrder() <= 0) {
                    otherEntities.add(entity);
                }
            }
        }
        // When no entity qualifies, only the title is hidden. The list and foot hint keep whatever
        // visibility the layout gives them.
        if (otherEntities.size() > 0) {
            findViewById(R.id.id_foot_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.other_app_title).setVisibility(View.VISIBLE);
            stewardList.setVisibility(View.VISIBLE);
            stewardList.setBlackList(otherEntities);
        } else {
            findViewById(R.id.other_app_title).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saftysteword_layout);
        stewardList = (SafetyStewardListView) findViewById(R.id.other_app_list);
        findViewById(R.id.feed_back).setOnClickListener(new GuardSetClickListener(this));
        // When other apps aren't shown, the title is hidden here and the blacklist is never
        // loaded.
        if (AppUtils.shouldShowOtherApps()) {
            SafetyStewardGuideController.loadBlackListAsync(new GuardBlackListCallback(this));
        } else {
            findViewById(R.id.other_app_title).setVisibility(View.GONE);
        }
        if (SafetyStewardGuideController.getCurrentEntity() != null) {
            BlackListEntity currentEntity = SafetyStewardGuideController.getCurrentEntity();
            if (currentEntity != null && currentEntity.mCurrentScene != null) {
                List<Step> steps = currentEntity.mCurrentScene.getSteps();
                for (int i = 0; i < steps.size(); i++) {
                    Step step = steps.get(i);
                    if (step.getAction() == Action.ACTION_SETUP_NOTIFYCATION.ordinal()) {
                        continue;
                    }
                    // Position i+1 also counts the skipped notification steps, so keys match
                    // GraduallySetupActivity's numbering. For example, steps [setup, notify,
                    // setup] use keys ending in 1 and 3.
                    String key = currentEntity.getPackageName() + (i + 1);
                    boolean showRedDot = !PreferenceStore.getBoolean(key, false);
                    addOptionItem(new GuardStepCallback(this, key, step, currentEntity), step.getTitle(),
                            step.getSummary(), showRedDot);
                }
            }
        }
        boolean openNotificationPermission = PreferenceStore.getBoolean("KEY_OF_NOTIFICATION_SET_STATUS", false);
        // A granted permission is written back to the shared flag. The row then shows as done, and
        // so does the matching button in GraduallySetupActivity, which reads the same key.
        if (!openNotificationPermission && NotificationTracker.isNotificationPermissionGranted()) {
            PreferenceStore.putBoolean("KEY_OF_NOTIFICATION_SET_STATUS", true);
            openNotificationPermission = true;
        }
        addOptionItem(new GuardNotificationCallback(this),
                getString(R.string.open_notifycation_permission),
                getString(R.string.diy_notify_disappear_summary), !openNotificationPermission);

    }

    private void addOptionItem(ActionCallback callback, String title, String summary, boolean showReddot) {
        // Each call adds a row at the end of option_container, so rows appear in the order added:
        // steps first, notification last.
        LinearLayout optionLayout = (LinearLayout) findViewById(R.id.option_container);
        OptionalClickbleComponentView view = new OptionalClickbleComponentView(LockScreenGuardSetActivity.this,
                Type.SHARP, title, summary);
        view.setRedDotShown(showReddot);
        view.setListener(callback);
        optionLayout.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list view and both entity lists. Any callback arriving after this finds
        // them null.
        stewardList = null;
        allEntities.clear();
        allEntities = null;
        otherEntities.clear();
        otherEntities = null;
    }


}
