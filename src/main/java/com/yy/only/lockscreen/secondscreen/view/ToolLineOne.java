/*
 * Row of system toggles for Wi-Fi, mobile data, ringer mode, Bluetooth and rotation lock.
 * bindCallback must run after inflation: it finds each button, sets its selected state from
 * SystemStateUtils and attaches its click listener. refreshStates and updateRingerIcon use the
 * buttons it finds, so calling them before bindCallback throws a NullPointerException.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.yy.only.beauty2.R;
import com.yy.only.lockscreen.secondscreen.tools.SystemStateUtils;

/**
 * First line contains toggle buttons for system settings
 */
public class ToolLineOne extends LinearLayout
{

    ImageButton wifiButton;

    ImageButton dataButton;

    private ImageButton ringerButton;

    ImageButton bluetoothButton;

    ImageButton rotationButton;

    /**
     * Last ringer mode read by updateRingerIcon; it is package-visible, so other classes in this
     * package can read it.
     */
    int ringerMode;

    private ToolPanelView callback;

    public ToolLineOne(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ToolLineOne(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ToolLineOne(Context context)
    {
        super(context);
    }

    /**
     * Caches the current ringer mode and picks its icon: vibrate and silent each have their own,
     * and any other mode, normal included, shows the normal icon.
     */
    final void updateRingerIcon()
    {
        ringerMode = SystemStateUtils.getRingerMode();
        switch (ringerMode)
        {
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerButton.setImageResource(R.drawable.ringer_vibrate);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                ringerButton.setImageResource(R.drawable.ringer_silent);
                break;
            default:
                ringerButton.setImageResource(R.drawable.ringer_normal);
                break;
        }
    }

    /**
     * 刷新各个开关的状态
     */
    public final void refreshStates()
    {
        // Going through updateRingerIcon keeps ringerMode in step with the icon shown.
        updateRingerIcon();
        dataButton.setSelected(SystemStateUtils.isMobileDataOn());
        wifiButton.setSelected(SystemStateUtils.isWifiOn());
        bluetoothButton.setSelected(SystemStateUtils.isBluetoothOn());
        rotationButton.setSelected(SystemStateUtils.isRotationLocked());
    }

    public final void bindCallback(ToolPanelView callback)
    {
        this.callback = callback;
        //wifi toggle
        wifiButton = (ImageButton) findViewById(R.id.wifi_btn);
        wifiButton.setSelected(SystemStateUtils.isWifiOn());
        wifiButton.setOnClickListener(new WifiClickListener(this));
        //data toogle
        dataButton = (ImageButton) findViewById(R.id.data_btn);
        dataButton.setSelected(SystemStateUtils.isMobileDataOn());
        dataButton.setOnClickListener(new MobileDataClickListener(this));
        //ringer toggle
        ringerButton = (ImageButton) findViewById(R.id.ringer_btn);
        // The ringer shows an icon per mode rather than a selected state, since it has three
        // cases.
        updateRingerIcon();
        ringerButton.setOnClickListener(new RingerModeClickListener(this));
        //bluetooth toggle
        bluetoothButton = (ImageButton) findViewById(R.id.bluetooth_btn);
        bluetoothButton.setSelected(SystemStateUtils.isBluetoothOn());
        bluetoothButton.setOnClickListener(new BluetoothClickListener(this));
        //auto rotate toogle, selected while rotation is locked
        rotationButton = (ImageButton) findViewById(R.id.lockscrren_rotation_btn);
        rotationButton.setSelected(SystemStateUtils.isRotationLocked());
        rotationButton.setOnClickListener(new RotationClickListener(this));
    }
}
