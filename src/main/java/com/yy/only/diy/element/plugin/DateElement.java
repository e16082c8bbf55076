/*
 * Shows a clock element: the current time over the date, in one colour, typeface and scale. A
 * Handler-driven Runnable refreshes both texts and re-posts itself near the next minute boundary
 * until onDestroy removes it. Scaling multiplies two base text sizes and is limited to a fixed
 * range. save and restore move colour, typeface and scale through a DateElementModel, using
 * stage-relative layout.
 */
package com.yy.only.diy.element.plugin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.diy.Element;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.DateElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.TypefaceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class DateElement extends Element {
    int mColor = Color.WHITE;
    int mTypefaceId = 0;
    float mScale = 1;

    /**
     * A Handler created this way posts to the looper of the thread that built the element, so
     * updates run on that thread.
     */
    Handler mHandler = new Handler();
    Runnable mRunnable;
    TextView mDateText;
    TextView mTimeText;

    public DateElement(Context context) {
        super(context, 129);
        // The text views must exist before setScale, which resizes them, so the content view is
        // inflated first.
        setContentView(generateContentView());
        setScale(mScale);

        setSelectable(true);
        setRemovable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                long delay = update();
                scheduleUpdate(delay);
            }
        };
        // The first run fills in the texts at once and starts the self-rescheduling minute loop.
        mRunnable.run();
    }

    final void scheduleUpdate(long delay) {
        // update returns whole seconds, so the delay is turned into milliseconds here.
        mHandler.postDelayed(mRunnable, delay * 1000);
    }

    @Override
    public Model save(BitmapKeyRegistry bitmapKeyRegistry, Set<Integer> typefaceIdSet) {
        DateElementModel model = new DateElementModel();
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(),
                getStage().getHeight());
        model.setColor(mColor);
        model.setTypefaceId(mTypefaceId);
        model.setScale(mScale);
        typefaceIdSet.add(mTypefaceId);
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        DateElementModel dateModel = (DateElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), dateModel, getStage().getWidth(),
                getStage().getHeight());
        setColor(dateModel.getColor());
        int typefaceId = dateModel.getTypefaceId();
        if (!TypefaceManager.getInstance(getContext()).isFontAvailable(typefaceId)) {
            typefaceId = 0;
        }
        setTypefaceId(typefaceId);
        float scale = dateModel.getScale();
        // A stored scale of 0 is treated as the default 1, since a scale of 0 would be rejected by
        // setScale.
        if (scale == 0) {
            scale = 1;
        }
        setScale(scale);
        baseRestore(model);
    }

    private boolean setScale(float scale) {
        boolean result = true;
        // Scales outside 0.1 to 3 are rejected, and the current scale and text sizes stay
        // unchanged. At scale 2, the date is 60dp and the time 120dp, in pixels.
        if (scale < 0.1f || scale > 3f) {
            result = false;
        } else {
            mScale = scale;
            mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(30) * mScale);
            mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(60) * mScale);
        }
        return result;
    }

    public void setColor(int color) {
        // Colour 0, which is fully transparent black, is replaced by white so the text never
        // vanishes.
        if (color == 0) {
            color = Color.WHITE;
        }
        mColor = color;
        mDateText.setTextColor(mColor);
        mTimeText.setTextColor(mColor);
        setModified();
    }

    public int getColor() {
        return mColor;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
        Typeface typeface = TypefaceManager.getInstance(getContext()).getTypeface(mTypefaceId);
        mTimeText.setTypeface(typeface);
        mDateText.setTypeface(typeface);
        setModified();
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    private View generateContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.date_plugin_content_layout, null);
        mDateText = (TextView) rootLayout.findViewById(R.id.date);
        mTimeText = (TextView) rootLayout.findViewById(R.id.time);
        return rootLayout;
    }

    @Override
    public boolean doScale(float scaleX, float scaleY) {
        // Gestures are relative, so the factor multiplies the current scale. From 2.5, a factor of
        // 1.5 gives 3.75 and is rejected, leaving the size at 2.5. Only scaleX is used.
        return setScale(mScale * scaleX);
    }

    final long update() {
        Date date = new Date();
        String timeText = new SimpleDateFormat("HH:mm").format(date);
        String dateText = new SimpleDateFormat("yyyy.MM.d").format(date);
        mTimeText.setText(timeText);
        mDateText.setText(dateText);
        Calendar cal = Calendar.getInstance();
        int second = cal.get(Calendar.SECOND);
        // This waits until the next full minute. At second 45 the delay is 15 seconds, and at
        // second 0 it is a full 60.
        long delay = Math.max(0, 60 - second);
        return delay;
    }

    @Override
    public void onAttachStage(Stage stage) {
    }

    @Override
    public void onDetachStage(Stage stage) {
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable stops the minute loop, which otherwise keeps re-posting
        // itself after the element is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void screenOn() {
        // Refreshes the texts once when the screen turns on. The pending minute update stays
        // scheduled as before.
        update();
    }
}
