package com.yy.only.diy.element.plugin;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.diy.Element;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.Model;
import com.yy.only.diy.model.WeatherElementModel;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.TypefaceManager;
import com.yy.only.weather.WeatherCallback;
import com.yy.only.weather.WeatherFetcher;

import java.util.Set;

/**
 * The weather part of GeneralPluginElement on its own: the weather word and the temperature,
 * fetched when the stage is not being edited and again every six hours.
 */
public class WeatherElement extends Element {
    private int mColor = Color.WHITE;
    private int mTypefaceId = 0;
    private float mScale = 1;

    private Handler mHandler = new Handler();
    private Runnable mUpdateWeatherRunnable;

    private TextView mWeatherText;
    private TextView mTemperatureText;

    public WeatherElement(Context context) {
        super(context, 128);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        mWeatherText = new TextView(context);
        mTemperatureText = new TextView(context);
        layout.addView(mWeatherText);
        layout.addView(mTemperatureText);
        setContentView(layout);
        // Placeholder temperature shown until the first weather callback arrives.
        mTemperatureText.setText("25°C");
        setScale(mScale);
        setColor(mColor);

        setSelectable(true);
        setRemovable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);
    }

    public void setColor(int color) {
        mColor = color;
        mWeatherText.setTextColor(mColor);
        mTemperatureText.setTextColor(mColor);
        setModified();
    }

    public int getColor() {
        return mColor;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
        Typeface typeface = TypefaceManager.getInstance(getContext()).getTypeface(mTypefaceId);
        mWeatherText.setTypeface(typeface);
        mTemperatureText.setTypeface(typeface);
        setModified();
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    /**
     * Accepts 0.1 to 3 inclusive, as DateElement does; both texts are 28 dp times the scale.
     */
    private boolean setScale(float scale) {
        if (scale < 0.1f || scale > 3f) {
            return false;
        }
        mScale = scale;
        mWeatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(28) * mScale);
        mTemperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(28) * mScale);
        return true;
    }

    @Override
    public boolean doScale(float scaleX, float scaleY) {
        return setScale(mScale * scaleX);
    }

    @Override
    public Model save(BitmapKeyRegistry bitmapKeyRegistry, Set<Integer> typefaceIdSet) {
        WeatherElementModel model = new WeatherElementModel();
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
        WeatherElementModel weatherModel = (WeatherElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), weatherModel, getStage().getWidth(), getStage().getHeight());
        setColor(weatherModel.getColor());
        int typefaceId = weatherModel.getTypefaceId();
        if (!TypefaceManager.getInstance(getContext()).isFontAvailable(typefaceId)) {
            typefaceId = 0;
        }
        setTypefaceId(typefaceId);
        float scale = weatherModel.getScale();
        if (scale == 0) {
            scale = 1;
        }
        setScale(scale);
        baseRestore(model);
    }

    @Override
    public void onAttachStage(Stage stage) {
        if (stage.getState() != Stage.STATE_EDIT) {
            updateWeatherAndScheduleNextUpdate();
        }
    }

    @Override
    public void onDetachStage(Stage stage) {
        if (mUpdateWeatherRunnable != null) {
            mHandler.removeCallbacks(mUpdateWeatherRunnable);
            mUpdateWeatherRunnable = null;
        }
    }

    final void updateWeatherAndScheduleNextUpdate() {
        // On the lock screen (state 1) the weather is only fetched once the location permission
        // is granted, as in GeneralPluginElement.
        if (getStage() == null || getStage().getState() != Stage.STATE_APPLY
                || AppUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            new WeatherFetcher(getContext()).fetchLiveWeather(new WeatherCallback() {
                @Override
                public void onWeatherLiveUpdated(String weatherInfo, int weatherType) {
                    mWeatherText.setText(GeneralPluginElement.getWeatherString(getContext(), weatherType));
                    mTemperatureText.setText(weatherInfo + (char) 0x00B0 + "C");
                }
            });

            if (mUpdateWeatherRunnable != null) {
                mHandler.removeCallbacks(mUpdateWeatherRunnable);
            }
            mUpdateWeatherRunnable = new Runnable() {
                @Override
                public void run() {
                    updateWeatherAndScheduleNextUpdate();
                }
            };
            // Refresh the weather every six hours
            mHandler.postDelayed(mUpdateWeatherRunnable, 21600000L);
        }
    }
}
