package com.yy.only.diy.element.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.TypedValue;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.diy.Element;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.BatteryElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.TypefaceManager;

import java.util.Set;

/**
 * Shows the battery level in percent, kept current by the battery broadcast while the element is
 * on a stage.
 */
public class BatteryElement extends Element {
    private int mColor = Color.WHITE;
    private int mTypefaceId = 0;
    private float mScale = 1;

    private TextView mLevelText;

    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLevelText.setText(getBatteryText(context, intent));
        }
    };

    public BatteryElement(Context context) {
        super(context, 130);
        mLevelText = new TextView(context);
        setContentView(mLevelText);
        setScale(mScale);
        setColor(mColor);

        setSelectable(true);
        setRemovable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);
    }

    /**
     * "85%" from a battery broadcast; an empty text when there is none.
     */
    static String getBatteryText(Context context, Intent batteryIntent) {
        if (batteryIntent == null) {
            return "";
        }
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return context.getString(R.string.battery_level, scale > 0 ? level * 100 / scale : level);
    }

    public void setColor(int color) {
        mColor = color;
        mLevelText.setTextColor(mColor);
        setModified();
    }

    public int getColor() {
        return mColor;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
        mLevelText.setTypeface(TypefaceManager.getInstance(getContext()).getTypeface(mTypefaceId));
        setModified();
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    /**
     * Accepts 0.1 to 3 inclusive, as DateElement does; the text is 28 dp times the scale.
     */
    private boolean setScale(float scale) {
        if (scale < 0.1f || scale > 3f) {
            return false;
        }
        mScale = scale;
        mLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(28) * mScale);
        return true;
    }

    @Override
    public boolean doScale(float scaleX, float scaleY) {
        return setScale(mScale * scaleX);
    }

    @Override
    public Model save(BitmapKeyRegistry bitmapKeyRegistry, Set<Integer> typefaceIdSet) {
        BatteryElementModel model = new BatteryElementModel();
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());
        model.setColor(mColor);
        model.setTypefaceId(mTypefaceId);
        model.setScale(mScale);
        typefaceIdSet.add(mTypefaceId);
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        BatteryElementModel batteryModel = (BatteryElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), batteryModel, getStage().getWidth(), getStage().getHeight());
        setColor(batteryModel.getColor());
        int typefaceId = batteryModel.getTypefaceId();
        if (!TypefaceManager.getInstance(getContext()).isFontAvailable(typefaceId)) {
            typefaceId = 0;
        }
        setTypefaceId(typefaceId);
        float scale = batteryModel.getScale();
        if (scale == 0) {
            scale = 1;
        }
        setScale(scale);
        baseRestore(model);
    }

    /**
     * The battery broadcast is sticky, so registering also gives the current level.
     */
    @Override
    public void onAttachStage(Stage stage) {
        Intent battery = getContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mLevelText.setText(getBatteryText(getContext(), battery));
    }

    @Override
    public void onDetachStage(Stage stage) {
        getContext().unregisterReceiver(mBatteryReceiver);
    }
}
