package com.yy.only.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.Gson;
import com.yy.only.activity.SplashActivity;
import com.yy.only.ad.model.AppModel;
import com.yy.only.manager.AppListManager;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppStorage;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import host.Themes;
import stubserver.StubServer;

/** The game detail and app list the start fetches, and the apps they name. */
@RunWith(RobolectricTestRunner.class)
public class GameAppManagerTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception
    {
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

    private static String savedModel()
    {
        return PreferenceStore.getString("PREFERENCE_HISTORY_APPMODEL", "");
    }

    /** An installed app with a launcher activity. */
    private void install(String packageName)
    {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void startFetchesTheGameAndItsAppModelWhichLaunchesTheGame() throws Exception
    {
        // Downloaded apps that are installed by now are removed at the start.
        install("com.example.blocks");
        File installed = new File(AppStorage.getApkPath("com.example.blocks"));
        File pending = new File(AppStorage.getApkPath("com.example.runner"));
        assertTrue(installed.createNewFile() && pending.createNewFile());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(installed.exists());
        assertTrue(pending.exists());
        waitFor(() -> !savedModel().isEmpty());

        GameAppManager games = GameAppManager.getInstance();
        assertEquals("http://resources.example/apk/com.duowan.android.mminer.apk", games.getApkUrl());
        AppModel game = new Gson().fromJson(savedModel(), AppModel.class);
        assertEquals("com.duowan.android.mminer", game.getPackageName());
        assertEquals("Miner", game.getAppName());
        assertEquals(games.getApkUrl(), game.getAppDownloadUrl());

        // The game opens its own activity with the source; other apps open through their launcher.
        ShadowLog.clear();
        AppListManager.launchApp(app, game);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.duowan.mobile.minersdk.activity.MinerMainActivity", started.getComponent().getClassName());
        assertEquals("DidaLockScreen", started.getStringExtra("RunSource"));
        assertEquals("onEvent app_open {app_package_id=com.duowan.android.mminer}",
                ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
        AppModel blocks = new AppModel();
        blocks.setPackageName("com.example.blocks");
        AppListManager.launchApp(app, blocks);
        assertEquals("com.example.blocks.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        blocks.setPackageName("com.example.runner");
        AppListManager.launchApp(app, blocks);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDetailRequestAllowsTheNextFetch() throws Exception
    {
        server.stop();
        GameAppManager games = GameAppManager.getInstance();
        games.fetchGameDetail();
        waitFor(() -> !games.detailRequested);
        assertNull(games.getApkUrl());
        assertEquals("", savedModel());

        server = Themes.startServer();
        games.fetchGameDetail();
        waitFor(() -> !savedModel().isEmpty());
        assertEquals("http://resources.example/apk/com.duowan.android.mminer.apk", games.getApkUrl());
    }
}
