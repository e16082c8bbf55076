package com.yy.only.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import com.yy.only.activity.FeedbackActivity;
import com.yy.only.activity.LockScreenActivity;
import com.yy.only.beauty2.R;
import com.yy.only.diy.element.lock.ImagePasswordLockView;
import com.yy.only.diy.element.lock.PatternLockView;
import com.yy.only.diy.element.lock.SlideLockView;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.BackgroundImageView;
import com.yy.only.view.ShimmerTextView2;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

/**
 * The lock screen: a served theme applied as the app applies it, the screen turned off, and
 * the lock window (phone.topWindow()) touched as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Phone phone;

    @Before
    public void setUp() throws Exception
    {
        server = Themes.startServer();
        phone = new Phone();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private boolean lockShown()
    {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
        {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.isShown() && root.getId() == R.id.lock_screen_root_container)
            {
                return LockScreenManager.getInstance().isLocked();
            }
        }
        return false;
    }

    /** Taps the lock keypad's keys by their texts. */
    private void enter(String keys)
    {
        View root = phone.topWindow();
        for (char key : keys.toCharArray())
        {
            for (TextView text : AppliedTheme.find(root, TextView.class))
            {
                if (text.getText().toString().equals(String.valueOf(key)))
                {
                    phone.tap(root, text);
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                }
            }
        }
    }

    @Test
    public void screenOffShowsTheAppliedThemeAndOnlyItsPasswordUnlocks() throws Exception
    {
        AppliedTheme.install(phone, "text-password-night", "1234");
        assertFalse(LockScreenManager.getInstance().isLocked());
        // Switched off in the lock settings, the screen goes off and on with no lock.
        PreferenceStore.putBoolean(app.getString(R.string.enable_lock_fun), false);
        phone.step("power");
        assertFalse(LockScreenManager.getInstance().isLocked());

        PreferenceStore.putBoolean(app.getString(R.string.enable_lock_fun), true);
        phone.step("power");
        assertTrue(lockShown());
        View lock = phone.topWindow();
        assertTrue(phone.topActivity() instanceof LockScreenActivity);
        // The window is up over the activity: its failure tips stay hidden after their second.
        assertNotEquals(View.VISIBLE, phone.topActivity().findViewById(R.id.lock_screen_fail_tips).getVisibility());
        assertEquals("Good night", AppliedTheme.find(lock, ShimmerTextView2.class).get(0).getText());
        List<String> texts = AppliedTheme.texts(lock);
        assertTrue(texts.toString(), texts.contains("Messages 0") && texts.contains("Notifications 0"));
        View background = AppliedTheme.find(lock, BackgroundImageView.class).get(0);
        Bitmap drawn = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(drawn));
        Bitmap bkg = BitmapFactory.decodeFile(AppStorage.getThemeBkgPath("text-password-night"));
        assertEquals(bkg.getPixel(10, 900), drawn.getPixel(10, 900));

        enter("9999");
        assertTrue(lockShown());
        enter("1234");
        phone.settle();
        assertFalse(lockShown());
        assertNotSame(lock, phone.topWindow());
        assertFalse(phone.topActivity() instanceof LockScreenActivity);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().noneMatch(item -> item.msg.contains("floatwindow_show_fail")));
    }

    /**
     * Locks with the theme, checks that it shows a text matching each pattern, and that the wrong
     * gesture keeps it locked and the right one unlocks.
     */
    private void unlocksBy(String themeId, String password, String[] shows, Runnable wrong, Runnable right)
            throws Exception
    {
        AppliedTheme.install(phone, themeId, password);
        phone.step("power");
        assertTrue(themeId, lockShown());
        List<String> texts = AppliedTheme.texts(phone.topWindow());
        long now = System.currentTimeMillis();
        String clock = new SimpleDateFormat("HH:mm").format(new Date(now - 60000)) + "|"
                + new SimpleDateFormat("HH:mm").format(new Date(now));
        for (String shown : shows)
        {
            String pattern = shown.replace("CLOCK", clock);
            assertTrue(themeId + " shows " + pattern + " in " + texts,
                    texts.stream().anyMatch(text -> text.matches(pattern)));
        }
        wrong.run();
        phone.settle();
        assertTrue(themeId + " refuses", lockShown());
        right.run();
        phone.settle();
        assertFalse(themeId + " unlocks", lockShown());
    }

    @Test
    public void everyLockElementUnlocksByItsOwnGesture() throws Exception
    {
        // The clock (the time when the lock shows, or a minute before), the date, a temperature
        String clock = "CLOCK";
        String date = new SimpleDateFormat("yyyy\\.MM\\.dd").format(new Date());
        String weather = "-?\\d+\\u00b0C";
        // Pattern (32): the point indices in stroke order; the theme's clock and date
        unlocksBy("pattern-blue", "0125", new String[] {clock, date}, () -> pattern("0368"), () -> pattern("0125"));
        // Slide (34): more than half the slider's width to the right; the plugin's weather
        unlocksBy("slide-sunset", "", new String[] {clock, weather}, () -> slide(0.2f), () -> slide(0.9f));
        // Free slide (35): anywhere, more than half the screen's width
        unlocksBy("free-forest", "", new String[] {weather, "Slide anywhere to unlock"},
                () -> Phone.swipe(phone.topWindow(), 200, 900, 300, 800),
                () -> Phone.swipe(phone.topWindow(), 600, 1000, 150, 600));
        // Image password (37): four images by index
        unlocksBy("image-password-candy", "0123", new String[] {clock}, () -> images(3, 3, 3, 3),
                () -> images(0, 1, 2, 3));
        // Drag (38): the source image dragged far enough
        unlocksBy("drag-ocean", "", new String[] {clock, weather}, () -> dragSource(60), () -> dragSource(400));
    }

    private void pattern(String points)
    {
        View root = phone.topWindow();
        PatternLockView view = AppliedTheme.find(root, PatternLockView.class).get(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float cell = view.getWidth() / 3f;
        float[] path = new float[points.length() * 2];
        for (int i = 0; i < points.length(); i++)
        {
            int index = points.charAt(i) - '0';
            path[2 * i] = at[0] + cell * (index % 3 + 0.5f);
            path[2 * i + 1] = at[1] + cell * (index / 3 + 0.5f);
        }
        Phone.swipe(root, path);
    }

    private void slide(float fraction)
    {
        View root = phone.topWindow();
        SlideLockView view = AppliedTheme.find(root, SlideLockView.class).get(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        Phone.swipe(root, at[0] + 10, y, at[0] + 10 + view.getWidth() * fraction, y);
    }

    private void images(int... indices)
    {
        View root = phone.topWindow();
        ImagePasswordLockView view = AppliedTheme.find(root, ImagePasswordLockView.class).get(0);
        for (int index : indices)
        {
            phone.tap(root, view.getChildAt(index));
        }
    }

    private void dragSource(float distance)
    {
        View root = phone.topWindow();
        float[] from = AppliedTheme.centre(root.findViewById(R.id.drag_lock_source_image));
        Phone.swipe(root, from[0], from[1], from[0], from[1] - distance);
    }

    /** The shown popup windows (sub-windows, over the lock window), the newest last. */
    private static List<View> popups()
    {
        List<View> popups = new ArrayList<View>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
        {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
            if (root.isShown() && type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW)
            {
                popups.add(root);
            }
        }
        return popups;
    }

    private void tapKeys(View keypad, int... ids)
    {
        for (int id : ids)
        {
            phone.tap(keypad, keypad.findViewById(id));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void afterFourWrongPasswordsTheBackupPasswordUnlocks() throws Exception
    {
        AppliedTheme.install(phone, "text-password-night", "1234");
        phone.step("power");
        enter("999999999999");
        assertTrue(popups().isEmpty());
        // The fourth failure without a backup password tells how to set one.
        enter("9999");
        assertTrue(lockShown());
        assertEquals(1, popups().size());
        assertTrue(AppliedTheme.texts(popups().get(0)).contains(app.getString(R.string.backup_password_tips_message)));
        popups().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popups().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        phone.settle();

        // Set in the lock settings, as LockSettingActivity stores it, the backup password's keypad
        // opens after four more failures; a wrong one is refused.
        app.getSharedPreferences("PREFERENCE_BACKUP_PASSWORD", 0).edit()
                .putString("PREFERENCE_KEY_BACKUP_PASSWORD", "1379").commit();
        enter("999999999999");
        assertTrue(popups().isEmpty());
        enter("9999");
        View keypad = popups().get(0);
        assertTrue(AppliedTheme.texts(keypad).contains(app.getString(R.string.set_backup_password_tips_02)));
        tapKeys(keypad, R.id.key_1, R.id.key_1, R.id.key_1, R.id.key_1);
        assertTrue(lockShown());
        assertTrue(AppliedTheme.texts(keypad).contains(app.getString(R.string.backup_password_not_match)));
        phone.settle();
        assertTrue(AppliedTheme.texts(keypad).contains(app.getString(R.string.set_backup_password_tips_02)));
        tapKeys(keypad, R.id.key_1, R.id.key_3, R.id.key_7, R.id.key_9);
        phone.settle();
        assertFalse(lockShown());
        assertTrue(popups().isEmpty());
    }

    @Test
    public void unlockVibratesAndPlaysItsSoundOnlyWhileTheSettingsAreOn() throws Exception
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        AppliedTheme.install(phone, "free-forest", "");
        phone.step("power");
        Phone.swipe(phone.topWindow(), 600, 1000, 150, 600);
        phone.settle();
        assertFalse(lockShown());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // Both switched off in the lock settings
        PreferenceStore.putBoolean(app.getString(R.string.sound_effect), false);
        PreferenceStore.putBoolean(app.getString(R.string.vibrate_effect), false);
        ShadowVibrator.reset();
        phone.step("power");
        Phone.swipe(phone.topWindow(), 600, 1000, 150, 600);
        phone.settle();
        assertFalse(lockShown());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, players.size());
    }

    private void foreground(String packageName)
    {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 2,
                new String[] {packageName});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
    }

    @Test
    public void cameraFromTheLockScreenLocksAgainWhenTheUserLeavesIt() throws Exception
    {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.SecureCamera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE), camera);
        AppliedTheme.install(phone, "text-password-night", "1234");
        phone.step("power");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // The camera of the tool panel (the panel's own paging is the second screen's part)
        phone.topWindow().findViewById(R.id.tool_camera).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE,
                shadowOf(app).peekNextStartedActivity().getAction());
        foreground("com.android.camera");
        phone.settle();
        assertFalse(lockShown());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        foreground("com.android.launcher");
        phone.settle();
        assertTrue(lockShown());
        enter("1234");
        assertFalse(lockShown());
    }

    @Test
    public void aLockWindowThatCannotShowOffersTheFixAndFeedback() throws Exception
    {
        AppliedTheme.install(phone, "text-password-night", "1234");
        // The system refuses the floating window, as without the overlay permission.
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        WindowManager refusing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[] {WindowManager.class}, (proxy, method, args) ->
                {
                    if (method.getName().equals("addView"))
                    {
                        throw new WindowManager.BadTokenException("permission denied for window type 2003");
                    }
                    return method.invoke(windows, args);
                });
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(Context.WINDOW_SERVICE, refusing);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockScreenManager.getInstance().isLocked());
        context.setSystemService(Context.WINDOW_SERVICE, windows);

        // After a second the activity behind the window offers the fix, then the feedback.
        phone.settle();
        assertSame(phone.topActivity().getWindow().getDecorView(), phone.topWindow());
        assertTrue(phone.topActivity() instanceof LockScreenActivity);
        assertTrue(AppliedTheme.texts(phone.topWindow()).contains(app.getString(R.string.lock_screen_fail_tips)));
        phone.step("tap:" + app.getString(R.string.lock_screen_fix));
        phone.step("tap:" + app.getString(R.string.feed_back));
        assertTrue(phone.topActivity() instanceof FeedbackActivity);
    }
}
