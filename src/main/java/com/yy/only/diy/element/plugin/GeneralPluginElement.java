/*
 * Shows a combined plugin with weekday, date, time, a weather word and a temperature, split by a
 * vertical line image. Two Handler loops drive it: a time loop that re-posts itself near each
 * minute boundary, and a weather loop that asks WeatherFetcher for live data every six hours. Both
 * start in onAttachStage and are cancelled in onDetachStage. Every text size is a base dp size
 * multiplied by both a text scale and an overall scale. setScale also resizes the divider. save
 * and restore move colour, typeface and both scales through a GeneralPluginElementModel.
 */
package com.yy.only.diy.element.plugin;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.diy.Element;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.GeneralPluginElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.TypefaceManager;
import com.yy.only.weather.WeatherCallback;
import com.yy.only.weather.WeatherFetcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class GeneralPluginElement extends Element {
    /**
     * Bounds for the text-only scale. setTextScale ignores values outside 0.2 to 2.0.
     */
    public static final float MAX_TEXT_SCALE = 2.0f;
    public static final float MIN_TEXT_SCALE = 0.2f;

    private int mColor = Color.WHITE;
    private int mTypefaceId = 0;
    private float mTextScale = 1;
    private float mScale = 1;

    /**
     * Both update loops post to this Handler, on the looper of the thread that built the element.
     */
    private Handler mHandler = new Handler();
    private Runnable mUpdateTimeRunnable;
    private Runnable mUpdateWeatherRunnable;

    private HashMap<Integer, String> mWeekMap;

    private LinearLayout mContentLayout;
    private TextView mWeekText;
    private TextView mDateText;
    private TextView mTemperatureText;
    private TextView mWeatherText;
    private ImageView mLineImageView;
    private TextView mTimeText;

    public GeneralPluginElement(Context context) {
        super(context, 133);
        // The views must be inflated and looked up before setContentView, init or setColor use
        // them.
        generateLayout();
        setContentView(mContentLayout);
        init();

        setRemovable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setSelectable(true);
        setScalable(true);

        // Applies the default white to all five texts and tints the divider, which the inflated
        // layout does not do itself.
        setColor(mColor);
    }

    public void setColor(int color) {
        mColor = color;
        mTemperatureText.setTextColor(mColor);
        mWeekText.setTextColor(mColor);
        mWeatherText.setTextColor(mColor);
        mDateText.setTextColor(mColor);
        mTimeText.setTextColor(mColor);
        // MULTIPLY tints the divider image by the text colour, so the line follows the chosen
        // colour.
        mLineImageView.setColorFilter(mColor, PorterDuff.Mode.MULTIPLY);
        setModified();
    }

    public int getColor() {
        return mColor;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
        Typeface typeface = TypefaceManager.getInstance(getContext()).getTypeface(mTypefaceId);
        mWeekText.setTypeface(typeface);
        mTemperatureText.setTypeface(typeface);
        mDateText.setTypeface(typeface);
        mTimeText.setTypeface(typeface);
        mWeatherText.setTypeface(typeface);
        setModified();
    }

    public void setTextScale(float scale) {
        // Out-of-range values are ignored silently, so the previous text scale and sizes stay.
        if (scale < MIN_TEXT_SCALE || scale > MAX_TEXT_SCALE) {
            return;
        }
        mTextScale = scale;
        // Each size is base dp × text scale × overall scale. With text scale 1.5 and scale 2, the
        // time text is 60 × 1.5 × 2 = 180dp, in pixels.
        mWeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(18) * mTextScale * mScale);
        mTemperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(28) * mTextScale * mScale);
        mWeatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(28) * mTextScale * mScale);
        mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(60) * mTextScale * mScale);
        mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(18) * mTextScale * mScale);
    }

    public float getTextScale() {
        return mTextScale;
    }

    public boolean setScale(float scale) {
        boolean result = true;
        // Overall scales outside 0.1 to 5 are rejected and reported as false, leaving every size
        // as it was.
        if (scale < 0.1f || scale > 5f) {
            result = false;
        } else {
            mScale = scale;
            mWeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(18) * mTextScale * mScale);
            mTemperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(28) * mTextScale * mScale);
            mWeatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(28) * mTextScale * mScale);
            mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(60) * mTextScale * mScale);
            mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(18) * mTextScale * mScale);

            // Besides the text, the weekday margin and the divider's width, margins and height are
            // scaled, so the whole layout grows or shrinks together.
            LinearLayout.LayoutParams weekTextLP = (LinearLayout.LayoutParams) mWeekText
                    .getLayoutParams();
            if (weekTextLP != null) {
                weekTextLP.leftMargin = (int) (DisplayUtils.dpToPx(5) * mScale);
            }
            mWeekText.requestLayout();

            LinearLayout.LayoutParams lineImageViewLP = (LinearLayout.LayoutParams) mLineImageView
                    .getLayoutParams();
            if (lineImageViewLP != null) {
                lineImageViewLP.width = (int) (DisplayUtils.dpToPx(1) * mScale);
                lineImageViewLP.leftMargin = (int) (DisplayUtils.dpToPx(5) * mScale);
                lineImageViewLP.rightMargin = (int) (DisplayUtils.dpToPx(5) * mScale);

                // A thin divider at a small scale can truncate to 0 pixels. For example, 1.5px ×
                // 0.5 = 0.75 becomes 0, so the width is raised to 1 to keep the line visible.
                if (lineImageViewLP.width <= 0) {
                    lineImageViewLP.width = 1;
                }

                lineImageViewLP.height = (int) (DisplayUtils.dpToPx(64) * mScale);
            }
            mLineImageView.requestLayout();
        }
        return result;
    }

    @Override
    public boolean doScale(float scaleX, float scaleY) {
        // The gesture factor multiplies the current scale. From 4, a factor of 1.5 gives 6, which
        // is rejected. Only scaleX is used.
        return setScale(mScale * scaleX);
    }

    @Override
    public Model save(BitmapKeyRegistry bitmapKeyRegistry, Set<Integer> typefaceIdSet) {
        GeneralPluginElementModel model = new GeneralPluginElementModel();
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(),
                getStage().getHeight());
        model.setColor(mColor);
        model.setTypefaceId(mTypefaceId);
        model.setTextScale(mTextScale);
        model.setScale(mScale);
        typefaceIdSet.add(mTypefaceId);
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        GeneralPluginElementModel pluginModel = (GeneralPluginElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), pluginModel, getStage().getWidth(),
                getStage().getHeight());
        setColor(pluginModel.getColor());
        int typefaceId = pluginModel.getTypefaceId();
        if (!TypefaceManager.getInstance(getContext()).isFontAvailable(typefaceId)) {
            typefaceId = 0;
        }
        setTypefaceId(typefaceId);
        // A stored text scale or scale of 0 means the default 1. A stored text scale outside its
        // range is ignored by setTextScale, which keeps the current one.
        float scale = pluginModel.getTextScale();
        if (scale == 0) {
            scale = 1;
        }
        // setTextScale works with the old overall scale, but setScale just below recomputes every
        // size with both final factors, so the end sizes are correct.
        setTextScale(scale);
        scale = pluginModel.getScale();
        if (scale == 0) {
            scale = 1;
        }
        setScale(scale);
        baseRestore(model);
    }

    @Override
    public void onAttachStage(Stage stage) {
        // The time loop runs in every stage state. Weather is skipped in edit state, so the
        // placeholder temperature stays while editing.
        updateTimeAndScheduleNextUpdate();

        if (stage.getState() != Stage.STATE_EDIT) {
            updateWeatherAndScheduleNextUpdate();
        }
    }

    @Override
    public void onDetachStage(Stage stage) {
        // Both runnables are removed and cleared, so a later attach starts fresh loops and nothing
        // is posted while detached.
        if (mUpdateTimeRunnable != null) {
            mHandler.removeCallbacks(mUpdateTimeRunnable);
            mUpdateTimeRunnable = null;
        }

        if (mUpdateWeatherRunnable != null) {
            mHandler.removeCallbacks(mUpdateWeatherRunnable);
            mUpdateWeatherRunnable = null;
        }
    }

    final void updateTimeAndScheduleNextUpdate() {
        long delay = updateTime();
        // The pending runnable is removed before a new one is posted. Repeated calls, from
        // screenOn or attach, therefore keep a single time loop instead of stacking them.
        if (mUpdateTimeRunnable != null) {
            mHandler.removeCallbacks(mUpdateTimeRunnable);
        }

        mUpdateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                updateTimeAndScheduleNextUpdate();
            }
        };

        // updateTime returns the seconds left to the next minute. At second 45 the next run comes
        // 15000 ms later.
        mHandler.postDelayed(mUpdateTimeRunnable, delay * 1000);
    }

    final void updateWeatherAndScheduleNextUpdate() {
        boolean weatherPermissionGranted = AppUtils
                .hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // In stage state 1 the weather is only fetched once the location permission is granted
        if (getStage() == null || getStage().getState() != Stage.STATE_APPLY || weatherPermissionGranted) {
            // Each refresh makes a new WeatherFetcher. The result arrives later through the
            // callback and is shown by updateWeather.
            requestUpdateWeather();

            // As with the time loop, the old runnable is removed first so only one six-hourly
            // weather refresh is pending.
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

    private void generateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mContentLayout = (LinearLayout) inflater.inflate(R.layout.general_plugin_layout, null);
        mWeatherText = (TextView) mContentLayout.findViewById(R.id.weather);
        mWeekText = (TextView) mContentLayout.findViewById(R.id.week);
        mTemperatureText = (TextView) mContentLayout.findViewById(R.id.temperature);
        mTimeText = (TextView) mContentLayout.findViewById(R.id.time);
        mDateText = (TextView) mContentLayout.findViewById(R.id.date);
        mLineImageView = (ImageView) mContentLayout.findViewById(R.id.line);
        mLineImageView.setImageResource(R.drawable.general_plugin_line);
    }

    private void init() {
        // A placeholder temperature is shown until the first weather result replaces it.
        mTemperatureText.setText("25°C");
    }

    private void requestUpdateWeather() {
        WeatherFetcher weatherFetcher = new WeatherFetcher(getContext());
        weatherFetcher.fetchLiveWeather(new WeatherCallback() {
            @Override
            public void onWeatherLiveUpdated(String weatherInfo, int weatherType) {
                updateWeather(weatherType, weatherInfo);
            }
        });
    }

    private long updateTime() {
        // The lazy weekday map and the text updates are done under the element's lock, so
        // concurrent callers cannot build the map twice.
        synchronized (this) {
            // Keys 1 to 7 follow Calendar.DAY_OF_WEEK, Sunday = 1 through Saturday = 7. Each element
            // builds its own map once, with the names of its context's locale.
            if (mWeekMap == null) {
                mWeekMap = new HashMap<Integer, String>();
                Context context = getContext();
                mWeekMap.put(1, context.getString(R.string.sunday));
                mWeekMap.put(2, context.getString(R.string.monday));
                mWeekMap.put(3, context.getString(R.string.tuesday));
                mWeekMap.put(4, context.getString(R.string.wednesday));
                mWeekMap.put(5, context.getString(R.string.thursday));
                mWeekMap.put(6, context.getString(R.string.friday));
                mWeekMap.put(7, context.getString(R.string.saturday));
            }
            // Calendar.DAY_OF_WEEK gives 1 to 7, so the lookup always hits one of the seven
            // entries.
            mWeekText.setText(mWeekMap.get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));

            String datePattern = "MM.d";
            // For Chinese, the date pattern puts the localized month and day words after the
            // numbers instead of the dot-separated "MM.d" form.
            if (LanguageUtil.isChinese()) {
                Context context = getContext();
                datePattern = "MM" + context.getString(R.string.month) + "d" + context.getString(R.string.day);
            }

            Date date = new Date();
            String timeText = new SimpleDateFormat("HH:mm").format(date);
            String dateText = new SimpleDateFormat(datePattern).format(date);
            mTimeText.setText(timeText);
            mDateText.setText(dateText);

            Calendar cal = Calendar.getInstance();
            int second = cal.get(Calendar.SECOND);
            // Seconds until the next full minute: 15 at second 45, and 60 at second 0.
            long delay = Math.max(0, 60 - second);
            return delay;
        }
    }

    final void updateWeather(int type, String temp) {
        mWeatherText.setText(getWeatherString(getContext(), type));
        // The weather info string is shown as the temperature, followed by a degree sign and "C".
        // A value of "18" shows as "18°C".
        mTemperatureText.setText(temp + (char) 0x00B0 + "C");
    }

    static String getWeatherString(Context context, int value) {
        // Codes 0 to 5 each choose a condition string. Any other code keeps this default, so
        // unknown types show the sunny text.
        int res = R.string.sunny;
        switch (value) {
            case 0:
                res = R.string.sunny;
                break;
            case 1:
                res = R.string.cloudy_and_sunny;
                break;
            case 2:
                res = R.string.cloudy;
                break;
            case 3:
                res = R.string.rainy;
                break;
            case 4:
                res = R.string.snow;
                break;
            case 5:
                res = R.string.frog;
                break;
        }
        return context.getString(res);

    }

    @Override
    public void screenOn() {
        // Turning the screen on refreshes the time at once and restarts the minute loop from now.
        // Weather is not refreshed here.
        updateTimeAndScheduleNextUpdate();
    }
}
