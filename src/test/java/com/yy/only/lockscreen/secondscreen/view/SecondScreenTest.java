package com.yy.only.lockscreen.secondscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.yy.only.account.AccountManager;
import com.yy.only.activity.PasswordSettingActivity;
import com.yy.only.beauty2.R;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lockscreen.secondscreen.tools.FlashTorchSurface;
import com.yy.only.manager.ThemeManager;
import com.yy.only.utils.LockScreenManager;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

/** The second screen: the tool panel pulled up over the lock screen of the text-password theme (1234). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SecondScreenTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Phone phone;

    @Before
    public void setUp() throws Exception
    {
        server = Themes.startServer();
        phone = new Phone();
        phone.launch();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private void steps(String steps) throws Exception
    {
        for (String step : steps.split(";"))
        {
            phone.step(step);
        }
    }

    private void until(BooleanSupplier condition) throws Exception
    {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++)
        {
            phone.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Uses the theme of grid cell #cell: download, then its password setting screen. */
    private void use(int cell) throws Exception
    {
        steps("tap:image#" + cell + ";tap:Use");
        until(() -> phone.topActivity() instanceof PasswordSettingActivity);
    }

    /** Applies the text-password theme with 1234 and locks the phone. */
    private LockScreenRootView lockWithNight() throws Exception
    {
        use(6);
        steps("tap:1;tap:2;tap:3;tap:4;tap:1;tap:2;tap:3;tap:4;power");
        assertEquals("text-password-night", ThemeManager.getAppliedThemeId());
        return (LockScreenRootView) phone.topWindow();
    }

    /** A finger moved in ten even steps over the given time, sent to the top window. */
    private void drag(float fromX, float fromY, float toX, float toY, long millis) throws Exception
    {
        View root = phone.topWindow();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++)
        {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + millis * i / 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, toX, toY, 0));
        phone.settle();
    }

    private void pullUp() throws Exception
    {
        int height = phone.topWindow().getHeight();
        drag(360, height - 10, 360, height - 700, 200);
    }

    /** Draws frames of the view, as the screen does, so that a scrolling pager in it comes to rest. */
    private void frames(View view) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++)
        {
            view.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        phone.settle();
    }

    /** The view with this id that lies on the screen (the tool pager keeps copies off screen). */
    private View onScreen(int id)
    {
        View root = phone.topWindow();
        List<View> found = new ArrayList<View>();
        collect(root, id, found);
        for (View view : found)
        {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (at[0] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight())
            {
                return view;
            }
        }
        return null;
    }

    private static void collect(View view, int id, List<View> found)
    {
        if (view.getId() == id && view.isShown())
        {
            found.add(view);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private View tap(int id) throws Exception
    {
        View view = onScreen(id);
        phone.tap(phone.topWindow(), view);
        phone.settle();
        return view;
    }

    /** Whether the tools block stands fully on screen at the bottom; false while it waits below. */
    private boolean panelShown(View root)
    {
        View tools = root.findViewById(R.id.tools);
        int[] at = new int[2];
        tools.getLocationInWindow(at);
        if (at[1] >= root.getHeight())
        {
            return false;
        }
        assertEquals(root.getHeight(), at[1] + tools.getHeight());
        return true;
    }

    @Test
    public void panelPulledFromTheBottomSwitchesTheDeviceAndChangesTheTheme() throws Exception
    {
        // The sunset theme is installed, then the night theme applied and the phone locked.
        use(5);
        steps("back");
        LockScreenRootView root = lockWithNight();
        int height = root.getHeight();
        assertFalse(panelShown(root));
        assertTrue(root.findViewById(R.id.hand).isShown());

        // A drag that starts above the bottom strip, or a short slow pull, leaves it below.
        drag(360, height - 300, 360, height - 1000, 200);
        assertFalse(panelShown(root));
        drag(360, height - 10, 360, height - 110, 1000);
        assertFalse(panelShown(root));
        // A pull from the edge opens it and ends the first-run hand guide.
        pullUp();
        assertTrue(panelShown(root));
        assertNull(root.findViewById(R.id.hand));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        assertEquals(wifiOn, onScreen(R.id.wifi_btn).isSelected());
        assertEquals(!wifiOn, tap(R.id.wifi_btn).isSelected());
        assertEquals(!wifiOn, wifi.isWifiEnabled());

        boolean data = onScreen(R.id.data_btn).isSelected();
        // The platform has no switch for mobile data, so the button stays as it was.
        assertEquals(data, tap(R.id.data_btn).isSelected());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        tap(R.id.ringer_btn);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tap(R.id.ringer_btn);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        tap(R.id.ringer_btn);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothOn = bluetooth.isEnabled();
        assertEquals(!bluetoothOn, tap(R.id.bluetooth_btn).isSelected());
        assertEquals(!bluetoothOn, bluetooth.isEnabled());

        // Selected while rotation is locked: auto-rotate off.
        assertTrue(tap(R.id.lockscrren_rotation_btn).isSelected());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(tap(R.id.lockscrren_rotation_btn).isSelected());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        // The torch lights through a camera preview once the device has made its 1 px surface.
        assertTrue(tap(R.id.tool_flashlight).isSelected());
        SurfaceHolder holder = shadowOf(ToolLineTwo.torchSurface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                shadowOf(ToolLineTwo.torchSurface).getFakeSurfaceHolder().getCallbacks()))
        {
            callback.surfaceCreated(holder);
        }
        Field cameraField = FlashTorchSurface.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(ToolLineTwo.torchSurface);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertFalse(tap(R.id.tool_flashlight).isSelected());
        assertTrue(shadowOf(camera).isReleased());

        // Holding Dimmer lowers the brightness while held, in the settings and on the lock window.
        View dimmer = onScreen(R.id.lightdown);
        int[] at = new int[2];
        dimmer.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        phone.settle();
        int brightness = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        assertEquals(255 - 3 * 10, brightness);
        assertEquals(brightness / 255f, ((WindowManager.LayoutParams) root.getLayoutParams()).screenBrightness, 0.001f);

        // A short slow slip down leaves it open.
        drag(360, 300, 360, 360, 1000);
        assertTrue(panelShown(root));

        // Like, the Hide arrow and the back key each fold it away.
        tap(R.id.tool_like);
        assertFalse(panelShown(root));
        pullUp();
        tap(R.id.arrow);
        assertFalse(panelShown(root));
        pullUp();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.settle();
        assertFalse(panelShown(root));

        // The camera opens over the lock: the lock steps aside until that app is left.
        pullUp();
        phone.tap(root, onScreen(R.id.tool_camera));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).peekNextStartedActivity().getAction());
        assertFalse(LockScreenManager.getInstance().isLocked());
        assertFalse(root.isAttachedToWindow());
        phone.step("power");
        assertTrue(root.isAttachedToWindow());

        // Quick change: the feed offers the other themes, neither the applied one nor a VIP one.
        pullUp();
        QuickChangeView quick = (QuickChangeView) root.findViewById(R.id.quick_change_view);
        List<String> ids = new ArrayList<String>();
        for (ThemePackageModel model : quick.themeSource.getThemes())
        {
            ids.add(model.getThemeID());
        }
        assertTrue(ids.toString(), ids.contains("slide-sunset"));
        assertFalse(ids.contains("text-password-night"));
        assertFalse(ids.contains("image-password-candy"));

        // Swiping on: each page swiped past is dropped, so the shown one comes first.
        ViewPager pager = (ViewPager) quick.getChildAt(0);
        for (int i = 0; i < ids.size() && !"slide-sunset".equals(quick.themeSource.getThemes().get(0).getThemeID()); i++)
        {
            drag(600, 700, 100, 700, 200);
            frames(quick);
            assertEquals(0, pager.getCurrentItem());
        }
        ThemePackageModel sunset = quick.themeSource.getThemes().get(0);
        assertEquals("slide-sunset", sunset.getThemeID());

        // Collect toggles the theme in the pending collection.
        assertTrue(tap(R.id.like_btn).isSelected());
        assertTrue(AccountManager.getInstance().getPendingCollectionSync().containsTheme("slide-sunset"));
        assertFalse(tap(R.id.like_btn).isSelected());
        assertFalse(AccountManager.getInstance().getPendingCollectionSync().containsTheme("slide-sunset"));

        // Apply folds the panel; behind a password it waits for the unlock.
        tap(R.id.apply_btn);
        assertFalse(panelShown(root));
        assertTrue(root.isAttachedToWindow());
        TextView toast = (TextView) root.findViewById(R.id.text);
        assertEquals(app.getString(R.string.unlock_to_change_theme), toast.getText().toString());
        steps("tap:1;tap:2;tap:3;tap:4");
        until(() -> phone.topActivity() instanceof PasswordSettingActivity);
        assertEquals("slide-sunset", phone.topActivity().getIntent().getStringExtra("KEY_THEME_ID"));

        // Its own lock sets it: two slides.
        View screen = phone.topWindow();
        for (int i = 0; i < 2; i++)
        {
            drag(150, screen.getHeight() * 0.875f, 700, screen.getHeight() * 0.875f, 200);
        }
        assertEquals("slide-sunset", ThemeManager.getAppliedThemeId());
    }
}
