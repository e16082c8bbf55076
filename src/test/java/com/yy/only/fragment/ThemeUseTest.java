package com.yy.only.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.yy.only.activity.LolPlayerChooseActivity;
import com.yy.only.activity.MyActivity;
import com.yy.only.activity.PasswordSettingActivity;
import com.yy.only.beauty2.R;
import com.yy.only.diy.model.ThemeModel;
import com.yy.only.manager.ThemeManager;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.storage.ThemeProvider;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.LockScreenManager;
import com.yy.only.utils.TypefaceHolder;
import com.yy.only.utils.TypefaceManager;
import com.yy.only.utils.TypefaceUpdateCallback;
import com.yy.only.view.ShimmerTextView2;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

/**
 * A theme from the home grid is downloaded, installed with its fonts, given a password on
 * its own lock element and applied; then the home screen's after-apply dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeUseTest {
    // Grid cells, in the server's order.
    private static final String LOL_ARENA = "tap:image#3";
    private static final String PATTERN_BLUE = "tap:image#4";
    private static final String TEXT_PASSWORD_NIGHT = "tap:image#6";

    private StubServer server;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        server = Themes.startServer();
        phone = new Phone();
        phone.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(Class<? extends Activity> activity) throws InterruptedException {
        for (int i = 0; i < 20 && !activity.isInstance(phone.topActivity()); i++) {
            phone.step("wait");
        }
        assertTrue("expected " + activity.getSimpleName() + ", got " + phone.topActivity(),
                activity.isInstance(phone.topActivity()));
    }

    /** Taps the keys of the window on top, then lets the app settle. */
    private void enter(String digits) throws InterruptedException {
        View root = phone.topWindow();
        for (char digit : digits.toCharArray()) {
            phone.tap(root, withText(root, String.valueOf(digit)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        phone.settle();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String latestDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    private static int localThemeRows(String themeId) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ThemeProvider.getLocalThemeUri(RuntimeEnvironment.getApplication()), null, "theme_id=?",
                new String[] {themeId}, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The font manager's entry for a font, once the font list is loaded. */
    private TypefaceHolder listedFont(int id) throws Exception {
        TypefaceManager fonts = TypefaceManager.getInstance(RuntimeEnvironment.getApplication());
        final boolean[] updated = new boolean[1];
        fonts.updateTypefaces(new TypefaceUpdateCallback() {
            @Override
            public void onUpdated() {
                updated[0] = true;
            }
        });
        for (int i = 0; i < 20 && !updated[0]; i++) {
            phone.step("wait");
        }
        for (TypefaceHolder holder : (ArrayList<TypefaceHolder>) ReflectionHelpers.getField(fonts, "allFonts")) {
            if (holder.info.id == id) {
                return holder;
            }
        }
        throw new AssertionError("font " + id + " not listed");
    }

    private void waitForDialog(String text) throws InterruptedException {
        for (int i = 0; i < 20 && !latestDialogTexts().contains(text); i++) {
            phone.step("wait");
        }
        assertTrue(latestDialogTexts(), latestDialogTexts().contains(text));
    }

    @Test
    public void useDownloadsThemeAndFontsThenAppliesWithPasswordAndResets() throws Exception {
        phone.step(TEXT_PASSWORD_NIGHT);
        phone.step("tap:Use");
        waitFor(PasswordSettingActivity.class);

        // Installed: the LocalTheme row with its stage, the package zip gone, and the font the
        // theme names fetched before the stage was built, so its text draws with that font.
        ThemeModel theme = ThemeManager.loadTheme("text-password-night");
        assertNotNull(theme);
        assertNotNull(theme.getStageModel().getLockElementModel());
        assertEquals("Night", theme.name);
        assertEquals("http://resources.example/snapshot/text-password-night", theme.coverURL);
        assertEquals(1, localThemeRows("text-password-night"));
        assertFalse(new File(AppStorage.getThemePackageFile("text-password-night")).exists());
        assertTrue(TypefaceManager.getInstance(RuntimeEnvironment.getApplication()).isFontAvailable(18));
        assertEquals(18, find(phone.topWindow(), ShimmerTextView2.class).getTypefaceId());

        // A confirmation that differs is refused and the password is asked for again.
        String set = RuntimeEnvironment.getApplication().getString(R.string.set_password_lock_password_tips);
        String again = RuntimeEnvironment.getApplication().getString(R.string.comfirm_password_lock_password_tips);
        assertTrue(texts(phone.topWindow()).contains(set));
        enter("1234");
        assertTrue(texts(phone.topWindow()).contains(again));
        enter("5678");
        assertTrue(texts(phone.topWindow()).contains(set));
        assertEquals("NO_THEME_ID", ThemeManager.getAppliedThemeId());

        enter("1234");
        enter("1234");
        assertEquals("text-password-night", ThemeManager.getAppliedThemeId());
        assertEquals("1234", ThemeManager.loadTheme("text-password-night").password);
        assertTrue(PreferenceStore.getBoolean(RuntimeEnvironment.getApplication().getString(R.string.enable_lock_fun), false));
        // The lock screen service locked at once with the theme, and the password opens it.
        assertTrue(LockScreenManager.getInstance().isLocked());
        enter("1234");
        assertFalse(LockScreenManager.getInstance().isLocked());
        // Back home, the after-apply dialog asks for the notification permission.
        assertTrue(phone.topActivity() instanceof MyActivity);
        assertTrue(latestDialogTexts().contains(RuntimeEnvironment.getApplication().getString(
                R.string.allow_notification_permission_dialog_title)));
        ShadowDialog.getLatestDialog().dismiss();

        // The applied theme's page offers a password reset, which keeps the theme applied.
        phone.step(TEXT_PASSWORD_NIGHT);
        phone.step("tap:Reset password");
        waitFor(PasswordSettingActivity.class);
        enter("5678");
        enter("5678");
        assertEquals("text-password-night", ThemeManager.getAppliedThemeId());
        assertEquals("5678", ThemeManager.loadTheme("text-password-night").password);
        enter("5678");
        assertFalse(LockScreenManager.getInstance().isLocked());
        // The permission was asked once; this time home offers to share the theme.
        assertTrue(phone.topActivity() instanceof MyActivity);
        assertTrue(latestDialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.share_qzone)));
    }

    @Test
    public void cancelledOrFailedDownloadsAndReinstall() throws Exception {
        phone.step(TEXT_PASSWORD_NIGHT);
        View root = phone.topWindow();
        phone.tap(root, root.findViewById(R.id.my_use_center));
        shadowOf(Looper.getMainLooper()).idle();
        phone.step("back");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.already_cancel_download),
                ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            phone.step("wait");
        }
        // Nothing installed, nothing opened, the page still there to try again.
        assertTrue(phone.topActivity() instanceof MyActivity);
        assertNull(ThemeManager.loadTheme("text-password-night"));
        assertTrue(texts(phone.topWindow()).contains(RuntimeEnvironment.getApplication().getString(R.string.theme_pager_use)));

        // Tried again while its font can't be fetched: that is told, and the theme is set up
        // without the font.
        TypefaceHolder font = listedFont(18);
        String fontUrl = font.info.downloadUrl;
        font.info.downloadUrl = "http://resources.example/font/missing.zip";
        phone.step("tap:Use");
        waitFor(PasswordSettingActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.font_download_fail_tips),
                ShadowToast.getTextOfLatestToast());
        assertNotNull(ThemeManager.loadTheme("text-password-night"));
        assertEquals(0, find(phone.topWindow(), ShimmerTextView2.class).getTypefaceId());
        font.info.downloadUrl = fontUrl;

        // Installed but its files lost: Use installs it again over the same record, with the font.
        phone.step("back");
        phone.step(TEXT_PASSWORD_NIGHT);
        File themeDir = new File(AppStorage.getThemePath("text-password-night"));
        File stray = new File(themeDir, "stray");
        assertTrue(stray.createNewFile());
        assertTrue(new File(AppStorage.getThemeBinPath("text-password-night")).delete());
        phone.step("tap:Use");
        waitFor(PasswordSettingActivity.class);
        assertFalse(stray.exists());
        assertNotNull(ThemeManager.loadTheme("text-password-night").getStageModel());
        assertEquals(1, localThemeRows("text-password-night"));
        assertEquals(18, find(phone.topWindow(), ShimmerTextView2.class).getTypefaceId());
    }

    @Test
    public void fontsAboveTheCapAreFetchedOnlyWhenConfirmed() throws Exception {
        TypefaceManager fonts = TypefaceManager.getInstance(RuntimeEnvironment.getApplication());
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        String ask = RuntimeEnvironment.getApplication().getString(R.string.download_font_tips);

        // On wifi fonts above 3 MiB are asked for; cancelled, the theme is set up without them.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        listedFont(2).info.category = 4 * 1024 * 1024;
        phone.step(PATTERN_BLUE);
        phone.step("tap:Use");
        waitForDialog(String.format(ask, 4.0f));
        phone.step("tap:Cancel");
        waitFor(PasswordSettingActivity.class);
        assertNotNull(ThemeManager.loadTheme("pattern-blue"));
        assertFalse(fonts.isFontAvailable(2));
        phone.step("back");

        // Without wifi (here no wifi network at all) the cap is 500 KiB; confirmed, the dialog
        // shows the progress and the font is fetched before the password is set.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        listedFont(18).info.category = 1024 * 1024;
        phone.step(TEXT_PASSWORD_NIGHT);
        phone.step("tap:Use");
        waitForDialog(String.format(ask, 1.0f));
        phone.step("tap:OK");
        waitFor(PasswordSettingActivity.class);
        assertTrue(fonts.isFontAvailable(18));
        assertEquals(18, find(phone.topWindow(), ShimmerTextView2.class).getTypefaceId());
    }

    @Test
    public void lolThemeOffersThePlayerChoice() throws Exception {
        phone.step(LOL_ARENA);
        phone.step("tap:Use");
        String offer = RuntimeEnvironment.getApplication().getString(R.string.enable_lol_plugin);
        waitForDialog(offer);

        // "Turn on now" without a LoL account asks for the player first; leaving the choice still
        // goes on to the password, with the plugin left off.
        assertTrue(ThemeManager.loadTheme("lol-arena").isLol());
        phone.step("tap:Turn on now");
        assertTrue(phone.topActivity() instanceof LolPlayerChooseActivity);
        phone.step("back");
        waitFor(PasswordSettingActivity.class);
        assertFalse(PreferenceStore.getBoolean("PREFS_KEY_ENABLE_LOL_PLUGIN", false));
        phone.step("back");

        // Cancel goes straight to the password.
        phone.step(LOL_ARENA);
        phone.step("tap:Use");
        waitForDialog(offer);
        phone.step("tap:Cancel");
        waitFor(PasswordSettingActivity.class);
    }
}
