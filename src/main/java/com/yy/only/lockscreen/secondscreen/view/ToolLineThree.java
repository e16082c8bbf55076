/*
 * Brightness row with hold-to-repeat up and down buttons and a 0..255 seek bar. setCallback wires
 * the controls and must run before refresh. BrightnessRepeatTask and BrightnessSeekListener change
 * the shared brightness field and call setSystemBrightness, which overrides the panel window's
 * brightness and writes the system setting. refresh reads the system state back and applies it to
 * the window and the bar.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.lockscreen.secondscreen.tools.SystemStateUtils;

/**
 * Third line contains brightness seek bar.
 *
 */
public class ToolLineThree extends RelativeLayout
{

    private ImageButton lightUpButton;

    private ImageButton lightDownButton;

    /**
     * Current level in 0..255, shared with the repeat task and the seek listener.
     */
    int brightness;

    private int brightnessMode;

    SeekBar brightnessBar;

    Runnable repeatTask;

    private ToolPanelView callback;

    /**
     * Press flags read by BrightnessRepeatTask; the up flag is checked first, so if both are set
     * the level rises.
     */
    boolean lightUpHeld = false;

    boolean lightDownHeld = false;

    /**
     * starts the repeating brightness change on press, stops it on release or cancel
     */
    final void onAdjustTouch(boolean lightDown, int action)
    {
        // Other actions, such as moves, change nothing; the first step comes 150 ms after the
        // press, not at once.
        if (action == MotionEvent.ACTION_DOWN)
        {
            if (lightDown)
            {
                lightDownHeld = true;
            }
            else
            {
                lightUpHeld = true;
            }
            postDelayed(repeatTask, 150);
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            if (lightDown)
            {
                lightDownHeld = false;
            }
            else
            {
                lightUpHeld = false;
            }
            // Removing the pending post stops the loop, because the task reposts itself on every
            // run.
            removeCallbacks(repeatTask);
        }
    }

    public ToolLineThree(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ToolLineThree(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ToolLineThree(Context context)
    {
        super(context);
    }
    /**
     * applies the brightness to the lock screen window, at least 10
     */
    private void applyWindowBrightness(int value)
    {
        if (callback != null && callback.getView() != null)
        {
            try
            {
                // The window never goes below 10/255 even when 0 is asked for: 0 gives 10/255 ≈
                // 0.039, and 128 gives about 0.502.
                if (value < 10)
                {
                    value = 10;
                }

                WindowManager wm = (WindowManager) OnlyApplication.getInstance().
                        getSystemService(Context.WINDOW_SERVICE);
                View v = callback.getView();
                // Expects the callback's view to be the one added to the window manager; a
                // different params type or an unattached view throws, and the error is only
                // logged.
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
                params.screenBrightness = (float) value / 255;
                wm.updateViewLayout(v, params);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * called by slider task and seekbar changed listener
     */
    final void setSystemBrightness(int value)
    {
        // In automatic mode the system is switched to manual first so the written level is the one
        // used, and the mode is re-read; if the switch fails the mode stays automatic and the next
        // call tries again.
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        {
            try
            {
                Settings.System.putInt(OnlyApplication.getInstance()
                        .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            brightnessMode = SystemStateUtils.getBrightnessMode();
        }
        applyWindowBrightness(value);
        try
        {
            Context context = OnlyApplication.getInstance();
            // The setting receives the unclamped value, so 0 is stored while the window shows
            // 10/255, and observers of screen_brightness are then notified. Failures, such as a
            // missing permission to write settings, are logged and ignored.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, value);
            Uri uri = android.provider.Settings.System.getUriFor("screen_brightness");
            context.getContentResolver().notifyChange(uri, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void setCallback(ToolPanelView callback)
    {
        this.callback = callback;
        lightUpButton = (ImageButton) findViewById(R.id.lightup);
        lightUpButton.setOnTouchListener(new ToolLineThreeTouchListener(this));
        lightDownButton = (ImageButton) findViewById(R.id.lightdown);
        lightDownButton.setOnTouchListener(new ToolLineThreeTouchListener2(this));
        brightnessBar = (SeekBar) findViewById(R.id.seekbar);
        // A max of 255 matches the setting's range, so progress is used as the level without
        // scaling.
        brightnessBar.setMax(255);
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        repeatTask = new BrightnessRepeatTask(this);
    }

    public final void refresh()
    {
        brightnessMode = SystemStateUtils.getBrightnessMode();
        brightness = SystemStateUtils.getScreenBrightness();
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        {
            WindowManager wm = (WindowManager) OnlyApplication.getInstance().
                    getSystemService(Context.WINDOW_SERVICE);
            try
            {
                View v = callback.getView();
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
                // -1 clears the window override, so the screen follows the automatic system level.
                params.screenBrightness = -1f;
                wm.updateViewLayout(v, params);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            applyWindowBrightness(brightness);
        }
        // setProgress can reach BrightnessSeekListener; since brightness already equals the new
        // progress, it writes again only when the value is within 5 of either end.
        brightnessBar.setProgress(brightness);
    }
}
