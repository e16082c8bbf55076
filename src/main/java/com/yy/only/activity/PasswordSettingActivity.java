/*
 * Loads the theme named in the launching intent and builds a full-screen Stage for it in
 * set-password state. A RestoreStageTask rebuilds the stage's elements while a non-cancelable
 * loading dialog is shown. The static helpers then act on the activity's fields to add the mask
 * and optional plugin, attach the lock element, show the hint text and dismiss the dialog. The
 * lock element reports each finished entry to onInputPasswordComplete, which runs a two-step
 * set-then-confirm flow. A successful confirm applies the theme, warms element bitmaps into a
 * cache and, unless the safety guide auto-starts, posts a LockResetTask. startLockScreen then
 * starts the lock service, reports RESULT_OK and finishes.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.only.account.AccountManager;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.Element;
import com.yy.only.diy.ElementType;
import com.yy.only.diy.LockMaskElement;
import com.yy.only.diy.Stage;
import com.yy.only.diy.element.lock.DragLockElement;
import com.yy.only.diy.element.lock.ImagePasswordLockElement;
import com.yy.only.diy.element.lock.ImagePasswordLockView;
import com.yy.only.diy.element.lock.LockElement;
import com.yy.only.diy.element.lock.LockElementEventListener;
import com.yy.only.diy.element.lock.PatternLockElement;
import com.yy.only.diy.element.lock.TextPasswordLockElement;
import com.yy.only.diy.element.lock.TextSlideLockElement;
import com.yy.only.diy.element.plugin.LoLPluginElement;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.StageModel;
import com.yy.only.diy.model.ThemeModel;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.notification.MessageNotificationController;
import com.yy.only.notification.NotificationController;
import com.yy.only.report.ThemeEventReporter;
import com.yy.only.service.LockScreenService;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.manager.ThemeManager;
import com.yy.only.utils.DeviceUtils;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class PasswordSettingActivity extends BasicActivity implements LockElementEventListener {

    private static final String TAG = "PasswordSettingActivity";

    /**
     * Step values are kept in lockState, passed to the lock element through setStep, and decide
     * which hint getHintText returns.
     */
    private static final int STEP_SET_PASSWORD = 0;

    private static final int STEP_CONFIRM_PASSWORD = 1;

    /**
     * Created when the activity is constructed; it schedules the LockResetTask after a successful
     * confirm.
     */
    private Handler handler = new Handler();

    FrameLayout contentLayout;
    Stage stage;
    TextView hintView;

    /**
     * Stays -1 until setupLockElement calls setStep; while it is -1, onInputPasswordComplete
     * matches no case and ignores input.
     */
    int lockState = -1;
    LockElement lockElement;
    LockMaskElement lockMask;
    String themeId;
    ThemeModel theme;

    /**
     * Holds the first entry until it is compared with the second. When the lock element needs no
     * password, nothing assigns it, and applyTheme receives it unchanged.
     */
    private String password = "";

    /**
     * Set by startLockScreen and cleared again in onResume.
     */
    boolean lockStarted = false;
    LockContinueReceiver resultReceiver;

    /**
     * Becomes true only after a confirm succeeds, so later completions during the confirm step are
     * ignored. A mismatch leaves it false, and the flow can restart.
     */
    private boolean setupDone = false;
    LoadingDialog progressDialog;

    /**
     * The plugin is added only when the theme is a LoL theme, its stage model has no LOL_PLUGIN
     * element yet, and the preference is on (default false).
     */
    static void addLolPluginIfNeeded(PasswordSettingActivity activity) {
        if (activity.theme.isLol() && !activity.theme.getStageModel().hasType(ElementType.LOL_PLUGIN)
                && PreferenceStore.getBoolean("PREFS_KEY_ENABLE_LOL_PLUGIN", false)) {
            LoLPluginElement element = new LoLPluginElement(activity);
            element.setDefaultImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.lol_head_2_big));
            activity.stage.addElement(element);
        }
    }

    /**
     * Creates the mask on first use and reuses the same instance afterwards, so the mask field
     * always refers to what was added to the stage.
     */
    static void addLockMask(PasswordSettingActivity activity) {
        if (activity.lockMask == null) {
            activity.lockMask = new LockMaskElement(activity);
        }
        activity.stage.addElement(activity.lockMask);
    }

    /**
     * If the restored stage has no lock element, the activity finishes and keeps the
     * RESULT_CANCELED set in onCreate. The hint view must exist before setStep, because setStep
     * writes the hint text into it. The layout listener is registered on the element's view so it
     * can react once that view has been laid out.
     */
    static void setupLockElement(PasswordSettingActivity activity) {
        activity.lockElement = (LockElement) activity.stage.getLockElement();
        if (activity.lockElement == null) {
            activity.finish();
        } else {
            activity.lockElement.setLockElementEventListener(activity);
            activity.hintView = new TextView(activity);
            activity.hintView.setTextColor(Color.rgb(254, 254, 254));
            activity.hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(R.dimen.password_text_hint_size));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            activity.contentLayout.addView(activity.hintView, params);
            activity.hintView.setText(activity.getHintText());
            activity.lockElement.getElementView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ElementPositionListener(activity));
            // A lock that needs no password starts directly at the confirm step, so a single
            // completed gesture applies the theme.
            if (activity.lockElement.needsPassword()) {
                activity.setStep(STEP_SET_PASSWORD);
            } else {
                activity.setStep(STEP_CONFIRM_PASSWORD);
            }
            // Slide and text-password locks get white text so they contrast with the dark overlay;
            // tintElements whitens the other lock types.
            switch (activity.lockElement.getElementType()) {
            case ElementType.SLIDE_LOCK:
                ((TextSlideLockElement) activity.lockElement).setTextColor(Color.WHITE);
                break;
            case ElementType.TEXT_PASSWORD_LOCK:
                ((TextPasswordLockElement) activity.lockElement).setTextColor(Color.WHITE);
                break;
            default:
                break;
            }
            activity.tintElements();
        }
    }

    /**
     * Safe to call when no dialog was created, for example when onCreate finished early.
     */
    static void dismissProgressDialog(PasswordSettingActivity activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Enables both notification controllers before starting LockScreenService with the lock action
     * and no animation. It then replaces the earlier RESULT_CANCELED with RESULT_OK and
     * KEY_THEME_APPLIED on the same intent before finishing.
     */
    static void startLockScreen(PasswordSettingActivity activity) {
        NotificationController.getInstance().setEnabled(true);
        MessageNotificationController.getInstance().setEnabled(true);
        Intent intent = new Intent(activity, LockScreenService.class);
        intent.setAction("com.yy.only.ACTION_LOCK");
        intent.putExtra(LockScreenService.EXTRA_PLAY_ANIMATION, false);
        activity.startService(intent);
        activity.lockStarted = true;
        Intent result = activity.getIntent();
        result.putExtra("KEY_THEME_APPLIED", true);
        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Cancel is the default result, so leaving at any point before startLockScreen reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED, intent);

        // Listens for ACTION_LOCK_SCREEN_CONTINUE for the whole life of the activity; onDestroy
        // unregisters it.
        if (resultReceiver == null) {
            resultReceiver = new LockContinueReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_LOCK_SCREEN_CONTINUE");
            registerReceiver(resultReceiver, filter);
        }

        contentLayout = new FrameLayout(this);
        // Alpha 200 of 255 gives a mostly opaque black backdrop, which the white hint text and
        // tinted lock elements rely on for contrast.
        contentLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        setContentView(contentLayout);

        // The launching intent must carry extras. KEY_THEME_ID selects the theme, and a REASON of
        // REASON_RESET suppresses the apply report below.
        themeId = getIntent().getExtras().getString("KEY_THEME_ID");
        String reason = getIntent().getExtras().getString("REASON");

        ThemeManager.getInstance();
        theme = ThemeManager.loadTheme(themeId);

        // A theme that fails to load or has no stage model ends the activity at once with
        // RESULT_CANCELED.
        if (null != theme && null != theme.getStageModel()) {
            StageModel oldStageModel = theme.getStageModel();

            stage = new Stage(this, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());

            stage.setThemeID(themeId);
            stage.setState(Stage.STATE_SET_PASSWORD);
            StageModel stageModel = theme.getStageModel();
            // The image paths are copied into a new list before being handed to RestoreStageTask
            // together with the stage model.
            ArrayList<String> copy = new ArrayList<String>();
            copy.addAll(stageModel.getImagePaths());
            new RestoreStageTask(this, copy, stageModel).execute(oldStageModel);
            getString(R.string.loading_theme_resources);
            // Not cancelable, so the user cannot back out while the stage is being restored;
            // dismissProgressDialog closes it.
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();

            if (!"REASON_RESET".equals(reason)) {
                ThemeEventReporter.getInstance().reportThemeApply(this, themeId);
            }
        } else {
            finish();
        }
    }


    /**
     * Only pattern, drag and image-password locks are recolored here. For image-password locks,
     * each of the ITEM_COUNT items gets a white shader.
     */
    final void tintElements() {
        switch (lockElement.getElementType()) {
        case ElementType.PATTERN_LOCK:
            ((PatternLockElement) lockElement).setColorShader(Color.WHITE);
            break;
        case ElementType.DRAG_LOCK:
            ((DragLockElement) lockElement).setSourceColor(Color.WHITE);
            ((DragLockElement) lockElement).setDestColor(Color.WHITE);
            break;
        case ElementType.IMAGE_PASSWORD_LOCK:
            ImagePasswordLockElement element = (ImagePasswordLockElement) lockElement;
            for (int i = 0; i < ImagePasswordLockView.ITEM_COUNT; ++i) {
                element.setColorShader(i, Color.WHITE);
            }
            break;
        }
    }

    /**
     * The order matters: lockState is stored first because getHintText reads it when the hint is
     * refreshed.
     */
    final void setStep(int step) {
        lockState = step;
        lockElement.setLockState(lockState);
        hintView.setText(getHintText());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lockStarted) {
            lockStarted = false;
        }
    }



    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // The listener is detached first, so the lock element cannot call back into this activity
        // after it is destroyed.
        if (null != lockElement) {
            lockElement.setLockElementEventListener(null);
            lockElement = null;
        }

        if (null != stage) {
            stage.destroy();
            stage = null;
        }

        if (null != resultReceiver) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    @Override
    public void onInputPasswordComplete(String s) {
        switch (lockState) {
        // The first entry is stored, and the element is told a confirm follows and has its view
        // cleared. Only then does the step switch and the hint change.
        case STEP_SET_PASSWORD:
            password = s;
            lockElement.willConfirmPassword();
            lockElement.resetPasswordView();
            setStep(STEP_CONFIRM_PASSWORD);
            break;
        case STEP_CONFIRM_PASSWORD:
            if (!setupDone) {
                // A mismatch is possible only for locks that need a password. For example,
                // entering 1234 and then 1243 reports failure and clears the view. The flow
                // returns to STEP_SET_PASSWORD, so both entries must be made again.
                if (lockElement.needsPassword() && !s.equals(password)) {
                    lockElement.didConfirmPasswordFailure();
                    lockElement.resetPasswordView();
                    setStep(STEP_SET_PASSWORD);
                    break;
                } else {
                    lockElement.didConfirmPasswordSuccess();
                    lockElement.didSetPassword();
                    // The theme is applied with the confirmed password before any sync or bitmap
                    // warm-up below.
                    ThemeManager.applyTheme(themeId, password);
                    ThemeManager.onThemeApplied(themeId);

                    ThemePackageModel themePackageModel = (ThemePackageModel) getIntent().getSerializableExtra(
                            "KEY_THEME_PACKAGE_MODEL");
                    if (themePackageModel != null) {
                        boolean isModified = getIntent().getBooleanExtra("KEY_THEME_MODIFIED", false);
                        boolean isOriginalTheme = getIntent().getBooleanExtra("KEY_ORIGINAL_THEME", false);

                        // A package model from the intent is queued for collection sync only when
                        // the theme is neither modified nor marked as original.
                        if (!isOriginalTheme && !isModified) {
                            AccountManager.getInstance().getPendingCollectionSync().addTheme(themePackageModel);
                        }
                    }
                    // Walks the theme's models and the stage's elements in step, stopping at the
                    // shorter list. A LockMaskElement has no model, so it is skipped and the next
                    // element is paired instead. For example, models [A, B] and elements [A, mask,
                    // B] pair A with A, then skip the mask and pair B with B.
                    LinkedList<ElementModel> elementModels = theme.getStageModel().getElementModels();
                    LinkedList<Element> elements = stage.getElements();

                    Iterator<ElementModel> elementModelIterator = elementModels.iterator();
                    Iterator<Element> elementIterator = elements.iterator();
                    // warmup fills this map, keyed by string. The filled map is then handed to the
                    // ad manager under the theme id.
                    HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
                    while (elementModelIterator.hasNext() && elementIterator.hasNext()) {
                        ElementModel model = elementModelIterator.next();
                        Element element = elementIterator.next();
                        if (element.getClass().equals(LockMaskElement.class)) {
                            element = elementIterator.next();
                        }

                        element.warmup(model, cache);
                    }
                    OnlyApplication.getInstance().getAdManager().cacheThemeBitmaps(themeId, cache);
                    // When the guide starts automatically, the delayed lock task is not posted
                    boolean guideStarted = false;
                    // The guide preference is written only for Chinese-language devices on a
                    // supported ROM. It records whether the guide actually auto-started.
                    if (LanguageUtil.isChinese() && DeviceUtils.isSupportedRom()) {
                        if (SafetyStewardGuideController.maybeAutoStart(true)) {
                            PreferenceStore.putBoolean("KEY_OF_DISPLAY_GUIDE_STEPS", true);
                            guideStarted = true;
                        } else {
                            PreferenceStore.putBoolean("KEY_OF_DISPLAY_GUIDE_STEPS", false);
                        }
                    }
                    if (!guideStarted) {
                        handler.postDelayed(new LockResetTask(this), 50);
                    }
                }
                setupDone = true;
            }
            break;
        }
    }

    /**
     * Returns an empty string when there is no lock element or its type is not listed. Password
     * and pattern locks change the hint between the set and confirm steps; slide, free and drag
     * locks always show the same hint.
     */
    final String getHintText() {
        String text = "";
        if (null == lockElement) {
            return text;
        }
        switch (lockElement.getElementType()) {
        case ElementType.SLIDE_LOCK:
            text = getString(R.string.slide_to_unlock_tips);
            break;
        case ElementType.FREE_LOCK:
            text = getString(R.string.free_slide_to_unlock_tips);
            break;
        case ElementType.TEXT_PASSWORD_LOCK:
        case ElementType.IMAGE_PASSWORD_LOCK: {
            if (lockState == STEP_SET_PASSWORD) {
                text = getString(R.string.set_password_lock_password_tips);
            } else {
                text = getString(R.string.comfirm_password_lock_password_tips);
            }
        }
        break;
        case ElementType.PATTERN_LOCK:
            if (lockState == STEP_SET_PASSWORD) {
                text = getString(R.string.set_pattern_lock_tips);
            } else {
                text = getString(R.string.confirm_pattern_lock_tips);
            }
            break;
        case ElementType.DRAG_LOCK:
            text = getString(R.string.drag_to_unlock_screen);
            break;
        default:
        }
        return text;
    }
}
