/*
 * Reads device state through the application instance: Wi-Fi, screen brightness and its mode,
 * Bluetooth, rotation lock, mobile data and ringer mode. Every method catches any exception,
 * prints it and returns a fixed default. The defaults are false for the on/off checks, 255 for
 * brightness, manual brightness mode and normal ringer mode. Callers therefore cannot tell a
 * failed read from a real state equal to the default. Each call reads the current state, and
 * nothing is cached.
 */
package com.yy.only.lockscreen.secondscreen.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.yy.only.common.OnlyApplication;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public final class SystemStateUtils {
  
  public static boolean isWifiOn() {
    boolean isWifiOn = false;
    try {
      WifiManager wifi =
          (WifiManager) OnlyApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
      isWifiOn = wifi.isWifiEnabled();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isWifiOn;
  }
  
  public static int getScreenBrightness() {
    // Brightness ranges from 0 to 255, so a failed read reports the maximum.
    int brightness = 255;
    try {
      ContentResolver cr = OnlyApplication.getInstance().getContentResolver();
      brightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return brightness;
  }
  
  public static int getBrightnessMode() {
    // Falls back to manual when the setting is missing; the other stored value is automatic mode.
    int brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    try {
      ContentResolver cr = OnlyApplication.getInstance().getContentResolver();
      brightnessMode =
          Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return brightnessMode;
  }
  
  public static boolean isBluetoothOn() {
    boolean isBluetoothOn = false;
    try {
      // getDefaultAdapter returns null on devices without Bluetooth; the next call then throws and
      // is caught, giving false.
      BluetoothAdapter bluetooth =
          BluetoothAdapter.getDefaultAdapter();
      isBluetoothOn = bluetooth.isEnabled();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isBluetoothOn;
  }
  
  public static boolean isRotationLocked() {
    boolean isRotationLocked = false;
    try {
      ContentResolver cr = OnlyApplication.getInstance().getContentResolver();
      // ACCELEROMETER_ROTATION is 0 when auto-rotate is off, which is read as locked; if the
      // setting is missing, getInt throws and false is returned.
      isRotationLocked =
          (Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION) == 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isRotationLocked;
  }
  
  public static boolean isMobileDataOn() {
    boolean isMobileDataOn = false;
    try {
      ConnectivityManager cm =
          (ConnectivityManager) OnlyApplication.getInstance().getSystemService(
              Context.CONNECTIVITY_SERVICE);
      Class<?> cmClass = cm.getClass();
      // getMobileDataEnabled is a hidden method reached by reflection; where it is absent or
      // blocked, the exception is caught and false is returned.
      Method isMobileDataEnabled = cmClass.getMethod("getMobileDataEnabled");
      isMobileDataOn = (Boolean) isMobileDataEnabled.invoke(cm);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isMobileDataOn;
  }  

  public static int getRingerMode() {
    // getRingerMode returns normal, vibrate or silent; normal is the fallback.
    int mode = AudioManager.RINGER_MODE_NORMAL;
    try {
      AudioManager am =
          (AudioManager) OnlyApplication.getInstance().getSystemService(
              Context.AUDIO_SERVICE);
      mode = am.getRingerMode();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mode;
  }
}
