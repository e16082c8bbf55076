package com.yy.only.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.yy.only.activity.MyActivity;
import com.yy.only.beauty2.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Themes;
import stubserver.StubServer;

/** The companion DIY app fetched on Wi-Fi or from the guide, and installed from DIY. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloaderTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private File apk;

    @Before
    public void setUp() throws Exception
    {
        apk = new File(AppStorage.getApkPath("com.yy.only"));
        server = Themes.startServer();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent nextInstall()
    {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null)
        {
            if (Intent.ACTION_VIEW.equals(intent.getAction()))
            {
                return intent;
            }
        }
        return null;
    }

    private void assertInstalls(Intent install)
    {
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.length() > 0);
    }

    /** A tap on the guide dialog's body. */
    private static void tapGuide(Dialog guide)
    {
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    @Test
    public void homeOnWifiFetchesTheCompanionAppAndDiyInstallsIt() throws Exception
    {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MyActivity home = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitFor(() -> AppDownloader.getInstance().isReady());

        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.diy).performClick();
        assertInstalls(nextInstall());
    }

    @Test
    public void offWifiDiyShowsTheGuideWhoseTapFetchesAndInstalls() throws Exception
    {
        MyActivity home = Robolectric.buildActivity(MyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppDownloader.getInstance().isReady());

        // With the channel server down the tap fetches nothing; a later tap tries again.
        server.stop();
        home.findViewById(R.id.diy).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        tapGuide(guide);
        assertFalse(guide.isShowing());
        assertEquals(app.getString(R.string.dida_lock_is_downloading), ShadowToast.getTextOfLatestToast());
        AppDownloader downloader = AppDownloader.getInstance();
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(downloader, "requesting"));
        assertFalse(downloader.isReady());
        assertFalse(apk.exists());

        server = Themes.startServer();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.diy).performClick();
        tapGuide(ShadowDialog.getLatestDialog());
        waitFor(() -> AppDownloader.getInstance().isReady());
        assertInstalls(nextInstall());
        assertNull(nextInstall());
    }
}
