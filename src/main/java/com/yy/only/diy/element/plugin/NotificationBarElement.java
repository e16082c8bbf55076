package com.yy.only.diy.element.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.diy.Element;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.Model;
import com.yy.only.diy.model.NotificationBarElementModel;
import com.yy.only.notification.MissedCallMonitor;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.notification.SmsMonitor;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LocalBitmapLoader;

import java.util.Set;

/**
 * A bar across the top of the stage with the counts of unread messages, missed calls and
 * notifications, and the battery level. The lock screen adds it at run time, in place of a
 * BatteryElement; the counts are read again whenever the screen comes on.
 */
public class NotificationBarElement extends Element {
    private static final int BAR_HEIGHT_DP = 24;

    private TextView mSmsText;
    private TextView mMissedCallText;
    private TextView mNotificationText;
    private TextView mBatteryText;

    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mBatteryText.setText(BatteryElement.getBatteryText(context, intent));
        }
    };

    public NotificationBarElement(Context context) {
        super(context, 132);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(BAR_HEIGHT_DP)));
        mSmsText = addText(layout);
        mMissedCallText = addText(layout);
        mNotificationText = addText(layout);
        mBatteryText = addText(layout);
        setContentView(layout);

        setSelectable(false);
        setRemovable(false);
        setHorizontalTranslatable(false);
        setVerticalTranslatable(false);
        setRotatable(false);
        setScalable(false);
    }

    private TextView addText(LinearLayout layout) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(DisplayUtils.dpToPx(8), 0, 0, 0);
        layout.addView(text);
        return text;
    }

    final void updateCounts() {
        mSmsText.setText(getContext().getString(R.string.notification_bar_sms,
                SmsMonitor.getInstance().getSmsCount()));
        mMissedCallText.setText(getContext().getString(R.string.notification_bar_missed_calls,
                MissedCallMonitor.getInstance().getMissedCallCount()));
        mNotificationText.setText(getContext().getString(R.string.notification_bar_notifications,
                NotificationTracker.getInstance().getNotificationCount()));
    }

    /**
     * Puts the bar at the top: the stage centres each element, so the offset moves its centre up
     * by half the stage less half the bar.
     */
    @Override
    public int getPreferredY(int stageHeight) {
        return -stageHeight / 2 + DisplayUtils.dpToPx(BAR_HEIGHT_DP) / 2;
    }

    @Override
    public void onAttachStage(Stage stage) {
        Intent battery = getContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mBatteryText.setText(BatteryElement.getBatteryText(getContext(), battery));
        updateCounts();
    }

    @Override
    public void onDetachStage(Stage stage) {
        getContext().unregisterReceiver(mBatteryReceiver);
    }

    @Override
    public void screenOn() {
        updateCounts();
    }

    @Override
    public Model save(BitmapKeyRegistry bitmapKeyRegistry, Set<Integer> typefaceIdSet) {
        NotificationBarElementModel model = new NotificationBarElementModel();
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        ViewModelHelper.restoreToView(getElementView(), (NotificationBarElementModel) model, getStage().getWidth(),
                getStage().getHeight());
        baseRestore(model);
    }
}
